package com.obbetia.angel.voice.utils.control.tv.impl;

import androidx.annotation.IntRange;

/**
 * 影视控制器命令
 * {@link CmdTvMoviesControl}
 *
 */
public interface CmdTvMoviesControl {

    /**
     * 播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 恢复播放
     */
    void resumePlay();

    /**
     * 退出播放
     */
    void quitPlay();

    /**
     * 快进
     * @param skipTime 快进时长
     */
    void fastForward(long skipTime);

    /**
     * 快退
     * @param backBackTime 快退时长
     */
    void fastBackward(long backBackTime);

    /**
     * 播放剧集
     * @param videoIndex 视频索引
     */
    void playEpisodes(@IntRange(from = 1) int videoIndex);

    /**
     * 播放上一集
     */
    void playLastEpisodes();

    /**
     * 播放下一集
     */
    void playNextEpisodes();

    /**
     * 跳转到
     * @param seekTime 跳转时间
     * */
    void seek(long seekTime);

    /**
     * 全屏
     */
    void fullScreen();

    /**
     * 退出全屏
     */
    void exitFullScreen();
}
