/*
 * Drives MIRController against a local MockWebServer to check wake arbitration end to end. setUp
 * points the controller's URL setting at the server before any controller exists. controller()
 * wires an IMIRResponse that stores the verdict in shared fields and releases a one-shot latch,
 * and postOneWakeup runs the start, metadata, event and stop calls in that order. Each test reads
 * back what the server received and waits on the latch for the verdict. A JSON reply yields its
 * type and directives, while a 500 with a plain body or a dropped connection both yield ALLOW with
 * null directives.
 */
package com.obbetia.ai.ourex.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Directive;
import com.obbetia.ai.ourex.util.Event;
import com.obbetia.ai.ourex.util.Header;
import com.obbetia.ai.ourex.util.Message;
import com.obbetia.ai.ourex.util.Metadata;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Wake arbitration: MIRController streams metadata and events through Postman to the server named
 * by its URL setting, and hands the server's verdict to the IMIRResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class MIRControllerTest {
    private MockWebServer server;
    /**
     * JUnit makes a fresh instance for each test, so each test waits on its own latch; a count of
     * one means the first verdict releases it.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private ActionType type;
    private List<Directive> directives;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before any controller is built, so every request goes to this server under the
        // /voicestream/wakeup path that the first test checks.
        SystemProperties.set(MIRController.KEY_MIR_URL, server.url("/voicestream/wakeup").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MIRController controller() {
        MIRController controller = new MIRController(new IMIRResponse() {
            @Override
            public void onResponse(ActionType t, List<Directive> d) {
                // These fields are written on whichever thread delivers the verdict. countDown
                // comes after the assignments, so the test thread sees both once await returns.
                type = t;
                directives = d;
                answered.countDown();
            }
        });
        controller.setDetails("TenOS", "1.0.0");
        return controller;
    }

    private void postOneWakeup(MIRController controller) {
        // The call order matters. The first test expects the metadata part before the event part
        // in the body, plus an "end" part, and the id "m1" reappears in the Authorization header.
        controller.startRequest("m1");
        controller.postMessage(new Metadata("{}", Collections.<Message>emptyList()));
        controller.postMessage(new Event(MIRUtil.HEADER_TRIGGER_TRIGGER_START, "{\"score\":80}"));
        controller.stopRequest();
    }

    @Test
    public void verdictOfTheServerReachesTheResponse() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"type\":\"DENY\",\"directives\":[{\"header\":{\"namespace\":\"Speaker\",\"name\":\"SetMute\"},\"payload\":{\"mute\":true}}]}"));

        postOneWakeup(controller());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/voicestream/wakeup", request.getPath());
        // The expected bearer value is a fixed prefix followed by the id that was passed to
        // startRequest, here "m1".
        assertEquals("Bearer YOUR_APP_KEY_m1", request.getHeader("Authorization"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.indexOf("name=\"metadata\"") < body.indexOf("name=\"event\""));
        assertTrue(body, body.contains("TenOS"));
        assertTrue(body, body.contains("\"namespace\":\"Trigger\",\"name\":\"TriggerStart\"},\"payload\":{\"score\":80}"));
        assertTrue(body, body.contains("name=\"end\""));

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(ActionType.DENY, type);
        assertEquals(1, directives.size());
        assertEquals(new Header("Speaker", "SetMute"), directives.get(0).getHeader());
        assertEquals("{\"mute\":true}", directives.get(0).getPayload());
    }

    @Test
    public void replyThatIsNotJsonAllowsTheWakeup() throws Exception {
        // A 500 with a non-JSON body still has to produce a verdict: ALLOW with null directives,
        // not a missing callback.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));

        postOneWakeup(controller());

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(ActionType.ALLOW, type);
        assertNull(directives);
    }

    @Test
    public void serverThatHangsUpAllowsTheWakeup() throws Exception {
        // DISCONNECT_AT_START closes the socket before any response bytes are sent, so the request
        // fails at the transport level; the verdict must still arrive, as ALLOW.
        server.enqueue(new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START));

        postOneWakeup(controller());

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(ActionType.ALLOW, type);
        assertNull(directives);
    }
}
