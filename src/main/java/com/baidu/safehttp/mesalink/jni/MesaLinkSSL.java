package com.baidu.safehttp.mesalink.jni;

/**
 * One TLS client connection of the native engine (libmesalink-jni), made on a
 * {@link MesaLinkSSLContext}. The engine does no I/O: the caller hands it the bytes received
 * ({@link #putInput}) and sends the bytes it has for the peer ({@link #takeOutput}). Calls are
 * serialised on this object; after {@link #free} every call fails.
 */
public final class MesaLinkSSL {
    /** The engine needs more input from the peer. */
    public static final int WANT_READ = -2;
    /** The peer closed the TLS connection (close_notify). */
    public static final int ZERO_RETURN = -6;

    private long handle;

    public MesaLinkSSL(MesaLinkSSLContext context, String host) throws MesaLinkSSLException {
        this.handle = newSSL(context.getHandle(), host);
        if (this.handle == 0L) {
            throw new MesaLinkSSLException("Failed to create SSL connection");
        }
    }

    /** The method that {@link MesaLinkSSLContext} makes client contexts with (TLS 1.2 and 1.3). */
    public static native long TLSv1_2_ClientMethod();

    /** 1 when the handshake is complete, else {@link #WANT_READ} or another error below 0. */
    public synchronized int handshake() {
        return handle == 0L ? -1 : handshake(handle);
    }

    /** Decrypted bytes read into b, else {@link #WANT_READ}, {@link #ZERO_RETURN} or another error below 0. */
    public synchronized int read(byte[] b, int off, int len) {
        return handle == 0L ? -1 : read(handle, b, off, len);
    }

    /** The bytes taken (all of them), else an error below 0. */
    public synchronized int write(byte[] b, int off, int len) {
        return handle == 0L ? -1 : write(handle, b, off, len);
    }

    public synchronized void putInput(byte[] b, int off, int len) {
        if (handle != 0L) {
            putInput(handle, b, off, len);
        }
    }

    /** Bytes for the peer copied to b, 0 when there are none. */
    public synchronized int takeOutput(byte[] b, int off, int len) {
        return handle == 0L ? 0 : takeOutput(handle, b, off, len);
    }

    /** Queues the close_notify alert for the peer. */
    public synchronized void shutdown() {
        if (handle != 0L) {
            shutdown(handle);
        }
    }

    public synchronized void free() {
        if (handle != 0L) {
            freeSSL(handle);
            handle = 0L;
        }
    }

    public synchronized String getCipherSuite() {
        return handle == 0L ? null : getCipherSuite(handle);
    }

    public synchronized String getProtocol() {
        return handle == 0L ? null : getProtocol(handle);
    }

    /** The server's certificates, leaf first, DER-encoded. */
    public synchronized byte[][] getPeerCertificates() {
        return handle == 0L ? new byte[0][] : getPeerCertificates(handle);
    }

    /** Why the last call on this thread failed. */
    public static native String lastError();

    private static native long newSSL(long context, String host);

    private static native void freeSSL(long ssl);

    private static native int handshake(long ssl);

    private static native int read(long ssl, byte[] b, int off, int len);

    private static native int write(long ssl, byte[] b, int off, int len);

    private static native void putInput(long ssl, byte[] b, int off, int len);

    private static native int takeOutput(long ssl, byte[] b, int off, int len);

    private static native void shutdown(long ssl);

    private static native String getCipherSuite(long ssl);

    private static native String getProtocol(long ssl);

    private static native byte[][] getPeerCertificates(long ssl);
}
