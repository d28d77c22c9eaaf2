package com.obbetia.framework.utils.internel;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for the TV framework's process helper: stops a package through ActivityManager.
 */
public class SystemUtil {

    public static void killCurrentRunningPackage(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && packageName != null) {
            am.killBackgroundProcesses(packageName);
        }
    }
}
