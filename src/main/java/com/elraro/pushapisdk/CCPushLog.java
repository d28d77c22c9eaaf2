/*
 * Writes info and warning lines under one tag, only while the agent's debug flag is on.
 */
package com.elraro.pushapisdk;

import android.util.Log;

class CCPushLog {
    private static final String TAG = "CCPUSH_SDK";


    public static void i(String msg) {
        if (CCPushAgent.getDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (CCPushAgent.getDebug()) {
            Log.w(TAG, msg);
        }
    }
}
