/*
 * Runs an in-memory MQTT broker on the loopback address so tests can connect clients to it and
 * then inspect what those clients did. The constructor picks a port, builds the broker settings
 * and starts the server with a single interceptor. That interceptor's callbacks append to the two
 * public queues on the broker's own threads. Tests connect to uri(), read the queues from their
 * own thread (for example with poll or take), and call stop() when done.
 */
package com.baidu.iothub;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An MQTT broker (moquette) on 127.0.0.1 and a free port, in memory, for the tests of the IoT
 * clients; it keeps the user name and password of each connection ("user:password") and each message published to it
 * ("topic payload").
 */
public class LocalBroker {
    public final int port;
    /**
     * Holds one "user:password" entry per connection in arrival order; a connection without a
     * password gives "user:".
     */
    public final BlockingQueue<String> connects = new LinkedBlockingQueue<>();
    /**
     * Holds one "topic payload" entry per publish; the topic and payload are joined by a single
     * space.
     */
    public final BlockingQueue<String> published = new LinkedBlockingQueue<>();
    private final Server server = new Server();

    public LocalBroker() throws Exception {
        // Binding port 0 lets the OS pick a free port; the try block closes this socket so the
        // broker can bind the same number right after.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        // Anonymous connections are allowed, so clients may connect with any credentials, and
        // persistence is off, so nothing is written to disk.
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        // With epoll off, Netty uses its NIO transport, which runs on any OS the tests run on.
        props.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                byte[] password = msg.getPassword();
                // The password arrives as bytes and is decoded as UTF-8; a null password is turned
                // into the empty string instead of the text "null".
                connects.add(msg.getUsername() + ":" + (password == null ? "" : new String(password, StandardCharsets.UTF_8)));
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                // The payload is a Netty ByteBuf decoded as UTF-8, giving for example "devices/1
                // hello".
                published.add(msg.getTopicName() + " " + msg.getPayload().toString(StandardCharsets.UTF_8));
            }

            // Session loop errors are swallowed, so they never reach the test.
            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
    }

    public String uri() {
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        server.stopServer();
    }
}
