/*
 * Listener for speech session events: recognition results, directives, volume, speech boundaries,
 * errors, a trigger, and TTS start and end.
 */
package com.obbetia.angel.voice.api;

public interface IVoiceState {


    void onDirective(int dialogId, String text);

    void onFinalResult(String text);

    void onPartResult(String text);

    void onRmsChanged(float rmsdB);

    void onError(int errorCode);

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onTrigger();

    void onTTSStart(String text);

    void onTTSDone(String text);



}
