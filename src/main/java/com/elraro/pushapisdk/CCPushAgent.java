/*
 * Static entry point that owns the single core and tracker; init wires the application context,
 * register queues registration, and debug toggles SDK logging.
 */
package com.elraro.pushapisdk;

import android.content.Context;

public class CCPushAgent {
    /**
     * Logging stays on until debug(false) is called.
     */
    private static boolean isDebug = true;

    private static final CCPushCore _pushCore = new CCPushCore();

    private static final CCPushTrack _pushTrack = new CCPushTrack();


    public static Context mContext;


    /**
     * A null context is ignored, leaving the core uninitialized.
     */
    public static void init(Context context) {
        if (context != null) {
            mContext = context;
            _pushCore._init(context);
        }
    }

    public static void register(String appId, String appKey) {
        _pushCore._register(appId, appKey);
    }

    public static void onDestroy() {
        _pushCore._onDestroy();
    }


    public static void debug(boolean isDebug) {
        CCPushAgent.isDebug = isDebug;
    }

    public static boolean getDebug() {
        return CCPushAgent.isDebug;
    }


    /**
     * Package-private so only SDK classes reach the core.
     */
    static CCPushCore getCore() {
        return _pushCore;
    }


    public static CCPushTrack getTrack() {
        return _pushTrack;
    }


}
