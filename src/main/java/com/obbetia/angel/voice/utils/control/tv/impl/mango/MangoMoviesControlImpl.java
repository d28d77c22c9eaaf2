/*
 * Turns each playback request into a broadcast Intent with MANGO_TV_ACTION_NAME as its action and
 * a command word in the cmd_ex extra, sent through the held Context. Most commands go through
 * commonTvControl with no other extras. fast_forward, fast_backward and seek add a time extra
 * through seekTvControl, and play_episodes adds video_index through playAnEpisodeTvControl.
 * Numbers are sent as decimal strings, so seek(90) sends cmd_ex=seek with time "90".
 */
package com.obbetia.angel.voice.utils.control.tv.impl.mango;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * debug mango broadcast
 * <code>adb shell am broadcast -a com.starcor.hunan.voice --es cmd_ex pause_play</code>
 */
class MangoMoviesControlImpl {
    private static final String MANGO_TV_ACTION_NAME = "com.starcor.hunan.voice";
    /**
     * Key under which every broadcast from this class carries its command word.
     */
    private static final String EXTRA_CMD = "cmd_ex";

    @NonNull
    private final Context context;

    MangoMoviesControlImpl(@NonNull Context context) {
        this.context = context;
    }

    void play() {
        commonTvControl("play");
    }

    void pausePlay() {
        commonTvControl("pause_play");
    }

    void resumePlay() {
        commonTvControl("resume_play");
    }

    void quitPlay() {
        commonTvControl("quit_play");
    }

    /**
     * The value is passed on unchanged, with no unit conversion or range check here.
     */
    void fastForward(long s) {
        seekTvControl("fast_forward", s);
    }

    void fastBackward(long s) {
        seekTvControl("fast_backward", s);
    }

    /**
     * The episode number is sent as given, so 3 becomes video_index "3". No bounds are checked.
     */
    void playEpisodes(int ep) {
        playAnEpisodeTvControl("play_episodes", ep);
    }

    void playLastEpisodes() {
        commonTvControl("play_last_episodes");
    }

    void playNextEpisodes() {
        commonTvControl("play_next_episodes");
    }

    void seek(long s) {
        seekTvControl("seek", s);
    }

    void fullScreen() {
        commonTvControl("full_screen");
    }

    void exitFullScreen() {
        commonTvControl("exit_full_screen");
    }

    /**
     * 发送公共的播放器广播
     *
     * @param cmd 指定操作
     */
    private void commonTvControl(String cmd) {
        Intent intent = new Intent(MANGO_TV_ACTION_NAME);
        intent.putExtra(EXTRA_CMD, cmd);
        context.sendBroadcast(intent);
    }

    /**
     * 发送跳转时间操作
     *
     * @param cmd  指定操作
     * @param time 时间值
     */
    private void seekTvControl(String cmd, long time) {
        Intent intent = new Intent();
        intent.setAction(MANGO_TV_ACTION_NAME);
        intent.putExtra(EXTRA_CMD, cmd);
        // The time is put as a String extra rather than a long, so it is read back as a string.
        intent.putExtra("time", String.valueOf(time));
        context.sendBroadcast(intent);
    }

    /**
     * 点播任意集操作的
     *
     * @param cmd   指定操作
     * @param index 指定集数
     */
    private void playAnEpisodeTvControl(String cmd, int index) {
        Intent intent = new Intent(MANGO_TV_ACTION_NAME);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra("video_index", String.valueOf(index));
        context.sendBroadcast(intent);
    }
}
