/*
 * Trims a string and also strips leading ideographic spaces (U+3000), which String.trim leaves;
 * null or empty input gives an empty string.
 */
package com.obbetia.angel.voice.utils;

import android.text.TextUtils;

public class TextUtil {
    public static String trim(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String temp = content.trim();
        while (temp.startsWith("\u3000")) {
            temp = temp.substring(1).trim();
        }
        return temp;
    }
}
