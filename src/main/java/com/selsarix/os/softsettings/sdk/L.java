/*
 * Wraps android.util.Log so every message goes out under one shared tag, optionally prefixed by a
 * caller tag as "tag - msg". Debug output can be switched off globally through init, while info,
 * warning and error calls always log.
 */
package com.selsarix.os.softsettings.sdk;

import android.util.Log;

public class L {
    private static final String TAG="soft_settings";
    /**
     * Defaults to true, so debug lines print until init(false) is called.
     */
    private static boolean debug = true;
    public static  void init(boolean isDebug){
        debug = isDebug;
    }
    public static void d(String tag, String msg){
        if(debug){
            Log.d(TAG, tag+" - "+msg);
        }
    }
    public static void i(String tag, String msg){
        Log.i(TAG, tag+" - "+msg);
    }
    public static void w(String tag, String msg){
        Log.w(TAG, tag+" - "+msg);
    }
    public static void e(String tag, String msg){
        Log.e(TAG, tag+" - "+msg);
    }
    public static void d(String msg){
        if(debug){
            Log.d(TAG, msg);
        }
    }
    public static void i(String msg){
        Log.i(TAG, msg);
    }
    public static void w(String msg){
        Log.w(TAG, msg);
    }
    public static void e(String msg){
        Log.e(TAG, msg);
    }

}
