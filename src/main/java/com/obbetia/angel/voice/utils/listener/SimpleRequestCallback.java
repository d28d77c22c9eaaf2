/*
 * Adapter for SimpleRequestListener with empty onStart, onFinish and onError, so subclasses
 * implement only onSuccess and onFailed.
 */
package com.obbetia.angel.voice.utils.listener;

import androidx.annotation.Nullable;

public abstract class SimpleRequestCallback<E> implements SimpleRequestListener<E> {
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
