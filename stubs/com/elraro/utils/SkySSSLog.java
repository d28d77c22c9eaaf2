package com.elraro.utils;

import android.util.Log;

/**
 * Stand-in for the maker's SDK logger: writes to android.util.Log.
 */
public class SkySSSLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
