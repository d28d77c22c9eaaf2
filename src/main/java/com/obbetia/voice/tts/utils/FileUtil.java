package com.obbetia.voice.tts.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the downloads (update files, DSP firmware): the file name of a download url,
 * md5 of a file (lower-case hex) and whether a file with that md5 is already there, deletion.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * The last path segment of the url, without query or fragment, e.g.
     * "http://host/a/wake_v6.bin?x=1" gives "wake_v6.bin".
     */
    public static String getFileNameOfDownLoadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExistOfMd5(String dir, String fileName, String md5) {
        return isFileExistOfMd5(new File(dir, fileName), md5);
    }

    /**
     * True when the file exists and its md5 equals md5 (case ignored); an empty md5 never matches.
     */
    public static boolean isFileExistOfMd5(File file, String md5) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(md5)) {
            return false;
        }
        return md5.equalsIgnoreCase(getMd5FromFile(file));
    }

    /**
     * Lower-case hex md5 of the file, "" when it cannot be read.
     */
    public static String getMd5FromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "getMd5FromFile: " + e.getMessage());
            return "";
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
