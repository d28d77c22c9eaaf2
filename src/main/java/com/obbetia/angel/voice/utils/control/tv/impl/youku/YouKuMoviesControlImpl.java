/*
 * Maps each playback request to a broadcast Intent with action YOUKU_TV_ACTION_NAME and a command
 * word in the type extra. The command words differ from the method names: resumePlay sends
 * continue, quitPlay sends back, and seek sends skipforward. Time and episode values are turned
 * into decimal strings by the package-level methods, so playEpisodes(2) sends type=select with
 * index "2".
 */
package com.obbetia.angel.voice.utils.control.tv.impl.youku;

import android.content.Context;
import android.content.Intent;

/**
 * 通过broadcast向优酷发送播放控制指令
 */
class YouKuMoviesControlImpl {
    private static final String YOUKU_TV_ACTION_NAME = "com.tv.yingshi.aiasr";
    private static final String EXTRA_TYPE = "type";

    private final Context context;

    YouKuMoviesControlImpl(Context context) {
        this.context = context;
    }

    void play() {
        commonTvControl("play");
    }

    void pausePlay() {
        commonTvControl("pause");
    }

    void resumePlay() {
        commonTvControl("continue");
    }

    void quitPlay() {
        commonTvControl("back");
    }

    void fastForward(long s) {
        seekTvControl("fastforward", String.valueOf(s));
    }

    void fastBackward(long s) {
        seekTvControl("fastbackward", String.valueOf(s));
    }

    void playEpisodes(int ep) {
        playAnEpisodeTvControl("select", String.valueOf(ep));
    }

    void playLastEpisodes() {
        commonTvControl("previous");
    }

    void playNextEpisodes() {
        commonTvControl("next");
    }

    void seek(long s) {
        // Shares seekTvControl with fast forward and fast backward. Only the type word sets it
        // apart.
        seekTvControl("skipforward", String.valueOf(s));
    }

    void fullScreen() {
        commonTvControl("fullscreen");
    }

    void exitFullScreen() {
        commonTvControl("unfullscreen");
    }

    private void commonTvControl(String type) {
        Intent intent = new Intent();
        intent.setAction(YOUKU_TV_ACTION_NAME);
        intent.putExtra(EXTRA_TYPE, type);
        context.sendBroadcast(intent);
    }

    /**
     * sTime is already a string, formatted by the calling method.
     */
    private void seekTvControl(String type, String sTime) {
        Intent intent = new Intent();
        intent.setAction(YOUKU_TV_ACTION_NAME);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra("time", sTime);
        context.sendBroadcast(intent);
    }

    /**
     * The episode number travels under the index key as a String.
     */
    private void playAnEpisodeTvControl(String type, String ep) {
        Intent intent = new Intent();
        intent.setAction(YOUKU_TV_ACTION_NAME);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra("index", ep);
        context.sendBroadcast(intent);
    }
}
