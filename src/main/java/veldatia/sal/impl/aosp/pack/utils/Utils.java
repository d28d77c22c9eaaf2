package veldatia.sal.impl.aosp.pack.utils;

import android.content.Context;

import java.io.File;

/**
 * Helpers of the silent installer.
 */
public class Utils {

    /**
     * Lets the package manager read an archive in this app's files: the file and the folders up
     * to the app's data folder become readable by all.
     */
    public static void chmodArchive(String archive, Context context) {
        File file = new File(archive);
        file.setReadable(true, false);
        String dataDir = context.getApplicationInfo().dataDir;
        for (File dir = file.getParentFile(); dir != null && dataDir != null
                && dir.getPath().startsWith(dataDir); dir = dir.getParentFile()) {
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
    }
}
