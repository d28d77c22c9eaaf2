package com.baidu.safehttp.mesalink.jni;

import javax.net.ssl.SSLException;

/**
 * A failure of the native TLS engine (a context or connection that cannot be made, a record that
 * cannot be read or written).
 */
public class MesaLinkSSLException extends SSLException {

    public MesaLinkSSLException(String reason) {
        super(reason);
    }
}
