package com.baidu.iothub;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the helper class of the IoT hub plugin (com.baidu.iothubplugin, outside code installed
 * at run time; IoTSecurity, DeviceRegister and DeviceInfoCache load this class through the plugin's
 * class loader): MD5 signatures and passwords, the IoT Core key the passwords are made with, and the
 * registered devices' list, kept in the app's preferences.
 */
public class IothubHelper {

    private static final String PREFS = "iothubplugin";
    private static String coreKey;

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
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("devices", infos).apply();
    }

    public static String getInnerDeviceInfo(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("devices", "");
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
