/*
 * Handler base that holds its target only through a weak reference. It passes each message with
 * the target to handle while the target is reachable, and drops the message once the target has
 * been collected.
 */
package com.obbetia.angel.voice.fm;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafetyHandler<T> extends Handler {
    private final WeakReference<T> mReferenceT;

    protected SafetyHandler(T t) {
        mReferenceT = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final T t = mReferenceT.get();
        if (t != null) {
            handle(msg, t);
        }
    }

    protected abstract void handle(Message msg, T t);
}
