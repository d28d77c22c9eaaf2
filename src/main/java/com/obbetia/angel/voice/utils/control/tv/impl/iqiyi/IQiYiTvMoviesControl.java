/*
 * Command controller for the IQIYI brand that forwards each command and its result to an
 * IQiYiMoviesControlCompat built in init. It adds no logic of its own beyond storing the context
 * in the base class.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.iqiyi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;
import com.obbetia.angel.voice.utils.control.tv.impl.BaseCmdTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;

/**
 * 爱奇艺影视
 * {@link IQiYiTvMoviesControl}
 *
 */
public class IQiYiTvMoviesControl extends BaseCmdTvMoviesControl {
    /**
     * Null until init runs, so any command sent before init throws NullPointerException.
     */
    private IQiYiMoviesControlCompat control;

    @Override
    public void init(@NonNull Context context) {
        super.init(context);
        // Each init builds a new wrapper, re-checking the SDK level and replacing any earlier one.
        control = IQiYiMoviesControlCompat.from(context);
    }

    @Override
    public TvMoviesBrandType getBrandType() {
        return TvMoviesBrandType.IQIYI;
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
    public void fastForward(long skipTime) {
        control.fastForward(skipTime);
    }

    @Override
    public void fastBackward(long backBackTime) {
        control.fastBackward(backBackTime);
    }

    @Override
    public void playEpisodes(int videoIndex) {
        control.playEpisodes(videoIndex);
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
    public void seek(long seekTime) {
        control.seek(seekTime);
    }


    @Override
    public void fullScreen() {
        control.fullScreen();
    }

    @Override
    public void exitFullScreen() {
        control.exitFullScreen();
    }

    @Override
    @NonNull
    public MoviesControlResult getControlResult() {
        // Below Android 5.0 this reports VERSION_NOT_SUPPORT, from the fallback implementation.
        return control.getControlResult();
    }
}
