/*
 * Wraps an ITextToSpeech and forwards each call to it with the same arguments, returning its
 * status codes and results unchanged. The proxy adds no queueing, checking or state of its own, so
 * behaviour and error codes are exactly those of the wrapped engine.
 */
package com.obbetia.ai.ourex.tts;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TextToSpeechProxy implements ITextToSpeech{
    /**
     * Assigned once in the constructor and never null-checked; a null engine fails with
     * NullPointerException on the first call.
     */
    private ITextToSpeech textToSpeech;

    public TextToSpeechProxy(ITextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
    }

    @Override
    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    @Override
    public int speak(CharSequence text, int queueMode, Map<String, Object> params, String utteranceId) {
        // The params map and utteranceId pass through by reference, so the wrapped engine sees the
        // caller's map itself.
        return textToSpeech.speak(text, queueMode, params, utteranceId);
    }

    @Override
    public int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        return textToSpeech.playSilentUtterance(durationInMs, queueMode, utteranceId);
    }

    @Override
    public int playEarcon(String earcon, int queueMode, Map<String, Object> params, String utteranceId) {
        return textToSpeech.playEarcon(earcon, queueMode, params, utteranceId);
    }

    @Override
    public int stop() {
        return textToSpeech.stop();
    }

    @Override
    public int addEarcon(String name, File file) {
        return textToSpeech.addEarcon(name, file);
    }

    @Override
    public int addSpeech(CharSequence text, File file) {
        return textToSpeech.addSpeech(text, file);
    }

    @Override
    public int setSpeechRate(float speechRate) {
        return textToSpeech.setSpeechRate(speechRate);
    }

    @Override
    public Set<Locale> getAvailableLanguages() {
        // No copy is made here; the caller receives whatever set the wrapped engine returns.
        return textToSpeech.getAvailableLanguages();
    }

    @Override
    public int isLanguageAvailable(Locale loc) {
        return textToSpeech.isLanguageAvailable(loc);
    }

    @Override
    public int setLanguage(Locale loc) {
        return textToSpeech.setLanguage(loc);
    }

    @Override
    public Voice getDefaultVoice() {
        return textToSpeech.getDefaultVoice();
    }

    @Override
    public Set<Voice> getVoices() {
        return textToSpeech.getVoices();
    }

    @Override
    public int setVoice(Voice voice) {
        return textToSpeech.setVoice(voice);
    }

    @Override
    public int getMaxSpeechInputLength() {
        return textToSpeech.getMaxSpeechInputLength();
    }

    @Override
    public int setOnUtteranceProgressListener(UtteranceProgressListener listener) {
        return textToSpeech.setOnUtteranceProgressListener(listener);
    }

    @Override
    public void setAudioPlayerListener(IMediaPlayerListener listener) {
        textToSpeech.setAudioPlayerListener(listener);
    }
}
