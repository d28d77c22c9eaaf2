/*
 * Controls CIBN playback by passing every command to YouKuMoviesControlImpl, so CIBN gets the same
 * broadcast action and type values as Youku. Only getBrandType differs. init must be called before
 * any command, because control stays null until then.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.youku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.impl.BaseCmdTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;

/**
 * CIBN 控制，复用优酷的broadcast指令
 */
public class CIBNTvMoviesControl extends BaseCmdTvMoviesControl {

    private YouKuMoviesControlImpl control;

    @Override
    public void init(@NonNull Context context) {
        // The base class initialisation runs before the delegate is created.
        super.init(context);
        control = new YouKuMoviesControlImpl(context);
    }

    @Override
    public TvMoviesBrandType getBrandType() {
        return TvMoviesBrandType.CIBN;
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
        // There is no separate seek command. This goes out as type skipforward with the time
        // string.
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
