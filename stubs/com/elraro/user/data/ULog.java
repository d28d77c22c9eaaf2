package com.elraro.user.data;

import android.util.Log;

/**
 * Stand-in for the account SDK's logger: writes to android.util.Log.
 */
public class ULog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
