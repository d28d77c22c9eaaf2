/*
 * Thin wrappers over Android's Base64 with DEFAULT flags, which pad output and insert line breaks.
 */
package com.obbetia.ai.ourex.common.utils;

import android.util.Base64;

public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

}
