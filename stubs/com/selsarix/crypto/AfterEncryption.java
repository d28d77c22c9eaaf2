package com.selsarix.crypto;

/**
 * Stand-in for the maker's crypto SDK result: the cipher text (Base64).
 */
public class AfterEncryption {

    private final String cipherText;

    public AfterEncryption(String cipherText) {
        this.cipherText = cipherText;
    }

    public String getCipherText() {
        return cipherText;
    }
}
