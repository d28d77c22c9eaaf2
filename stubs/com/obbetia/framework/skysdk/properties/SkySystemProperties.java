package com.obbetia.framework.skysdk.properties;

import android.os.SystemProperties;

/**
 * Stand-in for the TV framework's system property reader: android.os.SystemProperties.
 */
public class SkySystemProperties {

    public static String getProperty(String key) {
        return SystemProperties.get(key, "");
    }
}
