/*
 * Wraps android.util.Log behind two static switches shared by the whole process. mEnable turns all
 * output off, and mLevel drops any call below that priority. Each method forwards to the matching
 * android.util.Log method only when both checks pass.
 */
package com.obbetia.angel.voice.api;

public class Log {

    private static boolean mEnable = true;


    /**
     * Defaults to VERBOSE, so every level prints until setLevel raises it; e.g.
     * setLevel(android.util.Log.WARN) keeps w and e and drops v, d and i.
     */
    private static int mLevel = android.util.Log.VERBOSE;

    /**
     * false silences all levels, whatever mLevel holds.
     */
    public static void setLogd(boolean enable) {
        mEnable = enable;
    }


    /**
     * The level is not checked; a value above ERROR, such as android.util.Log.ASSERT, silences
     * every method here.
     */
    public static void setLevel(int level) {
        mLevel = level;
    }

    public static void v(String tag, String msg) {
        if (mEnable && mLevel <= android.util.Log.VERBOSE) {
            android.util.Log.v(tag, msg);
        }
    }


    public static void d(String tag, String msg) {
        if (mEnable && mLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }


    public static void i(String tag, String msg) {
        if (mEnable && mLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
    }


    public static void w(String tag, String msg) {
        if (mEnable && mLevel <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
    }


    public static void e(String tag, String msg) {
        if (mEnable && mLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (mEnable && mLevel <= android.util.Log.VERBOSE) {
            android.util.Log.v(tag, msg, tr);
        }
    }


    public static void d(String tag, String msg, Throwable tr) {
        if (mEnable && mLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg, tr);
        }
    }


    public static void i(String tag, String msg, Throwable tr) {
        if (mEnable && mLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg, tr);
        }
    }


    public static void w(String tag, String msg, Throwable tr) {
        if (mEnable && mLevel <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg, tr);
        }
    }


    public static void e(String tag, String msg, Throwable tr) {
        if (mEnable && mLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg, tr);
        }
    }


}
