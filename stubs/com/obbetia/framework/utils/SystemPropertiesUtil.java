package com.obbetia.framework.utils;

import android.os.SystemProperties;

/**
 * Stand-in for the TV framework's system property helper: android.os.SystemProperties.
 */
public class SystemPropertiesUtil {

    public static String getProperty(String key) {
        return SystemProperties.get(key, "");
    }
}
