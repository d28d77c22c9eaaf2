package com.obbetia.angel.voice.utils.algorithm;

import com.obbetia.angel.voice.utils.ByteUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 signatures of the request bodies.
 */
public class Sha265Utils {

    private static final String HMAC_SHA256 = "HmacSHA256";

    /**
     * Lower-case hex HMAC-SHA256 of data (UTF-8) under key (UTF-8).
     */
    public static String hmacSHA256(String key, String data) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA256);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
        return ByteUtils.bytesToHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
