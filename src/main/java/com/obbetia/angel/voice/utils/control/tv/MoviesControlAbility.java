/*
 * Turns video playback requests into calls on TvMoviesControlFinder: each public method fills a
 * MoviesControlReq with the spoken text and at most one numeric argument, then passes it with one
 * of the command keys below and returns the finder's result. moviesControl(Context) instead takes
 * both the command key and a parameter from Settings.Global, so the same path runs without a
 * caller passing arguments.
 */
package com.obbetia.angel.voice.utils.control.tv;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class MoviesControlAbility {

    private static final String TAG = "MoviesControlAbility";

    /**
     * Command keys handed to TvMoviesControlFinder; the string in the getMoviesControlCmd setting
     * is passed in their place unchecked.
     */
    static final String PLAY = "play";
    static final String PAUSE_PLAY = "pausePlay";
    static final String RESUME_PLAY = "resumePlay";
    static final String QUIT_PLAY = "quitPlay";
    static final String FAST_FORWARD = "fastForward";
    static final String FAST_BACKWARD = "fastBackward";
    static final String PLAY_EPISODES = "playEpisodes";
    static final String PLAY_LAST_EPISODES = "playLastEpisodes";
    static final String PLAY_NEXT_EPISODES = "playNextEpisodes";
    static final String SEEK = "seek";
    static final String FULL_SCREEN = "fullScreen";
    static final String EXIT_FULL_SCREEN = "exitFullScreen";


    /**
     * Private constructor: only static entry points.
     */
    private MoviesControlAbility() {
    }


    @VisibleForTesting
    public static void moviesControl(Context context) {
        // Both reads return null when the setting is unset.
        String key = Settings.Global.getString(context.getContentResolver(), "getMoviesControlCmd");
        String value = Settings.Global.getString(context.getContentResolver(), "getMoviesControlCmdParam");
        // Text gets the raw parameter string whether or not it parses as a number.
        MoviesControlReq req = new MoviesControlReq();
        req.setText(value);
        // The same parameter fills every numeric field, in order; the first failing parse stops
        // the rest. Example: "30" sets all four to 30; "3000000000" fits a long but not an int, so
        // the three times are set and videoIndex stays 0; "abc" or null sets none.
        try {
            req.setFastForwardTime(Long.parseLong(value));
            req.setFastBackwardTime(Long.parseLong(value));
            req.setSeekTime(Long.parseLong(value));
            req.setVideoIndex(Integer.parseInt(value));
        } catch(NumberFormatException e) {
            Log.e(TAG, "moviesControl: NumberFormatException = " + e.getMessage());
        }
        // The finder's result is ignored here.
        TvMoviesControlFinder.moviesControl(context, key, req);
    }

    /**
     * 播放
     */
    @NonNull
    public static MoviesControlResult play(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        // Only the text is set; the numeric fields stay 0.
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, PLAY, req);
    }

    /**
     * 暂停播放
     */
    @NonNull
    public static MoviesControlResult pausePlay(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, PAUSE_PLAY, req);
    }

    /**
     * 恢复播放
     */
    @NonNull
    public static MoviesControlResult resumePlay(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, RESUME_PLAY, req);
    }

    /**
     * 退出播放
     */
    @NonNull
    public static MoviesControlResult quitPlay(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, QUIT_PLAY, req);
    }

    /**
     * 快进
     */
    @NonNull
    public static MoviesControlResult fastForward(@NonNull Context context, long time, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        // Math.abs drops the sign, so -10 and 10 give the same request; direction comes from the
        // command key, not the number.
        req.setFastForwardTime(Math.abs(time));
        return TvMoviesControlFinder.moviesControl(context, FAST_FORWARD, req);
    }

    /**
     * 快退
     */
    @NonNull
    public static MoviesControlResult fastBackward(@NonNull Context context, long time, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        req.setFastBackwardTime(Math.abs(time));
        return TvMoviesControlFinder.moviesControl(context, FAST_BACKWARD, req);
    }

    /**
     * 播放第几集
     */
    @NonNull
    public static MoviesControlResult playEpisodes(@NonNull Context context, @IntRange(from = 1) int videoIndex, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        // @IntRange only warns at build time; 0 or negative values pass through unchanged.
        req.setVideoIndex(videoIndex);
        return TvMoviesControlFinder.moviesControl(context, PLAY_EPISODES, req);
    }

    /**
     * 播放上一集
     */
    @NonNull
    public static MoviesControlResult playLastEpisodes(@NonNull Context context, @Nullable String text) {
        // No index is set, so the request's videoIndex stays 0 for both previous and next episode.
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, PLAY_LAST_EPISODES, req);
    }

    /**
     * 播放下一集
     */
    @NonNull
    public static MoviesControlResult playNextEpisodes(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, PLAY_NEXT_EPISODES, req);
    }


    /**
     * 跳转视频播放时间
     */
    @NonNull
    public static MoviesControlResult seek(@NonNull Context context, long time, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        // The sign is dropped here too, so seek carries a magnitude only.
        req.setSeekTime(Math.abs(time));
        return TvMoviesControlFinder.moviesControl(context, SEEK, req);
    }

    /**
     * 全屏显示
     */
    @NonNull
    public static MoviesControlResult fullScreen(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, FULL_SCREEN, req);
    }

    /**
     * 退出全屏
     */
    @NonNull
    public static MoviesControlResult exitFullScreen(@NonNull Context context, @Nullable String text) {
        MoviesControlReq req = new MoviesControlReq();
        req.setText(text);
        return TvMoviesControlFinder.moviesControl(context, EXIT_FULL_SCREEN, req);
    }

}
