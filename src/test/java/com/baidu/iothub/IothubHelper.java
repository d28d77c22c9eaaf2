package com.baidu.iothub;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Plays the IoT hub plugin's helper class in the tests (the plugin is outside code, installed at
 * run time): MD5 signatures and passwords, and the stored device list kept in memory.
 */
public class IothubHelper {

    static String stored = "";
    static String coreKey;

    public static String generateSignature(String src, String salt, String timestamp) throws Exception {
        return md5(src + salt + timestamp);
    }

    public static String generatePassword(Context context, String timestamp, String encryptType) throws Exception {
        return md5(coreKey + timestamp + encryptType);
    }

    public static boolean setIoTCoreKey(Context context, String key, String secret) {
        coreKey = key;
        return true;
    }

    public static void saveInnerDeviceInfo(Context context, String infos) {
        stored = infos;
    }

    public static String getInnerDeviceInfo(Context context) {
        return stored;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
