/*
 * Stores and reads player settings as strings in the running Application's private
 * shared-preferences file; when no Application is running, both methods do nothing.
 */
package com.elraro.framework.player.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

/**
 * Player settings kept for the running program (resolution, display mode), by key.
 */
public class SkyShareData {

    private static final String SHARED_NAME = "player_share_data";

    public static void setSharedValue(String key, String value) {
        Application app = ActivityThread.currentApplication();
        // A null value is dropped rather than stored, and apply() writes asynchronously.
        if (app == null || value == null) {
            return;
        }
        app.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSharedValue(String key) {
        Application app = ActivityThread.currentApplication();
        // When there is no application or the key is unknown, the result is the empty string, not
        // null.
        if (app == null) {
            return "";
        }
        return app.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
