/*
 * Callback set for a media player's lifecycle. Times come as milliseconds: a long for the duration
 * and an int for progress.
 */
package com.obbetia.ai.ourex.tts;

/**
 * State changes of a media (TTS audio) player.
 */
public interface IMediaPlayerListener {
    void onInit();

    void onPrepared();

    void onDuration(long milliSeconds);

    void onUpdateProgress(int milliSeconds);

    void onPlaying();

    void onCompletion();

    void onPaused();

    void onResume();

    void onStopped();

    void onBufferingStart();

    void onBufferingUpdate(int percent);

    void onBufferingEnd();

    /**
     * ErrorType currently has only UNKNOWN, so the url is the only detail that tells errors apart.
     */
    void onError(String url, ErrorType errorType);

    void onRelease();

    enum ErrorType {
        UNKNOWN
    }
}
