package com.obbetia.framework.skysdk.logger;

import android.util.Log;

/**
 * Stand-in for the TV framework's logger: writes to android.util.Log.
 */
public class SkyLogger {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
