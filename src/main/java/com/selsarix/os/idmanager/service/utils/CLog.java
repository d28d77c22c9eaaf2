package com.selsarix.os.idmanager.service.utils;

import android.util.Log;

/**
 * Log helper of the ID manager: every tag is prefixed so the service's lines can be filtered.
 */
public class CLog {
    private static final String PREFIX = "IdManager-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
