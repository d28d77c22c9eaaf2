/*
 * Wraps one IQiYiMoviesControlInterface implementation, picked by SDK level in from, and forwards
 * each command to it. The three time-bearing calls first pass their argument through
 * MoviesControlUtil.secondsConvertToMillis; all other calls and the result are forwarded
 * unchanged.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.iqiyi;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;
import com.obbetia.angel.voice.utils.control.tv.util.MoviesControlUtil;

/**
 * IQiYi 影视控制适配工具类
 * {@link IQiYiMoviesControlCompat}
 *
 */
class IQiYiMoviesControlCompat {
    private final IQiYiMoviesControlInterface control;

    /**
     * Private, so the SDK check in from is the only way to obtain an instance.
     */
    private IQiYiMoviesControlCompat(IQiYiMoviesControlInterface control) {
        this.control = control;
    }

    /**
     * 构造爱奇艺操作类
     *
     * @param context 上下文
     * @return 爱奇艺操作类 {@link IQiYiMoviesControlCompat}
     */
    @NonNull
    static IQiYiMoviesControlCompat from(@NonNull Context context) {
        IQiYiMoviesControlInterface control;
        // The version check keeps the @RequiresApi class from being constructed on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            control = new IQiYiMoviesControlApi21Impl(context);
        } else {
            control = new IQiYiMoviesControlBaseImpl();
        }

        return new IQiYiMoviesControlCompat(control);
    }

    void play() {
        control.play();
    }

    void pausePlay() {
        control.pausePlay();
    }

    void resumePlay() {
        control.resumePlay();
    }

    void quitPlay() {
        control.quitPlay();
    }

    void fastForward(long skipTime) {
        // fastForward, fastBackward and seek are the only conversions; the implementation receives
        // the converted value.
        control.fastForward(MoviesControlUtil.secondsConvertToMillis(skipTime));
    }

    void fastBackward(long backBackTime) {
        control.fastBackward(MoviesControlUtil.secondsConvertToMillis(backBackTime));
    }

    void playEpisodes(int videoIndex) {
        control.playEpisodes(videoIndex);
    }

    void playLastEpisodes() {
        control.playLastEpisodes();
    }

    void playNextEpisodes() {
        control.playNextEpisodes();
    }

    void seek(long seekTime) {
        control.seek(MoviesControlUtil.secondsConvertToMillis(seekTime));
    }

    void fullScreen() {
        control.fullScreen();
    }

    void exitFullScreen() {
        control.exitFullScreen();
    }

    @NonNull
    MoviesControlResult getControlResult() {
        return control.getControlResult();
    }
}
