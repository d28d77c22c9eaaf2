/*
 * Computes an HMAC-SHA256 digest with the JCA Mac API and renders it as lower-case hex text.
 */
package com.obbetia.ai.ourex.solution.tenos.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 signatures of the request texts.
 */
public class HMacSha256 {

    /**
     * Lower-case hex HMAC-SHA256 of message (UTF-8) under secret (UTF-8).
     */
    public static String HMACSHA256(String message, String secret) throws Exception {
        // Throws NoSuchAlgorithmException if the provider lacks HmacSHA256; the method declares
        // Exception, so callers must handle it.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] hash = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xff turns a negative byte into its 0 to 255 value, so -1 prints as
            // "ff" and 10 as "0a". The 32-byte digest always yields 64 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
