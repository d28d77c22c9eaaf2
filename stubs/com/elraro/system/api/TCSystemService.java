package com.elraro.system.api;

import android.content.Context;
import android.media.AudioManager;

import com.elraro.system.callback.ScreenShotCallback;
import com.elraro.system.data.PowerTimeEvent;
import com.elraro.system.data.SkyScreenshotRetData;
import com.elraro.system.define.TCSystemConfigDefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV system service (mute, audio-only mode, TV name, standby, power-time
 * events, ids). Mute goes through AudioManager's music stream, like the SAL audio module; the
 * rest it keeps and answers. It has no screen to capture: a screenshot answers
 * EVENT_SCREENSHOT_FAIL. The session and activation ids are unknown here ("").
 */
public class TCSystemService {

    private static TCSystemService instance;

    private Context context;
    private boolean audioOnly;
    private String tvName = "TV";
    private boolean standby;
    private boolean aiScreen;
    private final List<PowerTimeEvent> powerTimeEvents = new ArrayList<>();

    private TCSystemService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TCSystemService getInstance(Context context) {
        if (instance == null) {
            instance = new TCSystemService(context);
        } else if (context != null) {
            // the TV's state is kept; the audio goes to the caller's (current) application
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public void setMute(boolean mute) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    public synchronized void setAudioOnlyMode(boolean enable) {
        audioOnly = enable;
    }

    public synchronized boolean isInAudioOnlyMode() {
        return audioOnly;
    }

    public void getScreenshotWithUI(int maxWidth, int maxHeight, ScreenShotCallback callback) {
        if (callback != null) {
            callback.onScreenShotCallback(new SkyScreenshotRetData(
                    TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_FAIL, null, 0, 0));
        }
    }

    public boolean isSupportScreenshot() {
        return false;
    }

    public synchronized String getTVName() {
        return tvName;
    }

    public synchronized void setTVName(String name) {
        tvName = name;
    }

    public synchronized void startStandby() {
        standby = true;
    }

    public synchronized void adServiceSetStandby() {
        standby = true;
    }

    public synchronized void setAIScreenMode(boolean open) {
        aiScreen = open;
    }

    public synchronized void regPowerTimeEvent(PowerTimeEvent event) {
        powerTimeEvents.add(event);
    }

    public synchronized void unRegPowerTimeEvent(PowerTimeEvent event) {
        powerTimeEvents.remove(event);
    }

    public String getSystemSessionId() {
        return "";
    }

    public String getActiveId() {
        return "";
    }
}
