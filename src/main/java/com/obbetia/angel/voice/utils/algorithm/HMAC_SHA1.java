/*
 * Computes HMAC-SHA1 signatures of a string under a string key in two output forms: hmacSha1 gives
 * Base64, and encrypt gives the string from ByteUtils.bytesToHex. Both return an empty string for
 * empty input or any failure instead of throwing.
 */
package com.obbetia.angel.voice.utils.algorithm;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obbetia.angel.voice.utils.ByteUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_SHA1 {

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static final String ENCODING = "UTF-8";

    private static final String TAG = "HMAC_SHA1";

    /**
     * Converts key and value with the platform default charset, so non-ASCII input may sign
     * differently from encrypt, which uses UTF-8. Base64.DEFAULT ends the result with a newline:
     * the 20-byte MAC becomes 28 characters plus that newline.
     */
    public static String hmacSha1(String value, String key) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(value.getBytes());
            return Base64.encodeToString(rawHmac, Base64.DEFAULT);
        } catch (Exception e) {
            Log.d(TAG, "getHmacSha1: Exception  = " + e.getMessage());
            return "";
        }
    }

    public static String encrypt(String value, String key) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return "";
        }
        String encryptedStr = "";
        try {
            byte[] secretByte = key.getBytes(ENCODING);
            SecretKeySpec spec = new SecretKeySpec(secretByte, HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(spec);
            byte[] bytes = mac.doFinal(value.getBytes(ENCODING));
            // This is the same MAC as hmacSha1 for ASCII input, only converted by bytesToHex
            // instead of Base64. On failure the log below still runs and reports the empty result.
            encryptedStr = ByteUtils.bytesToHex(bytes);
        } catch (Exception e) {
            Log.e(TAG, "HMACSHA1加密失败：" + e.getMessage());
        }
        Log.d(TAG, "HMACSHA1加密结果：" + encryptedStr);
        return encryptedStr;
    }

}
