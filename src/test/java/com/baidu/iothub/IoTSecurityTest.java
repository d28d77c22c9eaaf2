/*
 * Exercises IoTSecurity end to end under Robolectric. setUp initializes it, writes a stub APK,
 * installs that as a builtin plugin through PluginInstaller, and points the register-URL system
 * property at a MockWebServer. Each test queues a canned provisioning answer, calls
 * autoRegisterDevice, and reads the outcome from the service intent the app starts, which
 * nextResult polls for. The cases cover a signed request followed by a cache hit, connecting and
 * publishing to a LocalBroker, and two bad answers that must be reported as code -1.
 */
package com.baidu.iothub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.baidu.tiny.core.PluginInstaller;
import com.baidu.tiny.core.model.PluginInfo;
import com.baidu.tiny.install.BuiltinPlugins;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * IoT hub: with the IoT hub plugin installed through Tiny's PluginInstaller, autoRegisterDevice
 * registers the device with the (local) provisioning server, signed by the plugin, and reports the
 * result to the app's result service; a second registration is answered from the plugin's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class IoTSecurityTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and its own
     * queue of answers.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        IoTSecurity.onApplicationCreate(app, "app1", "appkey1");
        File apk = new File(app.getCacheDir(), "iothubplugin.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // A stub archive. The only check on it is that install returns true.
            out.write(new byte[]{'P', 'K', 5, 6});
        }
        PluginInfo info = new PluginInfo();
        info.packageName = "com.baidu.iothubplugin";
        info.source = BuiltinPlugins.SOURCE_BUILTIN;
        // A refused install fails setUp, and so fails every test.
        assertEquals(true, PluginInstaller.install(app, apk, info));
        PluginInstaller.finishInstall(app, info);
        server.start();
        // The URL is taken from the started server, so registration requests reach its port.
        SystemProperties.set("persist.iothub.register_url", server.url("/v1/provision/group").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void registerDeviceSignedByThePluginThenFromCache() throws Exception {
        // Only one answer is queued, so the second registration below has to be served from the
        // plugin's cache.
        server.enqueue(new MockResponse().setBody("{\"iotCoreId\":\"core1\",\"deviceKey\":\"tv1\","
                + "\"deviceSecret\":\"s3\",\"deviceGroupKey\":\"g1\",\"ssl\":\"tcp://127.0.0.1:1883\"}"));

        IoTSecurity.autoRegisterDevice("tv1", "p1/e1", "secret", "core1");

        // Waits up to five seconds. A null here means registration never sent its request.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The "p1/e1" argument is split at the slash into the provision id and the enrollment id.
        assertEquals("p1", body.getString("provisionId"));
        assertEquals("e1", body.getString("enrollmentId"));
        assertEquals("tv1", body.getString("deviceName"));
        // Lower-hex MD5 of device name, secret and the body's own timestamp, for example
        // md5("tv1secret" + timestamp).
        assertEquals(md5("tv1" + "secret" + body.getLong("timestamp")),
                body.getString("signature"));
        Intent result = nextResult();
        assertEquals("200", result.getStringExtra(DefaultIotCoreResultService.EXTRA_CODE));
        assertEquals("core1", result.getStringExtra(DefaultIotCoreResultService.EXTRA_IOTCOREID));

        IoTSecurity.autoRegisterDevice("tv1", "p1/e1", "secret", "core1");

        assertEquals("200", nextResult().getStringExtra(DefaultIotCoreResultService.EXTRA_CODE));
        // One request across both registrations shows the second came from the cache rather than
        // the server.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void theRegisteredDeviceConnectsToItsBrokerAndPublishes() throws Exception {
        LocalBroker broker = new LocalBroker();
        try {
            server.enqueue(new MockResponse().setBody("{\"iotCoreId\":\"core1\",\"deviceKey\":\"tv2\","
                    + "\"deviceSecret\":\"s3\",\"deviceGroupKey\":\"g1\",\"ssl\":\"" + broker.uri() + "\"}"));
            IoTSecurity.autoRegisterDevice("tv2", "p1/e1", "secret", "core1");
            assertEquals("200", nextResult().getStringExtra(DefaultIotCoreResultService.EXTRA_CODE));

            // the client calls the listener on its own thread, possibly after the token completes
            java.util.concurrent.BlockingQueue<String> connected = new java.util.concurrent.LinkedBlockingQueue<>();
            IoTSecurity.connect(new MqttConnectOptions(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    connected.add("ok");
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    connected.add(String.valueOf(exception));
                }
            }).waitForCompletion(10000);
            assertTrue(IoTSecurity.isConnected());
            // A null after ten seconds fails here, as does the text of a failure exception.
            assertEquals("ok", connected.poll(10, TimeUnit.SECONDS));
            assertEquals(broker.uri(), IoTSecurity.getServerURI());
            assertEquals("tv2", IoTSecurity.getClientId());
            // the password from the plugin: its MD5 of the core key, the time stamp and the type
            assertEquals("thingidp@core1|tv2|0|MD5:" + md5("tv2" + "0" + "MD5"),
                    broker.connects.poll(10, TimeUnit.SECONDS));

            // Published at QoS 1 and not retained. The broker records each publish as the topic, a
            // space and the payload.
            IoTSecurity.publish("$iot/tv2/events", "on".getBytes(), 1, false, null, null).waitForCompletion(10000);
            assertEquals("$iot/tv2/events on", broker.published.poll(10, TimeUnit.SECONDS));
            IoTSecurity.disconnect().waitForCompletion(10000);
            IoTSecurity.close(true);
        } finally {
            // The broker is stopped even when an assertion above fails.
            broker.stop();
        }
    }

    @Test
    public void aBrokerAddressTheClientCannotUseIsReportedAsAFailure() throws Exception {
        // The ssl field carries an http scheme, which the test expects the client to reject, so
        // the result code is -1.
        server.enqueue(new MockResponse().setBody("{\"iotCoreId\":\"core1\",\"deviceKey\":\"tv3\","
                + "\"deviceSecret\":\"s3\",\"deviceGroupKey\":\"g1\",\"ssl\":\"http://127.0.0.1:1883\"}"));

        IoTSecurity.autoRegisterDevice("tv3", "p1/e1", "secret", "core1");

        assertEquals("-1", nextResult().getStringExtra(DefaultIotCoreResultService.EXTRA_CODE));
    }

    @Test
    public void anAnswerWithoutTheDeviceInfoIsReportedAsAFailure() throws Exception {
        // The answer lacks deviceSecret, deviceGroupKey and ssl.
        server.enqueue(new MockResponse().setBody("{\"iotCoreId\":\"core1\",\"deviceKey\":\"tv4\"}"));

        IoTSecurity.autoRegisterDevice("tv4", "p1/e1", "secret", "core1");

        assertEquals("-1", nextResult().getStringExtra(DefaultIotCoreResultService.EXTRA_CODE));
    }

    /** MD5 in lower-case hex. */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest non-negative, and %032x pads it to 32 digits, so leading zero
        // bytes still show as "00".
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Polls up to 100 times at 50 ms each, about five seconds in all. Each started intent is taken
     * once, so successive calls return successive results.
     */
    private Intent nextResult() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                // Any other started service fails the test instead of being skipped.
                assertEquals(DefaultIotCoreResultService.ACTION_REGISTER_DEVICE, intent.getAction());
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no register result");
    }
}
