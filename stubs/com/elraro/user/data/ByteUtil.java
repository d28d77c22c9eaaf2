package com.elraro.user.data;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the account SDK's reply decoders: the account service answers text (UTF-8);
 * a boolean is "true" or "false".
 */
public class ByteUtil {

    public static String getStringFromBytes(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static boolean getBoolFromByte(byte[] data) {
        return "true".equalsIgnoreCase(getStringFromBytes(data));
    }

    /** The token of the given type is the reply's text. */
    public static String parseToken(String type, byte[] data) {
        return getStringFromBytes(data);
    }
}
