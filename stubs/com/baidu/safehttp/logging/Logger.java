package com.baidu.safehttp.logging;

import android.util.Log;

/**
 * Stand-in for the secure HTTP SDK's logger: writes to android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
