/*
 * Stand-in for libmesalink-jni.so, the TLS library under com.baidu.safehttp.mesalink (the
 * MesaLink TLS engine). It hands on to Debian's OpenSSL (libssl-dev).
 *
 * The engine does no I/O of its own: each connection's TLS records go through memory buffers
 * that MesaLinkSocket fills from and empties to its TCP socket. The server's certificate chain is
 * handed to Java, which checks it against the platform's trusted certificates.
 * Results below 0 are minus OpenSSL's SSL_get_error codes (-2 wants input, -6 closed by the peer).
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>
#include <openssl/err.h>
#include <openssl/ssl.h>
#include <openssl/x509v3.h>

#define SSL_OF(h) ((SSL *) (intptr_t) (h))
#define CTX_OF(h) ((SSL_CTX *) (intptr_t) (h))

/* ---- com.baidu.safehttp.mesalink.jni.MesaLinkSSLContext ---- */

JNIEXPORT jlong JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSLContext_newContext(
        JNIEnv *env, jobject thiz, jlong method) {
    if (method == 0) {
        return 0;
    }
    SSL_CTX *ctx = SSL_CTX_new((const SSL_METHOD *) (intptr_t) method);
    if (ctx == NULL) {
        return 0;
    }
    SSL_CTX_set_min_proto_version(ctx, TLS1_2_VERSION);
    /* TLS 1.2: the ECDHE AEAD suites that CipherSuites names (TLS 1.3's are OpenSSL's defaults) */
    SSL_CTX_set_cipher_list(ctx, "ECDHE-ECDSA-AES256-GCM-SHA384:ECDHE-RSA-AES256-GCM-SHA384:"
                                 "ECDHE-ECDSA-CHACHA20-POLY1305:ECDHE-RSA-CHACHA20-POLY1305:"
                                 "ECDHE-ECDSA-AES128-GCM-SHA256:ECDHE-RSA-AES128-GCM-SHA256");
    /* the chain is checked in Java (MesaLinkSocket) against the platform's trusted certificates */
    SSL_CTX_set_verify(ctx, SSL_VERIFY_NONE, NULL);
    return (jlong) (intptr_t) ctx;
}

JNIEXPORT void JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSLContext_freeContext(
        JNIEnv *env, jobject thiz, jlong handle) {
    SSL_CTX_free(CTX_OF(handle));
}

JNIEXPORT void JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSLContext_useCertificate(
        JNIEnv *env, jobject thiz, jlong handle, jbyteArray cert) {
    jsize len = (*env)->GetArrayLength(env, cert);
    jbyte *der = (*env)->GetByteArrayElements(env, cert, NULL);
    SSL_CTX_use_certificate_ASN1(CTX_OF(handle), len, (const unsigned char *) der);
    (*env)->ReleaseByteArrayElements(env, cert, der, JNI_ABORT);
}

/* key: PKCS#8 DER, as java.security.PrivateKey.getEncoded gives it */
JNIEXPORT void JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSLContext_usePrivateKey(
        JNIEnv *env, jobject thiz, jlong handle, jbyteArray key) {
    jsize len = (*env)->GetArrayLength(env, key);
    jbyte *der = (*env)->GetByteArrayElements(env, key, NULL);
    const unsigned char *p = (const unsigned char *) der;
    EVP_PKEY *pkey = d2i_AutoPrivateKey(NULL, &p, len);
    if (pkey != NULL) {
        SSL_CTX_use_PrivateKey(CTX_OF(handle), pkey);
        EVP_PKEY_free(pkey);
    }
    (*env)->ReleaseByteArrayElements(env, key, der, JNI_ABORT);
}

/* ---- com.baidu.safehttp.mesalink.jni.MesaLinkSSL ---- */

JNIEXPORT jlong JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_TLSv1_12_1ClientMethod(
        JNIEnv *env, jclass clazz) {
    return (jlong) (intptr_t) TLS_client_method();
}

/* A client connection to host (given as SNI unless it is an IP address) on the context ctx. */
JNIEXPORT jlong JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_newSSL(
        JNIEnv *env, jclass clazz, jlong ctx, jstring host) {
    SSL *ssl = SSL_new(CTX_OF(ctx));
    BIO *in = BIO_new(BIO_s_mem());
    BIO *out = BIO_new(BIO_s_mem());
    if (ssl == NULL || in == NULL || out == NULL) {
        SSL_free(ssl);
        BIO_free(in);
        BIO_free(out);
        return 0;
    }
    BIO_set_mem_eof_return(in, -1);
    SSL_set_bio(ssl, in, out);
    SSL_set_connect_state(ssl);
    if (host != NULL) {
        const char *name = (*env)->GetStringUTFChars(env, host, NULL);
        ASN1_OCTET_STRING *ip = a2i_IPADDRESS(name);
        if (ip == NULL) {
            SSL_set_tlsext_host_name(ssl, name);
        }
        ASN1_OCTET_STRING_free(ip);
        (*env)->ReleaseStringUTFChars(env, host, name);
    }
    return (jlong) (intptr_t) ssl;
}

JNIEXPORT void JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_freeSSL(JNIEnv *env, jclass clazz, jlong ssl) {
    SSL_free(SSL_OF(ssl));
}

static jint result(SSL *ssl, int r) {
    return r > 0 ? r : -SSL_get_error(ssl, r);
}

JNIEXPORT jint JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_handshake(JNIEnv *env, jclass clazz, jlong ssl) {
    ERR_clear_error();
    return result(SSL_OF(ssl), SSL_do_handshake(SSL_OF(ssl)));
}

JNIEXPORT jint JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_read(
        JNIEnv *env, jclass clazz, jlong ssl, jbyteArray b, jint off, jint len) {
    char buf[16384];
    ERR_clear_error();
    int r = SSL_read(SSL_OF(ssl), buf, len < (jint) sizeof(buf) ? len : (jint) sizeof(buf));
    if (r > 0) {
        (*env)->SetByteArrayRegion(env, b, off, r, (jbyte *) buf);
    }
    return result(SSL_OF(ssl), r);
}

JNIEXPORT jint JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_write(
        JNIEnv *env, jclass clazz, jlong ssl, jbyteArray b, jint off, jint len) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, b, NULL);
    ERR_clear_error();
    int r = SSL_write(SSL_OF(ssl), bytes + off, len);
    (*env)->ReleaseByteArrayElements(env, b, bytes, JNI_ABORT);
    return result(SSL_OF(ssl), r);
}

/* Bytes received from the peer, for the engine to read. */
JNIEXPORT void JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_putInput(
        JNIEnv *env, jclass clazz, jlong ssl, jbyteArray b, jint off, jint len) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, b, NULL);
    BIO_write(SSL_get_rbio(SSL_OF(ssl)), bytes + off, len);
    (*env)->ReleaseByteArrayElements(env, b, bytes, JNI_ABORT);
}

/* Bytes the engine has for the peer (up to len; 0 when it has none). */
JNIEXPORT jint JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_takeOutput(
        JNIEnv *env, jclass clazz, jlong ssl, jbyteArray b, jint off, jint len) {
    BIO *out = SSL_get_wbio(SSL_OF(ssl));
    if (BIO_ctrl_pending(out) == 0) {
        return 0;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, b, NULL);
    int r = BIO_read(out, bytes + off, len);
    (*env)->ReleaseByteArrayElements(env, b, bytes, 0);
    return r > 0 ? r : 0;
}

JNIEXPORT void JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_shutdown(JNIEnv *env, jclass clazz, jlong ssl) {
    if (SSL_is_init_finished(SSL_OF(ssl))) {
        SSL_shutdown(SSL_OF(ssl));
    }
}

JNIEXPORT jstring JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_getCipherSuite(JNIEnv *env, jclass clazz, jlong ssl) {
    const SSL_CIPHER *cipher = SSL_get_current_cipher(SSL_OF(ssl));
    return cipher != NULL ? (*env)->NewStringUTF(env, SSL_CIPHER_standard_name(cipher)) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_getProtocol(JNIEnv *env, jclass clazz, jlong ssl) {
    return (*env)->NewStringUTF(env, SSL_get_version(SSL_OF(ssl)));
}

/* The server's chain, leaf first, each certificate DER-encoded. */
JNIEXPORT jobjectArray JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_getPeerCertificates(
        JNIEnv *env, jclass clazz, jlong ssl) {
    STACK_OF(X509) *chain = SSL_get_peer_cert_chain(SSL_OF(ssl));
    int n = chain != NULL ? sk_X509_num(chain) : 0;
    jobjectArray certs = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[B"), NULL);
    for (int i = 0; i < n; i++) {
        unsigned char *der = NULL;
        int len = i2d_X509(sk_X509_value(chain, i), &der);
        if (len > 0) {
            jbyteArray bytes = (*env)->NewByteArray(env, len);
            (*env)->SetByteArrayRegion(env, bytes, 0, len, (jbyte *) der);
            (*env)->SetObjectArrayElement(env, certs, i, bytes);
            (*env)->DeleteLocalRef(env, bytes);
        }
        OPENSSL_free(der);
    }
    return certs;
}

/* OpenSSL's reason for the last failure on this thread. */
JNIEXPORT jstring JNICALL Java_com_baidu_safehttp_mesalink_jni_MesaLinkSSL_lastError(JNIEnv *env, jclass clazz) {
    char buf[256];
    unsigned long e = ERR_peek_last_error();
    if (e == 0) {
        return (*env)->NewStringUTF(env, "connection closed");
    }
    ERR_error_string_n(e, buf, sizeof(buf));
    return (*env)->NewStringUTF(env, buf);
}
