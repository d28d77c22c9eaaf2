/*
 * Provides the SSLContextSpi through which the JSSE SSLContext API hands out MesaLink-backed
 * client sockets. Construction creates one native TLS 1.2 client context; engineInit loads a
 * client certificate and private key from the first X509 key manager into it, and
 * engineGetSocketFactory lazily builds a single socket factory on that context. Default parameters
 * are one static SSLParameters limited to TLSv1.2 and TLSv1.3 with the suites from CipherSuites,
 * which the socket factory also reports. The engine, server and session-context methods only log
 * an error and return null.
 */
package com.baidu.safehttp.mesalink.jsse;

import android.text.TextUtils;

import com.baidu.safehttp.logging.Logger;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSL;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLContext;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLException;

import java.security.KeyManagementException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;

/**
 * Implementing {@link SSLContextSpi} to provide an SSLContext in JSSE.
 * This class calls into the underlying interface, {@link MesaLinkSSLContext}.
 */
public class MesaLinkSSLContextImpl extends SSLContextSpi {

    /**
     * Default parameters: only TLSv1.2 and TLSv1.3 are enabled.
     */
    static final SSLParameters defaultParameters = new SSLParameters();

    static {
        // Filled once at class load; engineGetDefaultSSLParameters returns this same instance, and
        // MesaLinkSSLSocketFactoryImpl reads its cipher suites.
        defaultParameters.setProtocols(new String[]{"TLSv1.2", "TLSv1.3"});
        defaultParameters.setCipherSuites(CipherSuites.getCipherSuites());
    }

    /**
     * Stays null if native context creation failed; engineInit dereferences it, so init on a
     * context whose creation failed throws NullPointerException.
     */
    private MesaLinkSSLContext nativeContext;

    private SSLSocketFactory socketFactory;

    /**
     * Flag indicating the native context has been created.
     */
    private volatile boolean ready;

    public MesaLinkSSLContextImpl() {
        this.createNativeContext();
        Logger.debug("MesaLinkSSLContextImpl", "MesaLinkSSL Environment created.");
    }

    /**
     * Synchronized so that concurrent callers share one factory; it is built once and keeps
     * whichever native context existed at that moment.
     */
    private synchronized SSLSocketFactory getSocketFactory() {
        if (this.socketFactory == null) {
            this.socketFactory = new MesaLinkSSLSocketFactoryImpl(this.nativeContext);
        }
        return this.socketFactory;
    }

    /**
     * Replaces nativeContext with a new TLS 1.2 client context; on failure the exception is only
     * printed and ready stays false, so engineGetSocketFactory tries again.
     */
    private void createNativeContext() {
        try {
            nativeContext = new MesaLinkSSLContext(MesaLinkSSL.TLSv1_2_ClientMethod());
            ready = true;
        } catch (MesaLinkSSLException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected SSLEngine engineCreateSSLEngine() {
        Logger.error("MesaLinkSSLContextImpl", "Method 'engineCreateSSLEngine()' not yet implemented!");
        return null;
    }

    @Override
    protected SSLSessionContext engineGetClientSessionContext() {
        Logger.error("MesaLinkSSLContextImpl", "Method 'engineGetClientSessionContext()' not yet implemented!");
        return null;
    }

    @Override
    protected SSLParameters engineGetDefaultSSLParameters() {
        return defaultParameters;
    }

    @Override
    protected SSLSessionContext engineGetServerSessionContext() {
        Logger.error("MesaLinkSSLContextImpl", "Method 'engineGetServerSessionContext()' not yet implemented!");
        return null;
    }

    @Override
    protected SSLServerSocketFactory engineGetServerSocketFactory() {
        Logger.error("MesaLinkSSLContextImpl", "Method 'engineGetServerSocketFactory()' not yet implemented!");
        return null;
    }

    @Override
    protected SSLSocketFactory engineGetSocketFactory() {
        // Retries native context creation if the constructor's attempt failed; once a factory
        // exists, later calls return it as is.
        if (!this.ready) {
            this.createNativeContext();
        }
        Logger.debug("MesaLinkSSLContextImpl", "engineGetSocketFactory() complete. Creating a socket factory now.");

        return this.getSocketFactory();
    }

    @Override
    protected void engineInit(KeyManager[] keyManagers, TrustManager[] tms, SecureRandom random) throws KeyManagementException {
        // Only the first key manager is read; a null or empty array leaves the native context
        // without a client certificate.
        if (keyManagers != null && keyManagers.length > 0) {
            KeyManager keyManager = keyManagers[0];
            if (keyManager instanceof X509KeyManager) {
                X509KeyManager x509KeyManager = (X509KeyManager) keyManager;
                // Null issuers and socket let the key manager pick any RSA or EC alias.
                String alias = x509KeyManager.chooseClientAlias(new String[] { "RSA", "EC" }, null, null);
                // A null or empty alias means no matching key, so nothing is loaded.
                if (!TextUtils.isEmpty(alias)) {
                    PrivateKey pk = x509KeyManager.getPrivateKey(alias);
                    X509Certificate[] certs = x509KeyManager.getCertificateChain(alias);
                    if (pk != null && certs != null && certs.length > 0) {
                        try {
                            // Only the leaf certificate certs[0] is passed, DER-encoded by
                            // getEncoded; the key is passed in the form its own getEncoded
                            // returns.
                            nativeContext.setCertificate(certs[0].getEncoded());
                            nativeContext.setPrivateKey(pk.getEncoded());
                        } catch (CertificateEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        Logger.debug("MesaLinkSSLContextImpl", "engineInit(...) complete");
    }

    @Override
    protected SSLEngine engineCreateSSLEngine(String host, int port) {
        Logger.error("MesaLinkSSLContextImpl", "Method 'engineCreateSSLEngine(String host, int port)' not yet implemented!");
        return null;
    }
}
