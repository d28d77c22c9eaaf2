/*
 * Owns one native MesaLink SSL context handle and an in-memory cache of TLS sessions keyed by peer
 * host and port. The constructor creates the handle from a method value and throws
 * MesaLinkSSLException if native code returns 0; certificate and private key bytes are pushed into
 * that handle, and finalize frees it through release, which the ready flag keeps from running
 * twice. Sessions are stored only when they have a cipher suite and a peer host, and lookups
 * return a session only while it still reports isValid.
 */
package com.baidu.safehttp.mesalink.jni;

import com.baidu.safehttp.mesalink.jsse.MesaLinkSession;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSession;

public final class MesaLinkSSLContext {
    /**
     * Native pointer; 0 means creation failed, so any constructed object holds a non-zero handle.
     */
    private final long handle;
    private SessionCache sessionCache;
    /**
     * True from construction until release frees the handle; a second release throws
     * IllegalStateException.
     */
    private boolean ready;

    public MesaLinkSSLContext(final long method) throws MesaLinkSSLException {
        this.handle = newContext(method);
        if (this.handle == 0L) {
            throw new MesaLinkSSLException("Failed to create SSL Context");
        }

        this.sessionCache = new SessionCache();
        this.ready = true;
    }

    private void release() {
        if (!this.ready) {
            throw new IllegalStateException("Object has been freed");
        }
        freeContext(this.handle);
        this.ready = false;
    }

    long getHandle() {
        return this.handle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finalize() throws Throwable{
        this.release();
        super.finalize();
    }

    /**
     * Set a public certificate.
     * @param cert DER format certificate.
     */
    public void setCertificate(final byte[] cert) {
        useCertificate(this.handle, cert);
    }

    public SSLSession getSession(String host, int port) {
        // Returns null for a null host, on a miss, or for a cached session that is no longer
        // valid; an invalid entry stays in the map until a newer session for the same host and
        // port replaces it.
        return this.sessionCache.lookup(host, port);
    }

    public void cacheSession(MesaLinkSession session) {
        // A session without a negotiated cipher suite is not cached.
        if (session.getCipherSuite() != null) {
            this.sessionCache.store(session);
        }
    }

    /**
     * Set a private key.
     * @param key DER format private key.
     */
    public void setPrivateKey(final byte[] key) {
        usePrivateKey(this.handle, key);
    }

    private native void freeContext(long handle);

    private native long newContext(long handle);

    private native void useCertificate(long handle, byte[] cert);

    private native void usePrivateKey(long handle, byte[] key);

    /**
     * Map key that combines host and port; equals and hashCode both use the two fields, e.g. host
     * "a" (hashCode 97) with port 443 hashes to 97 * 31 + 443 = 3450.
     */
    private static class SessionKey {
        final String host;

        final int port;

        SessionKey(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SessionKey)) {
                return false;
            }
            final SessionKey that = (SessionKey)obj;
            // Host is dereferenced without a null check, which is why lookup and store reject a
            // null host before building a key.
            return this.host.equals(that.host) && this.port == that.port;
        }

        @Override
        public int hashCode() {
            return this.host.hashCode() * 31 + this.port;
        }
    }

    private static class SessionCache {
        /**
         * Guarded by synchronizing on the map itself because HashMap is not thread-safe; the
         * validity check in lookup runs after the lock is released.
         */
        private final Map<SessionKey, SSLSession> sessions = new HashMap<SessionKey, SSLSession>();

        /**
         * Look up from the cache using the host and port.
         *
         * @return null if cache doesn't hit.
         */
        private SSLSession lookup(String host, int port) {
            if (host == null) {
                return null;
            }
            final SessionKey key = new SessionKey(host, port);
            SSLSession session;
            synchronized (this.sessions) {
                session = this.sessions.get(key);
            }
            if (session == null || !session.isValid()) {
                return null;
            }
            return session;
        }

        private void store(SSLSession session) {
            String host = session.getPeerHost();
            int port = session.getPeerPort();
            if (host == null) {
                //Don't cache this.
                return;
            }
            final SessionKey key = new SessionKey(host, port);
            synchronized (this.sessions) {
                // A later session for the same host and port replaces the earlier one.
                this.sessions.put(key, session);
            }
        }
    }
}
