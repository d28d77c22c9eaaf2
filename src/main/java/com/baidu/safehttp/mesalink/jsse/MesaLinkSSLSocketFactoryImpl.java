/*
 * SSLSocketFactory that builds MesaLinkSocket instances, all sharing one native
 * MesaLinkSSLContext. The public constructor makes a fresh TLS 1.2 client context, while the
 * package-private one lets MesaLinkSSLContextImpl pass in its own. The InetAddress overloads turn
 * the address into a host name first, and the cipher suite queries return the static default list.
 */
package com.baidu.safehttp.mesalink.jsse;

import com.baidu.safehttp.logging.Logger;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSL;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLContext;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

public final class MesaLinkSSLSocketFactoryImpl extends SSLSocketFactory {
    /**
     * Read by reflection from the platform Conscrypt default parameters at class load; if that
     * class or method is missing, the exception is printed and the field stays null.
     */
    private static Object sslParameters;

    private final MesaLinkSSLContext nativeContext;

    static {
        try {
            Class<?> sslParametersImpl = Class.forName("com.android.org.conscrypt.SSLParametersImpl");
            Method getDefault = sslParametersImpl.getDeclaredMethod("getDefault");
            getDefault.setAccessible(true);
            sslParameters = getDefault.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public MesaLinkSSLSocketFactoryImpl() throws MesaLinkSSLException {
        // Throws MesaLinkSSLException when the native context cannot be created, so no factory
        // exists without a context.
        this(new MesaLinkSSLContext(MesaLinkSSL.TLSv1_2_ClientMethod()));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws MesaLinkSSLException, SocketException {
        // Layers TLS over an already connected socket; autoClose is not passed on to
        // MesaLinkSocket.
        return new MesaLinkSocket(this.nativeContext, socket, host, port);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Both cipher suite queries return the same list from the shared default parameters.
        return MesaLinkSSLContextImpl.defaultParameters.getCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return MesaLinkSSLContextImpl.defaultParameters.getCipherSuites();
    }

    MesaLinkSSLSocketFactoryImpl(final MesaLinkSSLContext nativeContext) {
        this.nativeContext = nativeContext;
        Logger.debug("MesaLinkSSLSocketFactoryImpl", "MesaLinkSSLSocketFactoryImpl created.");
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return new MesaLinkSocket(this.nativeContext, host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return new MesaLinkSocket(this.nativeContext, host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        // getHostName may do a reverse DNS lookup when the address was built from a literal IP;
        // MesaLinkSocket receives that name, not the address.
        return new MesaLinkSocket(this.nativeContext, address.getHostName(), port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new MesaLinkSocket(this.nativeContext, address.getHostName(), port, localAddress, localPort);
    }
}
