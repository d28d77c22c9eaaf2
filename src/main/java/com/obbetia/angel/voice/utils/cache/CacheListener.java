/*
 * Receives an asynchronous cache read: a code and value, or failure.
 */
package com.obbetia.angel.voice.utils.cache;

public interface CacheListener<E> {
    void onSuccess(int result, E o);

    void onFailed();
}
