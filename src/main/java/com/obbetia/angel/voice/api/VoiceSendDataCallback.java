package com.obbetia.angel.voice.api;

/**
 * Outcome of an event sent with VoiceControl.sendData(eventData, callback).
 */
public interface VoiceSendDataCallback {
    void onSucceed(String result);

    void onFailed(String event, int errorCode, String extra);
}
