/*
 * Wraps one private preferences file; put picks the typed setter from the value's runtime class,
 * and get picks the typed getter from the default's class.
 */
package com.obbetia.voice.tts.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The TTS module's preferences (volume, configuration switches). get answers in the type of the
 * default it is given.
 */
public class SPUtils {

    private static final String FILE_NAME = "vera_tts";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and every other type go in through toString, so a Double is read back only
            // as a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously; the new value is visible to reads at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Reached for a String, null or any other default, which must then be a String or null for
        // the cast; a key stored under another type throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
