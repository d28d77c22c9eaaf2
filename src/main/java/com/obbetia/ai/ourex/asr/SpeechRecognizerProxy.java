/*
 * Wraps another ISpeechRecognizer and forwards every interface call to it unchanged, so callers
 * hold this object while the real recognizer is chosen at construction.
 */
package com.obbetia.ai.ourex.asr;

import java.util.Map;

public class SpeechRecognizerProxy implements ISpeechRecognizer {

    private ISpeechRecognizer speechRecognizer;

    /**
     * There is no null check: a null recognizer fails with NullPointerException on the first
     * forwarded call.
     */
    public SpeechRecognizerProxy(ISpeechRecognizer recognizer) {
        speechRecognizer = recognizer;
    }

    @Override
    public void setRecognitionListener(IRecognitionListener listener) {
        speechRecognizer.setRecognitionListener(listener);
    }

    @Override
    public void startListening(Map<String, Object> param) {
        speechRecognizer.startListening(param);
    }

    @Override
    public void stopListening() {
        speechRecognizer.stopListening();
    }

    @Override
    public void cancel() {
        speechRecognizer.cancel();
    }

    @Override
    public void destroy() {
        speechRecognizer.destroy();
    }
}
