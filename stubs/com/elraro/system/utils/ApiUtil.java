package com.elraro.system.utils;

import android.content.Context;

/**
 * Stand-in for the TV system SDK's platform helper: whether the TV-OS is the new platform (the
 * virtual input API is there), and whether the teen mode is on. The stand-in TV is a new
 * platform with teen mode off.
 */
public class ApiUtil {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static boolean isNewPlatform() {
        return true;
    }

    public static boolean getIsTeenModeOpen() {
        return false;
    }
}
