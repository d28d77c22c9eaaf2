/*
 * Builds a TLS socket factory together with the X509 trust manager it uses. Both come from the
 * platform's default trust store and are returned together in SSLParams.
 */
package com.obbetia.ai.ourex.solution.tenos.utils;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The socket factory and trust manager of the HTTPS client: the platform's trusted certificates.
 */
public class HttpsUtils {

    /**
     * Holds both values because HTTP clients that take a socket factory often also need its trust
     * manager.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory() {
        SSLParams params = new SSLParams();
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // Keeps the first X509TrustManager found. If there is none, trustManager stays null
            // and is passed to init as is.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    params.trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent; a null SecureRandom selects
            // the default source.
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any checked failure becomes an unchecked IllegalStateException, so callers get
            // either complete params or an exception.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
