package com.obbetia.ai.ourex.solution.tenos.api.multipart;

import java.io.IOException;

/**
 * Interface of an entity which can be closed.
 */
public interface Closeable {
    /**
     * Closes the entity.
     */
    public void close() throws IOException;

    /**
     * Indicates whether the entity is closed.
     */
    public boolean isClosed() throws IOException;
}
