/*
 * Reads and writes Android's hidden android.os.SystemProperties through reflection, because the
 * class is not part of the public SDK. Each getter loads the class, looks up the static method
 * with exactly matching parameter types, and invokes it with the key and default. An
 * IllegalArgumentException is passed on to the caller. Any other failure, such as a class or
 * method not found, access denied or a null key, gives back the caller's default, or an empty
 * string for the one-argument get. Writing goes through set, which reports nothing back.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {
    private String TAG = getClass().getSimpleName();

    /**
     * Private, so the class is used only through its static methods.
     */
    private SystemPropertiesProxy() {
    }

    /**
     * Returns the property value, or an empty string when the lookup fails in any way other than
     * an IllegalArgumentException.
     */
    public static String get(Context context, String key)
            throws IllegalArgumentException
    {
        String ret = "";
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            // getMethod matches exact parameter types, so the single String.class selects the
            // get(String) overload.
            Method get = SystemProperties.getMethod("get", paramTypes);
            Object[] params = new Object[1];
            // A null key makes this constructor throw NullPointerException, which the general
            // catch turns into the empty result.
            params[0] = new String(key);
            // The target is static, so invoke ignores the receiver; the Class object only fills
            // that slot.
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            // Rethrown so callers see argument problems from the reflective call instead of a
            // silent empty value.
            throw iAE;
        }
        catch (Exception e) {
        }
        return ret;
    }

    public static String get(Context context, String key, String defaultValue)
            throws IllegalArgumentException
    {
        String value;
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            Object[] params = new Object[2];
            params[0] = new String(key);
            // A null defaultValue also throws here, so the catch assigns that null back as the
            // result.
            params[1] = new String(defaultValue);
            value = (String) get.invoke(SystemProperties, params);
        }
        catch (IllegalArgumentException iAE) {
            throw iAE;
        }
        catch (Exception e)
        {
            value = defaultValue;
        }
        
        return value;
    }

    public static Integer getInt(Context context, String key, int def)
            throws IllegalArgumentException
    {
        // The boxed default is set first so every path has a value; e.g. getInt(ctx, key, 3) with
        // the class unavailable returns 3.
        Integer value = Integer.valueOf(def);
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            // int.class rather than Integer.class, because the looked-up signature takes a
            // primitive; invoke unboxes the Integer argument below.
            paramTypes[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", paramTypes);

            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Integer(def);
            value = ((Integer) get.invoke(SystemProperties, params));
        }
        catch (IllegalArgumentException iAE) {
            throw iAE;
        }
        catch (Exception e)
        {
            value = Integer.valueOf(def);
        }
        return value;
    }

    public static Long getLong(Context context, String key, long def)
            throws IllegalArgumentException
    {
        Long value = Long.valueOf(def);
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = long.class;
            // Same pattern as getInt, matching getLong(String, long).
            Method get = SystemProperties.getMethod("getLong", paramTypes);

            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Long(def);
            value = ((Long) get.invoke(SystemProperties, params));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        }
        catch (Exception e)
        {
            value = Long.valueOf(def);
        }
        return value;
    }

    public static Boolean getBoolean(Context context, String key,
                                     boolean def) throws IllegalArgumentException
    {
        Boolean value = Boolean.valueOf(def);
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = boolean.class;
            // Same pattern, matching getBoolean(String, boolean).
            Method get = SystemProperties.getMethod("getBoolean", paramTypes);
            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Boolean(def);
            value = ((Boolean) get.invoke(SystemProperties, params));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        }
        catch (Exception e)
        {
            value = Boolean.valueOf(def);
        }
        return value;
    }

    /**
     * Writes a property. Unlike the getters it needs no Context and loads the class with
     * Class.forName. Failures other than IllegalArgumentException, such as a missing class or an
     * exception inside the call, are swallowed, so callers get no sign that the value was not
     * written.
     */
    public static void set(String K, String V) throws IllegalArgumentException
    {
        try
        {
            @SuppressWarnings("rawtypes")
            Class spcls = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method set = spcls.getMethod("set", paramTypes);
            Object[] params = new Object[2];
            // A null K or V throws NullPointerException here and is swallowed like the other
            // failures.
            params[0] = new String(K);
            params[1] = new String(V);
            set.invoke(spcls, params);
        }
        catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }
}
