package com.obbetia.angel.voice.utils.control.tv.impl.youku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.impl.BaseCmdTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;

/**
 * <p>
 * 1.全屏 fullscreen
 * <p>
 * 2.退出全屏 unfullscreen
 * <p>
 * 3.播放 play
 * <p>
 * 4.暂停 pause
 * <p>
 * 5.继续 continue
 * <p>
 * 6.退出 back
 * <p>
 * 7.快进 fastforward
 * type:fastforward  <time:xx>
 * <p>
 * 8.快退 fastbackward
 * type:fastbackward  <time:xx>
 * <p>
 * 9.跳转 skipforward
 * type:skipforward  <time:xx>
 * <p>
 * 10.选集 select
 * type:select  <index:第一集:1，第二集:2，第三集:3......>
 * <p>
 * 11.下一集 next
 * <p>
 * 12.上一集 previous
 */
public class YouKuTvMoviesControl extends BaseCmdTvMoviesControl {

    /**
     * This stays null until init, so commands called before init throw NullPointerException.
     */
    private YouKuMoviesControlImpl control;

    @Override
    public void init(@NonNull Context context) {
        // Base setup runs first, then the sender is built on the same context.
        super.init(context);
        control = new YouKuMoviesControlImpl(context);
    }

    @Override
    public TvMoviesBrandType getBrandType() {
        return TvMoviesBrandType.YOUKU;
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
        control.fastForward(s);
    }

    @Override
    public void fastBackward(long s) {
        control.fastBackward(s);
    }

    @Override
    public void playEpisodes(int ep) {
        // ep reaches the receiver unchanged as its 1-based index, for example 1 for the first
        // episode. Zero and negative values are not checked.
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
        // Here seek goes out as skipforward. Seek and fastForward both carry the time extra, only
        // under different types.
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
