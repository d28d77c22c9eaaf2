package com.obbetia.trpc.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.obbetia.trpc.AideService;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The second screen's Thrift client against a local aide (the aide's address is the setting
 * aide.ip, its port the code's 11091): connect, ping, post answered, apost delivered; after the
 * aide goes away a post answers null.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    /**
     * ping returns nothing, so its arrival is seen only through this latch, and apost's through
     * the next.
     */
    private final CountDownLatch pinged = new CountDownLatch(1);
    private final CountDownLatch aposted = new CountDownLatch(1);
    private TServer server;

    @Before
    public void setUp() throws Exception {
        AideService.Iface aide = new AideService.Iface() {
            @Override
            public void ping() {
                pinged.countDown();
            }

            @Override
            public String post(String target, String content) {
                // For example, "voice_msg" with "hello" answers "voice_msg:5", as the test
                // expects.
                return target + ":" + content.length();
            }

            @Override
            public void apost(String target, String content) {
                aposted.countDown();
            }
        };
        server = new TSimpleServer(new TServer.Args(new TServerSocket(new InetSocketAddress("127.0.0.1", 11091)))
                .processor(new AideService.Processor<>(aide)));
        // serve() blocks until stop(), so it runs on a separate thread named "aide".
        new Thread(server::serve, "aide").start();
        // Client takes the aide's address from this property.
        SystemProperties.set("aide.ip", "127.0.0.1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pingAndPostReachTheAide() throws Exception {
        Client client = new Client();
        client.connect(RuntimeEnvironment.getApplication());
        assertTrue(client.isConnecting());

        client.ping();
        assertTrue(pinged.await(5, TimeUnit.SECONDS));
        assertEquals("voice_msg:5", client.post("voice_msg", "hello"));
        client.apost("heart_beat", "");
        assertTrue(aposted.await(5, TimeUnit.SECONDS));

        client.disconnect();
        assertFalse(client.isConnecting());
        // Once disconnected, post answers null rather than throwing.
        assertEquals(null, client.post("voice_msg", "hello"));
    }
}
