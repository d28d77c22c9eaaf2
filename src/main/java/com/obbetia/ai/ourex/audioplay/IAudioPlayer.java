/*
 * Describes an audio player that plays a MediaResource given either as a URL or as an InputStream,
 * with transport controls, volume and mute, position queries and a set of IMediaPlayerListener
 * observers. The nested PlayState enum gives each player state a fixed integer, and
 * SimpleMediaPlayerListener lets an observer override only the callbacks it needs.
 */
package com.obbetia.ai.ourex.audioplay;

import com.obbetia.ai.ourex.tts.IMediaPlayerListener;

import java.io.InputStream;

public interface IAudioPlayer {

    /**
     * 播放
     */
    void play(MediaResource resource);

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 停止，所有资源重置
     */
    void stop();

    /**
     * 重置，可再次播放资源
     */
    void reset();

    /**
     * 销毁，资源无法播放
     */
    void release();

    /**
     * 跳转到指定毫秒
     */
    void seekTo(int position);

    /**
     * 获取当前播放毫秒数
     */
    long getCurrentPosition();

    /**
     * 获取播放长度
     */
    long getDuration();

    /**
     * 获取当前音量（0.0 ～ 1.0）
     */
    float getVolume();

    /**
     * 设置音量，左右音量(0.0 ～ 1.0)
     */
    void setVolume(float volume);

    /**
     * 获取静音
     */
    boolean getMute();

    /**
     * 设置静音
     */
    void setMute(boolean enable);

    /**
     * 获取当前播放状态
     */
    PlayState getPlayState();

    /**
     * 添加播放器事件监听
     */
    void addMediaPlayerListener(IMediaPlayerListener listener);

    /**
     * 移除播放器事件监听
     */
    void removeMediaPlayerListener(IMediaPlayerListener listener);

    /**
     * @return 缓冲百分比 0.0 ~ 1.0
     */
    float getBufferPercentage();

    /**
     * 播放状态
     */
    enum PlayState {
        /**
         * Integer values run from -1 for ERROR through 0 for IDLE to 6 for COMPLETED; getState
         * returns them, so code that stores or compares states as ints depends on these numbers
         * staying fixed.
         */
        ERROR(-1),
        IDLE(0),
        PREPARING(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4),
        STOPPED(5),
        COMPLETED(6);

        private int state;

        PlayState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * 要播放的资源实体
     */
    final class MediaResource {
        /**
         * Each constructor sets exactly one of url or stream and sets isStream to match, so
         * readers must check isStream before using either field; the other one stays null.
         */
        public boolean isStream;
        public String url;
        public InputStream stream;

        /**
         * 以URL构造资源
         */
        public MediaResource(String url) {
            this.url = url;
            this.isStream = false;
        }

        /**
         * 以输入流构造资源
         */
        public MediaResource(InputStream stream) {
            this.stream = stream;
            this.isStream = true;
        }

        @Override
        public String toString() {
            // Stream resources print as the literal "stream" because they have no URL; URL
            // resources print the URL itself.
            return isStream ? "stream" : url;
        }
    }

    /**
     * 空实现，方便外部
     */
    class SimpleMediaPlayerListener implements IMediaPlayerListener {
        /**
         * Each callback here has an empty body; subclass and override only the events of interest.
         */
        @Override
        public void onInit() {
        }

        @Override
        public void onPlaying() {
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
        public void onRelease() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError(String url, ErrorType errorType) {
        }

        @Override
        public void onDuration(long milliSeconds) {
        }

        @Override
        public void onUpdateProgress(int milliSeconds) {
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onBufferingEnd() {

        }
    }
}
