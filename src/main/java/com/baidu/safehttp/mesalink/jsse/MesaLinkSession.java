/*
 * Holds what one socket's handshake produced and hands it out through the SSLSession interface.
 * MesaLinkSocket builds one as the candidate it checks against the trust manager. It builds
 * another with all nulls when getSession's handshake fails, and that one is invalid and refuses to
 * give peer certificates. There is no resumption: the id is empty and there is no session context.
 */
package com.baidu.safehttp.mesalink.jsse;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;

/**
 * The session of one {@link MesaLinkSocket}: what its handshake agreed (protocol, cipher suite)
 * and the server's certificates. A session whose handshake failed has no cipher suite and is
 * not valid.
 */
public final class MesaLinkSession implements SSLSession {
    private final String host;
    private final int port;
    private final String protocol;
    private final String cipherSuite;
    private final X509Certificate[] peerCertificates;
    /**
     * Nothing updates this after construction, so it is reported as the last-accessed time too.
     */
    private final long creationTime = System.currentTimeMillis();
    private final Map<String, Object> values = new HashMap<>();
    /**
     * Volatile so that invalidate on one thread is seen by isValid on another; it starts true only
     * when the handshake gave a cipher suite.
     */
    private volatile boolean valid;

    MesaLinkSession(String host, int port, String protocol, String cipherSuite, X509Certificate[] peerCertificates) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.valid = cipherSuite != null;
    }

    @Override
    public byte[] getId() {
        return new byte[0];
    }

    @Override
    public SSLSessionContext getSessionContext() {
        return null;
    }

    @Override
    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public long getLastAccessedTime() {
        return creationTime;
    }

    @Override
    public void invalidate() {
        valid = false;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    /**
     * The map is a plain HashMap, so each value method locks this session.
     */
    @Override
    public synchronized void putValue(String name, Object value) {
        values.put(name, value);
    }

    @Override
    public synchronized Object getValue(String name) {
        return values.get(name);
    }

    @Override
    public synchronized void removeValue(String name) {
        values.remove(name);
    }

    @Override
    public synchronized String[] getValueNames() {
        return values.keySet().toArray(new String[0]);
    }

    @Override
    public Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
        // Null when getSession built the session after a failed handshake; an empty chain is
        // treated the same way.
        if (peerCertificates == null || peerCertificates.length == 0) {
            throw new SSLPeerUnverifiedException("peer not verified");
        }
        return peerCertificates.clone();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return null;
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        // Index 0 is the leaf, and getPeerCertificates has already thrown for an empty chain.
        return ((X509Certificate) getPeerCertificates()[0]).getSubjectX500Principal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return null;
    }

    @Override
    public String getCipherSuite() {
        return cipherSuite;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public String getPeerHost() {
        return host;
    }

    @Override
    public int getPeerPort() {
        return port;
    }

    @Override
    public int getPacketBufferSize() {
        // 16384 is the TLS maximum plaintext record length; the packet size adds 325 bytes to it,
        // as MesaLinkSocket's raw buffers do.
        return 16384 + 325;
    }

    @Override
    public int getApplicationBufferSize() {
        return 16384;
    }
}
