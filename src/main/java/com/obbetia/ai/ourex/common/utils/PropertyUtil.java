package com.obbetia.ai.ourex.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a numbered series of system properties (prefix0, prefix1, ...) holding hexadecimal ids.
 */
public class PropertyUtil {

    /**
     * Collects the values of prefix + 0, 1, ... up to the first empty one; a value may carry a
     * leading "0x". Returns an empty array when the first is empty or a value is not hexadecimal.
     */
    public static int[] getPropertyByKey(String prefix) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (int i = 0; ; i++) {
                String value = SystemProperties.get(prefix + i, "").trim();
                if (TextUtils.isEmpty(value)) {
                    break;
                }
                if (value.startsWith("0x") || value.startsWith("0X")) {
                    value = value.substring(2);
                }
                ids.add((int) Long.parseLong(value, 16));
            }
        } catch (NumberFormatException e) {
            return new int[0];
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
