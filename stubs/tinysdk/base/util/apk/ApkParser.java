package tinysdk.base.util.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Stand-in for the Tiny SDK's APK reader: the package name of an APK file, through
 * PackageManager.getPackageArchiveInfo; null when the file is not an APK.
 */
public class ApkParser {

    public static String getPackageName(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? null : info.packageName;
    }
}
