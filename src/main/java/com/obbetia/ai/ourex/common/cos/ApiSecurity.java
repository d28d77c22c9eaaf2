package com.obbetia.ai.ourex.common.cos;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Signs the parameters of a call to the voice cloud's key service: the parameters sorted,
 * joined, and hashed with SHA-1 as lowercase hex.
 */
public class ApiSecurity {

    public static String sign(String[] params) {
        String[] sorted = params.clone();
        Arrays.sort(sorted);
        StringBuilder joined = new StringBuilder();
        for (String param : sorted) {
            joined.append(param);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
