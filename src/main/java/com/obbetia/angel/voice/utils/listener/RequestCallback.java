/*
 * Adapter for RequestListener with empty onStart, onFinish and onError, so subclasses implement
 * only onSuccess and onFailed.
 */
package com.obbetia.angel.voice.utils.listener;

import androidx.annotation.Nullable;

public abstract class RequestCallback<E> implements RequestListener<E> {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(@Nullable Throwable error) {
    }
}
