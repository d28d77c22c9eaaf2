/*
 * Forwards each inject call unchanged to the IOurexCallback given at construction; the final field
 * keeps that target fixed for the object's lifetime.
 */
package com.obbetia.ai.ourex.callback;

import com.obbetia.ai.ourex.Injection;

public class IOurexCallbackProxy implements IOurexCallback {
    private final IOurexCallback ourexCallback;

    public IOurexCallbackProxy(IOurexCallback ourexCallback) {
        this.ourexCallback = ourexCallback;
    }

    @Override
    public void inject(Injection injection) {
        ourexCallback.inject(injection);
    }
}
