package com.obbetia.ai.ourex.asr;

import java.util.Map;

/**
 * Progress and results of one recognition, as the recognizer reports them.
 */
public interface IRecognitionListener {
    void onReadyForSpeech(Map<String, Object> extras);

    void onBeginningOfSpeech();

    void onRmsChanged(float rmsdB);

    void onBufferReceived(byte[] buffer);

    void onEndOfSpeech();

    void onError(int error);

    void onResults(Map<String, Object> results);

    void onPartialResults(Map<String, Object> partialResults);

    void onEvent(int eventType, Map<String, Object> params);
}
