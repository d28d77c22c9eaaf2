/*
 * Checks whether a specific service package is installed at or above a fixed version code;
 * ProviderUtil uses the answer to pick its provider authority.
 */
package com.selsarix.os.idmanager.client.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionUtil {
    public static boolean isSupportedOneId(Context context) {
        PackageInfo ccosPackageInfo = getCcosPackageInfo(context);
        // A missing package maps to -1, so the check fails.
        int versionCode = ccosPackageInfo == null ? -1 : ccosPackageInfo.versionCode;
        Log.d("IdManager-VersionUtil", "isSupportedOneId: versionCode: " + versionCode);
        return versionCode >= 1100010;
    }

    /**
     * Any exception, including the package not being found, becomes null rather than propagating.
     */
    private static PackageInfo getCcosPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo("com.selsarix.os.ccosservice", 0);
        } catch (Exception e) {
            Log.d("IdManager-VersionUtil", "getInfoByPackageName, exception: " + e.getMessage());
            return null;
        }
    }
}
