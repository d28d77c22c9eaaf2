package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

/**
 * Stand-in for the TV framework's process-wide context holder, set by SkyApplication.init.
 */
public class SkyContext {

    public static Context context;

    public static Context getContext() {
        return context;
    }
}
