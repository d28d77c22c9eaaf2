/*
 * Error router that only logs voice and GPT error codes. It is registered by default, so every
 * error reaching the listener list gets logged.
 */
package com.obbetia.angel.voice.gpt.router.impl;

import com.obbetia.angel.voice.api.Log;
import com.obbetia.angel.voice.gpt.router.IGptErrorRouter;

public class DefaultGptErrorRouter implements IGptErrorRouter {
    private static final String TAG = "DefaultGptErrorRouter";

    @Override
    public void onVoiceError(int errorCode) {
        Log.d(TAG, "onVoiceError: " + errorCode);
    }

    @Override
    public void onGptError(int errorCode) {
        Log.d(TAG, "onGptError: " + errorCode);
    }
}
