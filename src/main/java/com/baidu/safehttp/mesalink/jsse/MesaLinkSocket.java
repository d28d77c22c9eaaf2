/*
 * Presents a connected TCP socket as a JSSE client SSLSocket whose TLS work is done by the native
 * engine, which does no I/O itself. Each engine call runs under the engine object's lock together
 * with flush, which writes out whatever records the engine queued. When the engine wants input,
 * fill reads one chunk from the TCP stream and passes it in. startHandshake runs under its own
 * lock. After the engine finishes, it parses the server chain and lets the platform's default
 * trust manager judge it, and only then sets session and notifies listeners. The plaintext streams
 * call startHandshake first. close sends close_notify when a session exists, then frees the engine
 * and the TCP socket.
 */
package com.baidu.safehttp.mesalink.jsse;

import com.baidu.safehttp.mesalink.jni.MesaLinkSSL;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLContext;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A TLS client socket of the native engine, layered over a connected TCP socket. The engine's
 * records are carried over that socket here; the handshake runs on the first read, write or
 * {@link #startHandshake()}, and the server's chain is then checked by the platform's trust
 * manager (with the host name when the endpoint identification algorithm is set).
 */
public final class MesaLinkSocket extends SSLSocket {
    private final MesaLinkSSLContext context;
    private final Socket socket;
    private final String host;
    private final int port;
    private final MesaLinkSSL ssl;
    private final InputStream rawIn;
    private final OutputStream rawOut;
    /**
     * The raw buffer receives TCP bytes for the engine, and the output buffer drains the engine's
     * records. Each buffer has the size of MesaLinkSession's packet buffer, and flush loops, so
     * larger output is taken in several pieces.
     */
    private final byte[] rawBuffer = new byte[16384 + 325];
    private final byte[] outBuffer = new byte[16384 + 325];
    /**
     * Copy-on-write so checkServerTrusted can iterate while listeners are added or removed on
     * other threads.
     */
    private final List<HandshakeCompletedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Serialises whole handshakes, while the engine's lock is held only around single engine
     * calls, so fill's blocking read does not hold the engine.
     */
    private final Object handshakeLock = new Object();
    private final InputStream in = new TlsInputStream();
    private final OutputStream out = new TlsOutputStream();
    private String[] enabledCipherSuites = MesaLinkSSLContextImpl.defaultParameters.getCipherSuites();
    private String[] enabledProtocols = MesaLinkSSLContextImpl.defaultParameters.getProtocols();
    private String endpointIdentification;
    /**
     * Set only while the trust manager runs. A non-null session means the handshake finished and
     * its chain was accepted.
     */
    private MesaLinkSession handshakeSession;
    private MesaLinkSession session;
    /**
     * Volatile because close may run on another thread than a blocked read, which checks it to
     * report end of stream.
     */
    private volatile boolean closed;

    MesaLinkSocket(MesaLinkSSLContext context, Socket socket, String host, int port)
            throws MesaLinkSSLException, SocketException {
        if (context == null) {
            throw new MesaLinkSSLException("No SSL context");
        }
        this.context = context;
        this.socket = socket;
        this.host = host;
        this.port = port;
        try {
            this.rawIn = socket.getInputStream();
            this.rawOut = socket.getOutputStream();
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
        // Made last, so a failure fetching the streams leaves no native handle behind.
        this.ssl = new MesaLinkSSL(context, host);
    }

    MesaLinkSocket(MesaLinkSSLContext context, String host, int port) throws IOException {
        // Opens a new TCP connection before layering TLS on it.
        this(context, new Socket(host, port), host, port);
    }

    MesaLinkSocket(MesaLinkSSLContext context, String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        this(context, new Socket(host, port, localHost, localPort), host, port);
    }

    @Override
    public void startHandshake() throws IOException {
        synchronized (handshakeLock) {
            // Once a handshake is accepted, later calls return at once, so every read and write
            // can call this.
            if (session != null) {
                return;
            }
            if (closed) {
                throw new SocketException("Socket is closed");
            }
            while (true) {
                int r;
                // handshake and flush share the engine's lock so the records a step queues are
                // sent before anyone else uses the engine. For example, the first pass queues the
                // hello and returns WANT_READ, flush sends it, and fill then waits for the
                // server's reply. The loop repeats until handshake returns 1.
                synchronized (ssl) {
                    r = ssl.handshake();
                    flush();
                }
                if (r > 0) {
                    break;
                }
                // The engine keeps the error text per thread, so it is read here on the thread
                // that made the call.
                if (r != MesaLinkSSL.WANT_READ) {
                    throw new SSLHandshakeException(MesaLinkSSL.lastError());
                }
                if (!fill()) {
                    throw new SSLHandshakeException("Connection closed by peer during handshake");
                }
            }
            // Published as the handshake session before the check, because the extended trust
            // manager, given this socket, can read the peer host from it and the endpoint
            // identification algorithm from getSSLParameters.
            handshakeSession = new MesaLinkSession(host, port, ssl.getProtocol(), ssl.getCipherSuite(),
                    peerCertificates());
            try {
                checkServerTrusted(handshakeSession);
            } finally {
                // Cleared whether the check passed or threw.
                handshakeSession = null;
            }
        }
    }

    private X509Certificate[] peerCertificates() throws SSLHandshakeException {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // DER bytes, leaf first. An empty array gives an empty chain, which the session
            // refuses to hand out, so the trust check fails.
            byte[][] ders = ssl.getPeerCertificates();
            X509Certificate[] chain = new X509Certificate[ders.length];
            for (int i = 0; i < ders.length; i++) {
                chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(ders[i]));
            }
            return chain;
        } catch (GeneralSecurityException e) {
            throw (SSLHandshakeException) new SSLHandshakeException("Bad server certificate").initCause(e);
        }
    }

    /** The platform's trusted certificates decide; the session is kept only when they accept the chain. */
    private void checkServerTrusted(MesaLinkSession candidate) throws SSLHandshakeException {
        X509Certificate[] chain;
        try {
            chain = (X509Certificate[]) candidate.getPeerCertificates();
            // The default algorithm with a null KeyStore gives trust managers over the platform's
            // installed trusted certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                // The first X509 trust manager decides: if it throws, the exception leaves the
                // loop, and if it returns, no further manager is asked. Other kinds are skipped.
                // The auth type passed is the fixed string UNKNOWN.
                if (tm instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) tm).checkServerTrusted(chain, "UNKNOWN", this);
                } else if (tm instanceof X509TrustManager) {
                    ((X509TrustManager) tm).checkServerTrusted(chain, "UNKNOWN");
                } else {
                    continue;
                }
                // Only here does the handshake count as done: the session is set, cached in the
                // context, and then listeners are told on this thread.
                session = candidate;
                context.cacheSession(candidate);
                HandshakeCompletedEvent event = new HandshakeCompletedEvent(this, candidate);
                for (HandshakeCompletedListener listener : listeners) {
                    listener.handshakeCompleted(event);
                }
                return;
            }
            throw new SSLHandshakeException("No X509TrustManager");
        } catch (GeneralSecurityException | IOException e) {
            if (e instanceof SSLHandshakeException) {
                throw (SSLHandshakeException) e;
            }
            throw (SSLHandshakeException) new SSLHandshakeException(e.getMessage()).initCause(e);
        }
    }

    /** Sends what the engine has for the peer; called holding the engine's lock. */
    private void flush() throws IOException {
        int n;
        // takeOutput returns 0 once the engine has nothing left, which ends the loop.
        while ((n = ssl.takeOutput(outBuffer, 0, outBuffer.length)) > 0) {
            rawOut.write(outBuffer, 0, n);
        }
        rawOut.flush();
    }

    /** Hands the engine the next bytes from the peer; false at the end of the TCP stream. */
    private boolean fill() throws IOException {
        // Locks the buffer rather than the engine, so threads that both got WANT_READ read in
        // turn, and the network read does not block engine calls; putInput takes the engine's lock
        // itself.
        synchronized (rawBuffer) {
            int n = rawIn.read(rawBuffer);
            if (n < 0) {
                return false;
            }
            ssl.putInput(rawBuffer, 0, n);
            return true;
        }
    }

    private final class TlsInputStream extends InputStream {
        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            // Masks to 0..255 so a byte 0xFF is not mistaken for end of stream.
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // A zero-length read returns 0 without starting the handshake.
            if (len == 0) {
                return 0;
            }
            startHandshake();
            while (true) {
                int r;
                synchronized (ssl) {
                    r = ssl.read(b, off, len);
                    // Reading can leave records for the peer in the engine, and they are sent at
                    // once under the same lock.
                    flush();
                }
                if (r > 0) {
                    return r;
                }
                // After close the freed engine returns -1, which is not WANT_READ; the closed
                // check turns that into end of stream instead of an exception. ZERO_RETURN is the
                // peer's close_notify.
                if (r == MesaLinkSSL.ZERO_RETURN || closed) {
                    return -1;
                }
                if (r != MesaLinkSSL.WANT_READ) {
                    throw new SSLException(MesaLinkSSL.lastError());
                }
                // The TCP stream ending without close_notify is also reported as end of stream.
                if (!fill()) {
                    return -1;
                }
            }
        }

        @Override
        public void close() throws IOException {
            MesaLinkSocket.this.close();
        }
    }

    private final class TlsOutputStream extends OutputStream {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return;
            }
            startHandshake();
            synchronized (ssl) {
                // The engine takes all the bytes or fails. After close it returns -1, which is
                // reported as a closed socket.
                if (ssl.write(b, off, len) < 0) {
                    throw new SSLException(closed ? "Socket is closed" : MesaLinkSSL.lastError());
                }
                flush();
            }
        }

        @Override
        public void close() throws IOException {
            MesaLinkSocket.this.close();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (closed) {
            throw new SocketException("Socket is closed");
        }
        return in;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (closed) {
            throw new SocketException("Socket is closed");
        }
        return out;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // Set first so concurrent reads return end of stream.
        closed = true;
        try {
            synchronized (ssl) {
                // close_notify is sent only after an accepted handshake. A failure sending it is
                // ignored because the TCP side is closed next anyway.
                if (session != null) {
                    ssl.shutdown();
                    flush();
                }
            }
        } catch (IOException ignored) {
            // the peer is gone already
        } finally {
            // Runs even when sending failed, so the native connection and the TCP socket are
            // always released.
            ssl.free();
            socket.close();
        }
    }

    @Override
    public SSLSession getSession() {
        try {
            // On handshake failure the caller gets an invalid session with no cipher suite instead
            // of an exception.
            startHandshake();
            return session;
        } catch (IOException e) {
            return new MesaLinkSession(host, port, null, null, null);
        }
    }

    @Override
    public SSLSession getHandshakeSession() {
        return handshakeSession;
    }

    @Override
    public SSLParameters getSSLParameters() {
        // The base class builds the parameters from the enabled suites and protocols. The endpoint
        // identification algorithm is kept here for the extended trust manager to read.
        SSLParameters parameters = super.getSSLParameters();
        parameters.setEndpointIdentificationAlgorithm(endpointIdentification);
        return parameters;
    }

    @Override
    public void setSSLParameters(SSLParameters parameters) {
        super.setSSLParameters(parameters);
        endpointIdentification = parameters.getEndpointIdentificationAlgorithm();
    }

    /** The engine offers its own list (CipherSuites); the choice made here is reported back only. */
    @Override
    public String[] getSupportedCipherSuites() {
        return CipherSuites.getCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        // Copied in and out so callers cannot change the arrays held here.
        return enabledCipherSuites.clone();
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        enabledCipherSuites = suites.clone();
    }

    @Override
    public String[] getSupportedProtocols() {
        return MesaLinkSSLContextImpl.defaultParameters.getProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return enabledProtocols.clone();
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        enabledProtocols = protocols.clone();
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        listeners.remove(listener);
    }

    /** A client socket only. */
    @Override
    public void setUseClientMode(boolean mode) {
        // Asking for server mode throws.
        if (!mode) {
            throw new IllegalArgumentException("MesaLinkSocket is a client socket");
        }
    }

    @Override
    public boolean getUseClientMode() {
        return true;
    }

    @Override
    public void setNeedClientAuth(boolean need) {
    }

    @Override
    public boolean getNeedClientAuth() {
        return false;
    }

    @Override
    public void setWantClientAuth(boolean want) {
    }

    @Override
    public boolean getWantClientAuth() {
        return false;
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
    }

    @Override
    public boolean getEnableSessionCreation() {
        return true;
    }

    // The TCP side is the layered socket's.

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        throw new SocketException("Already connected");
    }

    @Override
    public InetAddress getInetAddress() {
        // TCP properties are read from and set on the layered socket.
        return socket.getInetAddress();
    }

    @Override
    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    @Override
    public int getPort() {
        return socket.getPort();
    }

    @Override
    public int getLocalPort() {
        return socket.getLocalPort();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return socket.getRemoteSocketAddress();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return socket.getLocalSocketAddress();
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    @Override
    public int getSoTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        socket.setTcpNoDelay(on);
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        return socket.getTcpNoDelay();
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException {
        socket.setKeepAlive(on);
    }

    @Override
    public boolean isConnected() {
        return socket.isConnected();
    }

    @Override
    public boolean isBound() {
        return socket.isBound();
    }

    @Override
    public boolean isClosed() {
        // This socket's own flag; close also closes the layered socket.
        return closed;
    }

    @Override
    public boolean isInputShutdown() {
        return socket.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return socket.isOutputShutdown();
    }
}
