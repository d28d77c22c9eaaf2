package veldatia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the SAL library's helpers: debug switch, package checks, file reading and the TV-OS
 * version file's path.
 */
public class SalUtils {

    /** Where the TV-OS keeps its version file; the property can point elsewhere. */
    private static final String VERSION_FILE_PROP = "ro.selsarix.version_file";
    private static final String VERSION_FILE_DEFAULT = "/system/etc/selsarix_version.prop";

    public static boolean isDebug() {
        return Log.isLoggable("SAL", Log.DEBUG);
    }

    public static boolean checkAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemSign(Context context, String pkg) {
        try {
            return context.getPackageManager().checkSignatures("android", pkg) == PackageManager.SIGNATURE_MATCH;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isSystemApplication(Context context, String pkg) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The device's performance class from its SoC score (60 and above is high, as DeviceInfoImpl bands it). */
    public static boolean isHighPerformance() {
        try {
            return Integer.parseInt(SystemProperties.get("ro.build.soc_score", "").trim()) >= 60;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The file's lines joined, "" when it cannot be read. */
    public static String readFileByLines(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }

    /** The TV-OS version file's path, "" when there is none. */
    public static String getSelsaRixVersionFilePath() {
        String path = SystemProperties.get(VERSION_FILE_PROP, VERSION_FILE_DEFAULT);
        return new File(path).isFile() ? path : "";
    }
}
