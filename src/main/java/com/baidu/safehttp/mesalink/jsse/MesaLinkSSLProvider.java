package com.baidu.safehttp.mesalink.jsse;

import java.security.Provider;

/**
 * The JSSE provider of MesaLink: its SSLContext for TLS, TLS 1.2 and TLS 1.3 is
 * {@link MesaLinkSSLContextImpl}.
 */
public final class MesaLinkSSLProvider extends Provider {

    @SuppressWarnings("deprecation")
    public MesaLinkSSLProvider() {
        super("MesaLinkSSL", 1.0, "MesaLink TLS provider");
        String impl = MesaLinkSSLContextImpl.class.getName();
        put("SSLContext.TLS", impl);
        put("SSLContext.TLSv1.2", impl);
        put("SSLContext.TLSv1.3", impl);
    }
}
