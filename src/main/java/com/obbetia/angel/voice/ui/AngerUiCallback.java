/*
 * Declares the calls a voice UI makes back into its host. These cover stopping and starting speech
 * output, stopping or cancelling recognition, sending event data and voice events, dismissing the
 * UI, and querying state such as server state, speaking status and the latest final input.
 */
package com.obbetia.angel.voice.ui;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.bean.EventData;

public interface AngerUiCallback{
    void stopTts(String type);
    void startLocalTts(String text, String ansID, String action);
    void startTtsWithParams(String text, boolean bRecord, String params);
    String pipeLine(String input, String txt);
    void sendData(EventData data);
    String getAodRecently();
    void dismissAngerUi();
    void sendVoiceEvent(int eventid, String answer);
    void cancelRecognition();

    void stopListening();

    int getServerState();

    boolean isSpeaking();

    /**
     * May return null, so callers must handle the case where no final input exists.
     */
    @Nullable
    String getFinalInput();

    boolean inCommonControled();

    boolean inCommonControledType(int moviesBrand);

}
