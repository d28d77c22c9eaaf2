package com.obbetia.angel.voice.utils.control.tv.impl.mango;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.impl.BaseCmdTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;

/**
 * 芒果视频broadcast控制
 * cmd_ex:
 * <p>
 * pause_play
 * <p>
 * resume_play
 * <p>
 * quit_play - 退出播放
 * <p>
 * full_screen / exit_full_screen
 * <p>
 * **********************************************
 * 以上没有额外的extra
 * <p>
 * **********************************************
 * fast_forward - 电视快进
 * <p>
 * fast_backward - 电视快退
 * <p>
 * 以上2个有一个参数 - time
 * <p>
 * **********************************************
 * play_episodes - 点播任意一集
 * <p>
 * 1个参数
 * video_index - 指定集数
 * <p>
 * **********************************************
 * play_last_episodes - 上一集，没extra
 * <p>
 * play_next_episodes - 下一集，没extra
 * <p>
 * play - 播放电影，没extra
 * <p>
 * **********************************************
 * seek - 跳转指定时间
 * <p>
 * time - 时间值
 */
public class MangoTvMoviesControl extends BaseCmdTvMoviesControl {

    /**
     * This stays null until init runs, so any command called before init throws
     * NullPointerException.
     */
    private MangoMoviesControlImpl control;

    @Override
    public void init(@NonNull Context context) {
        // Base setup runs first, then the sender is built on the same context.
        super.init(context);
        control = new MangoMoviesControlImpl(context);
    }

    @Override
    public TvMoviesBrandType getBrandType() {
        return TvMoviesBrandType.MANGO;
    }

    @Override
    public void play() {
        control.play();
    }

    @Override
    public void pausePlay() {
        control.pausePlay();
    }

    @Override
    public void resumePlay() {
        control.resumePlay();
    }

    @Override
    public void quitPlay() {
        control.quitPlay();
    }

    @Override
    public void fastForward(long s) {
        // Time and episode values reach the receiver untouched, with no range check. Zero or
        // negative values are sent as they are.
        control.fastForward(s);
    }

    @Override
    public void fastBackward(long s) {
        control.fastBackward(s);
    }

    @Override
    public void playEpisodes(int ep) {
        control.playEpisodes(ep);
    }

    @Override
    public void playLastEpisodes() {
        control.playLastEpisodes();
    }

    @Override
    public void playNextEpisodes() {
        control.playNextEpisodes();
    }

    @Override
    public void seek(long s) {
        // seek has its own cmd but carries the same time extra as fastForward and fastBackward.
        control.seek(s);
    }

    @Override
    public void fullScreen() {
        control.fullScreen();
    }

    @Override
    public void exitFullScreen() {
        control.exitFullScreen();
    }
}
