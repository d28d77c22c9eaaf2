/*
 * Maps a device path to a USB bus number and decides, from the device model and type in system
 * properties, whether a bus counts as having echo. Only the four model_type keys in the table
 * restrict the answer.
 */
package com.obbetia.ai.ourex.common.utils;

import java.util.HashMap;
import java.util.Map;

public class USBPlugUtil {
    private static final Map<String, Integer> ECHO_BUS_ID_MAP = new HashMap<>();

    static {
        ECHO_BUS_ID_MAP.put("8N01_Q5A", 1);
        ECHO_BUS_ID_MAP.put("8N01_Q6A", 1);
        ECHO_BUS_ID_MAP.put("9S89_S8A", 4);
        ECHO_BUS_ID_MAP.put("9S52_Q4A", 2);
    }

    /**
     * Returns the fifth slash-separated segment as an int, e.g. "/a/b/c/3" splits to ["", "a",
     * "b", "c", "3"] and gives 3; any failure in the try yields -1.
     */
    public static int getBusId(String devpath) {
        String[] items = devpath.split("/");
        if (items.length > 3) {
            try {
                return Integer.parseInt(items[4]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static boolean isUsbHasEcho(int busId) {
        String key = SystemProperties.get("ro.build.skymodel", "")
                + "_" + SystemProperties.get("ro.build.skytype", "");
        // Keys not in the table accept every bus; a listed key accepts only its mapped bus.
        return !ECHO_BUS_ID_MAP.containsKey(key) || ECHO_BUS_ID_MAP.get(key) == busId;
    }
}
