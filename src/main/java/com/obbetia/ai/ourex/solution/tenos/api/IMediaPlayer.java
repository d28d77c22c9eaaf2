/*
 * Declares a player that plays either a URL with a language or a Speak object, and that can pause,
 * resume, stop, seek, mute, change volume and report buffering, position, duration and state.
 * Listeners added through addMediaPlayerListener receive IMediaPlayerListener events, and
 * SimpleMediaPlayerListener gives empty defaults for them. PlayState reports the player's stage
 * with fixed integer codes. MediaResource pairs an audio stream with a first-stream flag, and
 * ITTSPlayerCallback carries the failure report for a play request. reset and release are the
 * teardown steps.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import com.obbetia.ai.ourex.solution.tenos.bean.Speak;
import com.obbetia.ai.ourex.tts.IMediaPlayerListener;

import java.io.InputStream;

public interface IMediaPlayer {
    /**
     * 播放
     * @param url
     * @param language
     * @param callback
     */
    void play(String url, String language, ITTSPlayerCallback callback);

    /**
     * 播放
     * @param speak
     * @param callback
     */
    void play(Speak speak, ITTSPlayerCallback callback);

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 停止
     */
    void stop();

    /**
     * 调整进度
     * @param sec
     */
    void seekTo(int sec);

    boolean getMute();

    void setMute(boolean mute);

    float getVolume();

    void setVolume(float volume);

    /**
     * 获取缓冲百分比
     * @return
     */
    float getBufferPercentage();

    /**
     * 获取当前PlayState
     * @return
     */
    PlayState getPlayState();

    /**
     * 获取当前位置
     * @return
     */
    long getCurrentPosition();

    /**
     * 获取当前音频持续时间
     * @return
     */
    long getDuration();

    /**
     * 添加播放器监听器
     * @param listener
     */
    void addMediaPlayerListener(IMediaPlayerListener listener);

    /**
     * 移除播放器监听器
     * @param listener
     */
    void removeMediaPlayerListener(IMediaPlayerListener listener);

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 释放播放器mediaplayer
     */
    void release();

    /**
     * Play资源, 如MP3/AAC音频资源
     */
    final class MediaResource {
        // 是否第一个音频流
        private boolean isFirstAudioStream;
        /**
         * Held by reference and replaceable through setInputStream; nothing in this class reads or
         * closes it.
         */
        private InputStream inputStream;

        /**
         * No checks are made, so a null stream is accepted and stored as is.
         */
        public MediaResource(boolean bFirstAudioStream, InputStream inputStream) {
            this.isFirstAudioStream = bFirstAudioStream;
            this.inputStream = inputStream;
        }

        public boolean isFirstAudioStream() {
            return isFirstAudioStream;
        }

        public void setFirstAudioStream(boolean bFirstAudioStream) {
            this.isFirstAudioStream = bFirstAudioStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }
    }

    /**
     * Each state keeps the integer given in its constructor call, ERROR being -1 and the rest
     * running from IDLE at 0 to COMPLETED at 6. Reordering the constants changes their ordinal but
     * not the value getState returns.
     */
    enum PlayState {
        ERROR(-1), IDLE(0), PREPARING(1), PREPARED(2),
        PLAYING(3), PAUSED(4), STOPPED(5), COMPLETED(6);

        private int state;

        PlayState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }

    /**
     * Gives an empty body for every IMediaPlayerListener callback, so a subclass overrides only
     * the events it cares about and ignores the rest.
     */
    class SimpleMediaPlayerListener implements IMediaPlayerListener {

        @Override
        public void onInit() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onDuration(long duration) {

        }

        @Override
        public void onUpdateProgress(int position) {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onError(String errMessage, ErrorType errType) {

        }

        @Override
        public void onRelease() {

        }
    }
    /**
     * Both play overloads take this callback; onFailed is its only method, so a successful play is
     * not reported through it.
     */
    interface ITTSPlayerCallback{
        void onFailed();
    }
}
