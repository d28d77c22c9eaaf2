package com.baidu.safehttp.mesalink.jsse;

import java.security.Provider;

/**
 * The non-JSSE provider of MesaLink, installed by both SafeHttp.initForApp and initForSDK. The
 * native engine here offers no services beyond TLS (see {@link MesaLinkSSLProvider}), so it
 * registers none.
 */
public final class MesaLinkProvider extends Provider {

    @SuppressWarnings("deprecation")
    public MesaLinkProvider() {
        super("MesaLink", 1.0, "MesaLink provider");
    }
}
