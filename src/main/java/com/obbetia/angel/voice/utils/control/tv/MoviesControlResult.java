/*
 * Outcome of a playback command, shared as fixed instances; success is decided by identity, so
 * only SUCCESS and SUCCESS_NOT_SPEAK_TTS count.
 */
package com.obbetia.angel.voice.utils.control.tv;

public class MoviesControlResult {

    public static final MoviesControlResult NOT_FIND = new MoviesControlResult();
    public static final MoviesControlResult VERSION_NOT_SUPPORT = new MoviesControlResult();
    public static final MoviesControlResult SUCCESS_NOT_SPEAK_TTS = new MoviesControlResult(false);
    public static final MoviesControlResult SUCCESS = new MoviesControlResult();
    /**
     * Defaults to true; only the false constructor, as used by SUCCESS_NOT_SPEAK_TTS, turns speech
     * off.
     */
    private boolean isSpeakTts = true;

    public MoviesControlResult() {
    }

    public MoviesControlResult(boolean isSpeakTts) {
        this.isSpeakTts = isSpeakTts;
    }

    public boolean isSuccess() {
        return this == SUCCESS || this == SUCCESS_NOT_SPEAK_TTS;
    }

    public boolean isSpeakTts() {
        return isSpeakTts;
    }

}
