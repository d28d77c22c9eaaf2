package com.obbetia.framework.skysdk.properties;

import android.os.SystemProperties;

/**
 * Stand-in for the TV's general configuration (per-model feature switches and values). The
 * stand-in reads each key from the system property of the same name; an unset key is "" (false).
 */
public class SkyGeneralProperties {

    public enum GeneralPropKey {
        SUPPORT_BLE_REMOTE, SUPPORT_SCREENSAVER, NEED_SCREENSAVER
    }

    public static String getProperty(String key) {
        return SystemProperties.get(key, "");
    }

    public static String getProperty(GeneralPropKey key) {
        return getProperty(key.toString());
    }

    public static boolean getBoolProperty(String key) {
        return "true".equalsIgnoreCase(getProperty(key)) || "1".equals(getProperty(key));
    }
}
