package com.obbetia.voice.tts.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * Wraps the hidden android.os.SystemProperties class through reflection, so every method here
 * returns null or the given default instead of throwing when the platform class or method is
 * unavailable.
 */
public class SystemProperties {

    /**
     * Cached after the first successful lookup; it stays null while lookups fail, so each later
     * call tries again.
     */
    private static Class<?> CLS;

    /**
     * Get the value for the given key.
     *
     * @param key the key to lookup
     * @return the value, or null if the reflective call fails
     */
    public static String get(String key) {
        return call("get", new Class[]{String.class}, key);
    }

    /**
     * Get the value for the given key.
     *
     * @param key the key to lookup
     * @param def a default value passed to the system call
     * @return the value, or null if the reflective call fails
     */
    public static String get(String key, String def) {
        return call("get", new Class[]{String.class, String.class}, key, def);
    }

    /**
     * Get the value for the given key as an int.
     *
     * @param key the key to lookup
     * @param def a default value to return
     * @return the value, or {@code def} if the reflective call fails
     */
    public static int getInt(String key, int def) {
        // Method.invoke boxes the primitive result into an Integer; null here means only that the
        // reflective call failed.
        Integer value = (Integer) call("getInt", new Class[]{String.class, Integer.TYPE}, key, def);
        if (value != null) {
            return value;
        } else {
            return def;
        }
    }

    /**
     * Get the value for the given key as a long.
     *
     * @param key the key to lookup
     * @param def a default value to return
     * @return the value, or {@code def} if the reflective call fails
     */
    public static long getLong(String key, long def) {
        Long value = (Long) call("getLong", new Class[]{String.class, Long.TYPE}, key, def);
        if (value != null) {
            return value;
        } else {
            return def;
        }
    }

    /**
     * Get the value for the given key as a boolean.
     *
     * @param key the key to lookup
     * @param def a default value to return
     * @return the value, or {@code def} if the reflective call fails
     */
    public static boolean getBoolean(String key, boolean def) {
        Boolean value = (Boolean) call("getBoolean", new Class[]{String.class, Boolean.TYPE}, key, def);
        if (value != null) {
            return value;
        } else {
            return def;
        }
    }

    /**
     * Set the value for the given key.
     */
    public static void set(String key, String val) {
        call("set", new Class[]{String.class, String.class}, key, val);
    }

    /**
     * Register a listener for changes to system properties.
     *
     * @param callBack a Runnable that will be executed when the system property changes.
     */
    public static void addChangeCallback(Runnable callBack) {
        call("addChangeCallback", new Class[]{Runnable.class}, callBack);
    }

    /**
     * Invoke the registered change callbacks.
     */
    static void callChangeCallbacks() {
        // A null parameter-type array makes getDeclaredMethod look up the no-argument overload.
        call("callChangeCallbacks", null);
    }

    /**
     * Report that system properties have changed.
     */
    public static void reportSyspropChanged() {
        call("reportSyspropChanged", null);
    }

    // Invokes the hidden android.os.SystemProperties method by reflection; null on any failure
    @SuppressLint("PrivateApi")
    private static <R> R call(String method, Class[] clazz, Object... param) {
        if (CLS == null) {
            try {
                CLS = Class.forName("android.os.SystemProperties");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        if (CLS != null) {
            try {
                Method m = CLS.getDeclaredMethod(method, clazz);
                // Lets the call go through even when the looked-up method is not public.
                m.setAccessible(true);
                return (R) m.invoke(null, param);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
