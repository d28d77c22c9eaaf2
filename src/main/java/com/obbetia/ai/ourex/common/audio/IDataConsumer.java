/*
 * Takes chunks of bytes handed to it through fill.
 */
package com.obbetia.ai.ourex.common.audio;

public interface IDataConsumer {
    void fill(byte[] data);
}
