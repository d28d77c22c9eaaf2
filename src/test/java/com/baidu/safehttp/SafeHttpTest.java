/*
 * Checks that the socket factory returned by SafeHttp completes a TLS handshake only with a server
 * whose certificate the JVM trust store holds, and only for the host named in that certificate.
 * Before each test, a key store made once by keytool is loaded into a server-side SSLContext, and
 * an HTTPS server on a loopback ephemeral port answers every path with "hello". get() fetches that
 * page through the factory. Tests turn on trust through the javax.net.ssl trust-store system
 * properties; stopServer clears them so trust from one test does not carry into the next.
 */
package com.baidu.safehttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

/**
 * SafeHttp's SSLSocketFactory over a local HTTPS server whose certificate (for "localhost") the
 * test makes with the JDK's keytool.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeHttpTest {
    private static final String PASSWORD = "changeit";

    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Static, so keytool runs only once per class; the class-level TemporaryFolder outlives each
     * test and holds the file until all tests finish.
     */
    private static File keyStore;

    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        if (keyStore == null) {
            keyStore = new File(folder.getRoot(), "server.p12");
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            // Makes a self-signed P-256 EC key pair whose certificate names CN=localhost with the
            // single subject alternative name dns:localhost and no IP address, valid for two days.
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            // keytool must exit with 0; inheritIO puts its output into the test log, which helps
            // when it fails.
            assertEquals(0, p.waitFor());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server needs only its key; passing null for the trust managers and the random source
        // takes the JDK defaults.
        serverContext.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SafeHttp.initForSDK(null);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Removing the properties sends the next test back to the JVM's default trust store, which
        // does not hold the self-signed certificate.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    private void trustTheServer() {
        // The server's own PKCS12 store serves as the trust store: its self-signed certificate is
        // its own issuer, so trusting the store trusts the server.
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private String get(String host) throws Exception {
        SSLSocketFactory factory = SafeHttp.getSocketFactory();
        assertNotNull(factory);
        // The host goes into the URL as given, so the host name check compares it with the
        // certificate; the port is the one the OS assigned when the server was created.
        URL url = new URL("https://" + host + ":" + server.getAddress().getPort() + "/");
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(factory);
        try (InputStream in = connection.getInputStream()) {
            // Returns the body and the negotiated suite joined by a space, for example "hello
            // TLS_AES_256_GCM_SHA384"; the suite is read while the connection is still open.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8) + " " + connection.getCipherSuite();
        } finally {
            // Disconnecting after each request keeps the next get from reusing this connection, so
            // each call makes its own handshake.
            connection.disconnect();
        }
    }

    @Test
    public void factoryConnectsToATrustedServer() throws Exception {
        trustTheServer();
        // TLS_AES_256_GCM_SHA384 exists only in TLS 1.3, so this also checks that the factory
        // negotiates TLS 1.3 with the JDK server.
        assertEquals("hello TLS_AES_256_GCM_SHA384", get("localhost"));
    }

    @Test
    public void factoryRefusesAnUntrustedCertificateOrAnotherHost() throws Exception {
        // No trust properties are set yet, so the default trust store is in use and validating the
        // self-signed certificate must fail during the handshake.
        try {
            get("localhost");
            fail("a certificate no trusted authority signed was accepted");
        } catch (SSLHandshakeException expected) {
        }
        trustTheServer();
        // The catch is IOException rather than SSLHandshakeException, because
        // SSLHandshakeException is a subclass of IOException and both kinds of refusal must pass.
        try {
            get("127.0.0.1");
            fail("the certificate for localhost was accepted for 127.0.0.1");
        } catch (IOException expected) {
            // the trust manager or HttpsURLConnection's host name check refuses it
        }
    }
}
