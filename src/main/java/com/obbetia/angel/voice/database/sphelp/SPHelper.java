/*
 * Every read and write goes through the one static SharedPreferences held in sPreferences. Each
 * save overload writes with apply and then sends a notice on the URI for the type that matches the
 * overload. An observer must therefore watch the same type and key that were saved. If the
 * application context is null, initHelp leaves the store closed.
 */
package com.obbetia.angel.voice.database.sphelp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obbetia.ai.ourex.common.utils.SystemServiceManager;

/**
 * The app's settings store: one SharedPreferences file, opened by initHelp (VoiceApplication.onCreate)
 * with the application's context. Each save announces the change on the key's ConstantUtil URI. Before initHelp every
 * read gives its default and a save is dropped.
 */
public class SPHelper {
    public static final String SP_NAME = "voice_sp";
    private static Context sContext;
    private static SharedPreferences sPreferences;

    /**
     * May be called again. getSharedPreferences opens the same file, so values already saved are
     * kept.
     */
    protected static void initHelp() {
        sContext = SystemServiceManager.getAppContext();
        if (sContext != null) {
            sPreferences = sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Removes every key but sends no change notice, so observers are not told.
     */
    protected static void clear() {
        if (sPreferences != null) {
            sPreferences.edit().clear().apply();
        }
    }

    /**
     * A failure to send the notice is printed and swallowed, so a save never throws because of it.
     */
    private static void notifyChange(String type, String key) {
        try {
            sContext.getContentResolver().notifyChange(Uri.parse(ConstantUtil.getUriString(type, key)), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save(String key, String value) {
        if (sPreferences != null) {
            // apply updates the in-memory values at once and writes the file later. A read right
            // after the save therefore already sees the new value.
            sPreferences.edit().putString(key, value).apply();
            notifyChange(ConstantUtil.TYPE_STRING, key);
        }
    }

    public static void save(String key, int value) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(key, value).apply();
            notifyChange(ConstantUtil.TYPE_INT, key);
        }
    }

    public static void save(String key, long value) {
        if (sPreferences != null) {
            sPreferences.edit().putLong(key, value).apply();
            notifyChange(ConstantUtil.TYPE_LONG, key);
        }
    }

    public static void save(String key, boolean value) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(key, value).apply();
            notifyChange(ConstantUtil.TYPE_BOOLEAN, key);
        }
    }

    public static void save(String key, float value) {
        if (sPreferences != null) {
            sPreferences.edit().putFloat(key, value).apply();
            notifyChange(ConstantUtil.TYPE_FLOAT, key);
        }
    }

    /**
     * All types share one key space. Once the store is open, reading a key stored as another type
     * throws ClassCastException, for example getString on a key saved with save(key, 5).
     */
    public static String getString(String key, String defValue) {
        return sPreferences == null ? defValue : sPreferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sPreferences == null ? defValue : sPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sPreferences == null ? defValue : sPreferences.getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences == null ? defValue : sPreferences.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return sPreferences == null ? defValue : sPreferences.getFloat(key, defValue);
    }
}
