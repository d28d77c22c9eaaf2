package com.selsarix.os.idmanager.service.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts one id for the id database: AES-GCM with a fresh key and IV, each handed out Base64.
 * Before encryptText (or when it failed) the three values are null.
 */
public class Encryptor {
    private String encryptData;
    private String iv;
    private String secKey;

    public void encryptText(String text) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        byte[] ivBytes = new byte[12];
        new SecureRandom().nextBytes(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, ivBytes));
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        encryptData = Base64.encodeToString(data, Base64.NO_WRAP);
        iv = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
        secKey = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    public String getEncryptData() {
        return encryptData;
    }

    public String getIv() {
        return iv;
    }

    public String getSecKey() {
        return secKey;
    }
}
