/*
 * Common parent of every router; release() is an optional no-op hook.
 */
package com.obbetia.angel.voice.gpt.router;

public interface BaseGptRouter {
    /**
     * 释放资源
     */
    default void release() {

    }
}
