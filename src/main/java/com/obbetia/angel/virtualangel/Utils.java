/*
 * Static helpers that check which apps are installed, used to find which of two known voice
 * packages is present.
 */
package com.obbetia.angel.virtualangel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * 某个包名的app是否已安装
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // Collects the names of all installed packages and checks whether the given name is among
        // them; any exception from the package manager yields false.
        try {
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> pkgList = manager.getInstalledPackages(0);
            List<String> packageList = new ArrayList<>();
            if (pkgList != null) {
                for (int i = 0; i < pkgList.size(); i++) {
                    packageList.add(pkgList.get(i).packageName);
                }
            }
            if (packageList.contains(packageName)){
                return true;
            }else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks the two package names in a fixed order and returns the first one installed, or an
     * empty string when neither is installed.
     */
    public static String getInstalledVoicePkg(Context context){
        if (Utils.checkApkExist(context, "com.obbetia.angel.voice")){
            return "com.obbetia.angel.voice";
        }else if (Utils.checkApkExist(context, "com.obbetia.lafite.srtnj.speechserver")){
            return "com.obbetia.lafite.srtnj.speechserver";
        }
        return "";
    }
}
