package com.obbetia.angel.voice.utils;

import java.util.Base64;

/**
 * Base64 for the request headers (customkey1..3): standard alphabet, padded, no line breaks.
 */
public class Base64Utils {

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }
}
