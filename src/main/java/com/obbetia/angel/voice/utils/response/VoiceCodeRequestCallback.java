/*
 * Listener base that adds a no-latest-data hook to SimpleRequestCallback, ignored unless
 * overridden.
 */
package com.obbetia.angel.voice.utils.response;

import com.obbetia.angel.voice.utils.listener.SimpleRequestCallback;

public abstract class VoiceCodeRequestCallback<E> extends SimpleRequestCallback<E> {

    public void requestNoLatestData() {
        // default implement ignore
    }
}
