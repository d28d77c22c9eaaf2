/*
 * Tests that SecScreenService relays the voice service's traffic to a second screen over Thrift. A
 * real TSimpleServer on port 11091 of this machine plays the second screen. Its apost records each
 * message as "topic=message" in a queue that the tests poll. Each test builds VoiceServiceRig,
 * starts the relay and waits for its client to connect. It then sends a directive or broadcasts
 * and polls the queue for the expected topic. After each test the server stops and the rig's
 * singletons are dropped.
 */
package com.obbetia.angel.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obbetia.angel.voice.constant.Constant;

import com.obbetia.trpc.AideService;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The second-screen bridge: what the voice service tells its bound clients, SecScreenService posts
 * to the second screen's Thrift service (port 11091 at the property aide.ip, here this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class SecScreenServiceTest {
    /**
     * ArrayBlockingQueue.add throws IllegalStateException once 100 entries are waiting, which
     * would happen on the Thrift server's thread.
     */
    private final BlockingQueue<String> heard = new ArrayBlockingQueue<>(100);
    private TServer secondScreen;

    @Before
    public void setUp() throws Exception {
        // Points the relay's aide.ip lookup at loopback, where the fake server listens.
        ShadowSystemProperties.override("aide.ip", "127.0.0.1");
        // The TServerSocket constructor binds port 11091 at once; if the port is taken, setup
        // throws and the test fails before it runs.
        secondScreen = new TSimpleServer(new TServer.Args(new TServerSocket(11091)).processor(
                new AideService.Processor<>(new AideService.Iface() {
                    @Override
                    public void ping() {
                    }

                    @Override
                    public String post(String topic, String message) {
                        // Only apost is recorded; post answers an empty string and leaves the
                        // queue unchanged.
                        return "";
                    }

                    @Override
                    public void apost(String topic, String message) {
                        heard.add(topic + "=" + message);
                    }
                })));
        // serve() blocks until stop(), so it runs on its own thread; as a daemon it cannot keep
        // the JVM alive if stop is never reached.
        Thread serving = new Thread(secondScreen::serve);
        serving.setDaemon(true);
        serving.start();
        // Waits up to 1000 × 20 ms = 20 s for the server to report serving before the relay tries
        // to connect.
        for (int i = 0; i < 1000 && !secondScreen.isServing(); i++) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        secondScreen.stop();
        VoiceServiceRig.forgetSingletons();
    }

    /** Starts the service; it connects to the second screen in the background, and what comes before that is not relayed. */
    private static void startRelay() throws InterruptedException {
        SecScreenService relay = Robolectric.buildService(SecScreenService.class).create().get();
        // Reads the private mTrpcClient field by reflection, since the connection state has no
        // public accessor here.
        com.obbetia.trpc.client.Client client = org.robolectric.util.ReflectionHelpers.getField(relay, "mTrpcClient");
        // Polls up to 20 s, running the main looper each pass, until the client reports
        // connecting; messages sent before this point would not be relayed.
        for (int i = 0; i < 1000 && !client.isConnecting(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void directiveIsRelayedToTheSecondScreen() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        startRelay();

        rig.directive("ScreenCard", "TextCard", "{\"content\":\"relayed answer\"}");
        String relayed = null;
        // Each of up to 1000 passes runs the main looper, then waits 50 ms for a message; topics
        // other than onHandleDirective are dropped.
        for (int i = 0; i < 1000 && relayed == null; i++) {
            ShadowLooper.idleMainLooper();
            String topic = heard.poll(50, TimeUnit.MILLISECONDS);
            if (topic != null && topic.startsWith("onHandleDirective=")) {
                relayed = topic;
            }
        }
        assertNotNull(relayed);
        // The relayed text is the failure message, so a mismatch shows what actually arrived.
        assertTrue(relayed, relayed.contains("relayed answer"));
    }

    @Test
    public void aFactoryBroadcastOfAnotherAppIsNotRelayed() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        startRelay();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(rig.app.getPackageManager()).installPackage(other);

        // The aging-mode broadcast comes from another app's context and is sent before the app's
        // own white-balance broadcast; if it were relayed it could arrive first, so the expected
        // first topic is the white-balance one.
        rig.app.createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent(Constant.SKY_SELSARIX_AT_SECOND_SCREEN_AGINGMODE).putExtra("IFSHOW", "1"));
        rig.app.sendBroadcast(new Intent(Constant.SKY_SELSARIX_AT_SECOND_SCREEN_WHITEBALANCE).putExtra("IFSHOW", "1"));
        ShadowLooper.idleMainLooper();

        String first = null;
        for (int i = 0; i < 1000 && first == null; i++) {
            String topic = heard.poll(50, TimeUnit.MILLISECONDS);
            // Only these two topics count; anything else relayed in between is ignored.
            if (topic != null && (topic.startsWith("AGINGMODE=") || topic.startsWith("338_show_whitebalance="))) {
                first = topic;
            }
        }
        assertEquals("338_show_whitebalance=1", first);
    }
}
