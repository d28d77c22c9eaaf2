/*
 * Every overload ends in one of the two four-argument methods, filled in with FILE_NAME and, where
 * no context is passed, SystemServiceManager.getAppContext(). Writes and reads are independent
 * calls, so a key should be read with a default of the type it was written with.
 * SharedPreferences' typed getters throw ClassCastException when the stored value has another
 * type, for example getInt on a key that put saved as a String.
 */
package com.obbetia.ai.ourex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed SharedPreferences access: the type of the default value (String, Integer, Boolean, Float,
 * Long) tells which getter reads the key. Without a context the application's context is used.
 */
public class SPUtils {
    /**
     * One of the files that a factory reset clears (Util.clearSharedPreferences).
     */
    public static final String FILE_NAME = "config";

    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    public static void put(String key, Object value) {
        put(SystemServiceManager.getAppContext(), key, value);
    }

    /**
     * Types other than Integer, Boolean, Float and Long are saved through toString. A Double 1.5
     * becomes the String "1.5", and a later get with default 0.0 matches no typed branch and
     * returns that String.
     */
    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context, fileName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value reaches putString as null, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so the
        // caller gets no result or I/O error.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, FILE_NAME, key, defaultValue);
    }

    public static Object get(String key, Object defaultValue) {
        return get(SystemServiceManager.getAppContext(), key, defaultValue);
    }

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context, fileName);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default, null included, reads the key as a String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
