package com.selsarix.os.idmanager.service.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 request signing of the id server (headers X-HMAC-*): the body is sent as its
 * SHA-256 digest, and the signature covers method, path, date and that digest.
 */
public class HmacAuthUtil {
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** "SHA-256=" + Base64 of the body's SHA-256. */
    public static String hmacAuthBodyGenerate(String body) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            return "SHA-256=" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The current time in HTTP date form (RFC 1123, GMT). */
    public static String gmtTimeGenerate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Base64 HMAC-SHA256 of "POST {path}\ndate: {date}\nx-hmac-digest: {digest}". */
    public static String hmacAuthHeaderGenerate(String date, String path, String digest) {
        String signingString = "POST " + path + "\ndate: " + date + "\nx-hmac-digest: " + digest;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(signingString.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
