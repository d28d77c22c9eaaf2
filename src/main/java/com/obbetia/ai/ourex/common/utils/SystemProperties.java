/*
 * Each method hands its arguments straight to the matching android.os.SystemProperties call and
 * adds no logic or caching of its own.
 */
package com.obbetia.ai.ourex.common.utils;

/**
 * Reads and writes the device's system properties (persist.sys.*, ro.build.* ...) through the
 * platform's android.os.SystemProperties.
 */
public class SystemProperties {

    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }

    /**
     * def comes back when the key is not set.
     */
    public static String get(String key, String def) {
        return android.os.SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return android.os.SystemProperties.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return android.os.SystemProperties.getBoolean(key, def);
    }

    public static void set(String key, String value) {
        android.os.SystemProperties.set(key, value);
    }
}
