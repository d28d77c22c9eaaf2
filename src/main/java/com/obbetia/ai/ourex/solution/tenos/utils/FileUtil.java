package com.obbetia.ai.ourex.solution.tenos.utils;

import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the solution: the directory of saved PCM and file copies.
 */
public class FileUtil {

    /**
     * The "pcm" directory in the app's files directory, created when missing.
     */
    public static String getPcmDir() {
        File dir = new File(SystemServiceManager.getAppContext().getFilesDir(), "pcm");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Copies the file source to target (replaced if present); false when the source is missing
     * or the copy fails.
     */
    public static boolean copyToFile(String source, String target) {
        File src = new File(source);
        if (!src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            Util.closeQuietly(in);
            Util.closeQuietly(out);
        }
    }
}
