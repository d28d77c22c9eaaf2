/*
 * Turns one stored id back into text: the Base64 key, IV and ciphertext that Encryptor produced
 * are decoded and opened with AES-GCM and a 128-bit tag, then read as UTF-8.
 */
package com.selsarix.os.idmanager.service.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reverses Encryptor: the Base64 data, IV and key of one stored id give back the id.
 */
public class Decryptor {

    private static class Holder {
        private static final Decryptor INSTANCE = new Decryptor();
    }

    public static Decryptor getInstance() {
        return Holder.INSTANCE;
    }

    public String decryptData(String encryptData, String iv, String secKey) throws Exception {
        // doFinal throws AEADBadTagException when the key, IV or data do not match, instead of
        // returning wrong text.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Base64.decode(secKey, Base64.NO_WRAP), "AES"),
                new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(encryptData, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
