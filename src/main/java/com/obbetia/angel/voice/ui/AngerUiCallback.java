package com.obbetia.angel.voice.ui;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.bean.EventData;

/**
 * Callbacks the voice UI calls back into. getFinalInput is marked nullable, so callers must handle
 * a null result.
 */
public interface AngerUiCallback{
    void stopTts(String s);
    void startLocalTts(String str, String ansID, String action);
    void startTtsWithParams(String s, boolean bRecord, String params);
    String pipeLine(String input, String txt);
    void sendData(EventData data);
    String getAodRecently();
    void dismissAngerUi();
    void sendVoiceEvent(int eventid, String answer);
    void cancelRecognition();

    void stopListening();

    int getServerState();

    boolean isSpeaking();

    @Nullable
    String getFinalInput();

    boolean inCommonControled();

    boolean inCommonControledType(int moviesBrand);

}
