package com.selsarix.crypto;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the maker's crypto SDK, over javax.crypto: encrypts text with an RSA public key
 * (Base64 X.509) in RSA/ECB/PKCS1Padding; the cipher text is Base64. null when the key or the
 * text can't be used.
 */
public class CryptoMixedUtil {

    public static AfterEncryption encrypt(String plainText, String publicKeyBase64) {
        if (plainText == null || publicKeyBase64 == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return new AfterEncryption(Base64.getEncoder().encodeToString(out));
        } catch (Exception e) {
            return null;
        }
    }
}
