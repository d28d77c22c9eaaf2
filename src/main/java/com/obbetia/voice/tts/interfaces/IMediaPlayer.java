/*
 * Contract for an audio player that can play either a deque of short[] chunks or a text to be
 * synthesized, with playback controls, volume and mute, state and position queries, and listener
 * registration. PlayState gives each state its own int code, MediaResource pairs an input stream
 * with a first-stream flag, and SimpleMediaPlayerListener does nothing in every callback, so
 * subclasses override only the events they need.
 */
package com.obbetia.voice.tts.interfaces;

import com.obbetia.ai.ourex.tts.IMediaPlayerListener;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;

public interface IMediaPlayer {

    /**
     * Codes do not follow ordinal(): ERROR has ordinal 0 but code -1, and CREATING is last with
     * code 7. Always use getState when the number matters.
     */
    enum PlayState {
        ERROR(-1),
        IDLE(0),
        PREPARING(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4),
        STOPPED(5),
        COMPLETED(6),
        CREATING(7),
        ;

        private int state;

        PlayState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Passed with each play call; its only method reports a failed play.
     */
    interface ITTSPlayerCallback {
        void onFailed();
    }

    /**
     * Mutable pair of an input stream, stored as given, and a flag marking whether it is the first
     * audio stream.
     */
    public static final  class MediaResource {

        private boolean isFirstAudioStream;

        private InputStream inputStream;

        public MediaResource(boolean isFirstAudioStream, InputStream inputStream) {
            this.isFirstAudioStream = isFirstAudioStream;
            this.inputStream = inputStream;
        }

        public boolean isFirstAudioStream() {
            return isFirstAudioStream;
        }

        public void setFirstAudioStream(boolean firstAudioStream) {
            isFirstAudioStream = firstAudioStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }
    }

    /**
     * 播放音频数据队列
     */
    void play(LinkedBlockingDeque<short[]> dataQueue, ITTSPlayerCallback callBack);

    /**
     * @param ttsText 合成的语音文本
     */
    void play(String ttsText, ITTSPlayerCallback callBack);

    void pause();

    void resume();

    void stop();

    void reset();

    void seekTo(int i);

    void release();

    void setVolume(float volume);

    void setMute(boolean mute);

    void addMediaPlayerListener(IMediaPlayerListener playerListener);

    void removeMediaPlayerListener(IMediaPlayerListener playerListener);

    IMediaPlayer.PlayState getPlayState();

    long getDuration();

    long getCurrentPosition();

    float getVolume();

    boolean getMute();

    float getBufferPercentage();


    /**
     * Adapter in which every callback is empty; extend it and override only the events you care
     * about.
     */
    class SimpleMediaPlayerListener implements IMediaPlayerListener {
        @Override
        public void onInit() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onUpdateProgress(int duration) {

        }

        @Override
        public void onDuration(long duration) {

        }

        @Override
        public void onError(String message, IMediaPlayerListener.ErrorType errorType) {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }
    }
}
