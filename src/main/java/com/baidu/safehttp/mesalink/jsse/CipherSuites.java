package com.baidu.safehttp.mesalink.jsse;

/**
 * The cipher suites the native engine offers (standard names): TLS 1.3's and TLS 1.2's ECDHE
 * suites with AEAD ciphers.
 */
final class CipherSuites {
    private static final String[] SUITES = {
            "TLS_AES_256_GCM_SHA384",
            "TLS_CHACHA20_POLY1305_SHA256",
            "TLS_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
    };

    private CipherSuites() {}

    static String[] getCipherSuites() {
        return SUITES.clone();
    }
}
