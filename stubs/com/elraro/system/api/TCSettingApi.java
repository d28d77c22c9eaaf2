package com.elraro.system.api;

import android.content.Context;

/**
 * Stand-in for the TV system SDK's settings API: the wallpaper mode's auto-sleep time in minutes,
 * kept and answered.
 */
public class TCSettingApi {

    private static int wallpaperModeAutoSleepTime;

    public TCSettingApi(Context context) {
    }

    public int getWallpaperModeAutoSleepTime() {
        return wallpaperModeAutoSleepTime;
    }

    public void setWallpaperModeAutoSleepTime(int minutes) {
        wallpaperModeAutoSleepTime = minutes;
    }
}
