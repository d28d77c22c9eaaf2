/*
 * Fallback chosen by IQiYiMoviesControlCompat below Android 5.0, where the media session classes
 * used by the API 21 implementation are unavailable. Every command here is an empty no-op, so the
 * only sign that nothing happened is the result it reports.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.iqiyi;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;

/**
 * IQiYiMoviesControlBaseImpl
 * {@link IQiYiMoviesControlBaseImpl}
 *
 */
class IQiYiMoviesControlBaseImpl implements IQiYiMoviesControlInterface {

    @Override
    public void play() {

    }

    @Override
    public void pausePlay() {

    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void quitPlay() {

    }

    @Override
    public void fastForward(long skipTime) {

    }

    @Override
    public void fastBackward(long backBackTime) {

    }

    @Override
    public void playEpisodes(int videoIndex) {

    }

    @Override
    public void playLastEpisodes() {

    }

    @Override
    public void playNextEpisodes() {

    }

    @Override
    public void seek(long seekTime) {

    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void exitFullScreen() {

    }

    @Override
    @NonNull
    public MoviesControlResult getControlResult() {
        // This value lets the finder's caller tell an unsupported system apart from a successful
        // command.
        return MoviesControlResult.VERSION_NOT_SUPPORT;
    }
}
