/*
 * Static wrappers send messages at four Android log levels under one fixed tag, each gated by one
 * DEBUG flag.
 */
package com.obbetia.ai.ourex.diagnose.ccomm;

import android.util.Log;

public class FoundLogs {

    /**
     * Not final and read at each call, so setting it false silences all four methods.
     */
    private static boolean DEBUG = true;
    private static String TAG = "FoundLogs";

    public static void d(String debugInfo) {
        if (DEBUG) {
            Log.d(TAG, debugInfo);
        }
    }

    public static void w(String warnInfo) {
        if (DEBUG) {
            Log.w(TAG, warnInfo);
        }
    }

    public static void e(String errInfo) {
        if (DEBUG) {
            Log.e(TAG, errInfo);
        }
    }

    public static void i(String info) {
        if (DEBUG) {
            Log.i(TAG, info);
        }
    }

}
