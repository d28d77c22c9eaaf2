package com.obbetia.ai.ourex.solution.tenos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.InitialValues;
import com.obbetia.ai.ourex.Ourex;
import com.obbetia.ai.ourex.Solution;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.custom.CustomEventPayload;
import com.obbetia.ai.ourex.solution.tenos.api.VeraSdkApi;
import com.obbetia.ai.ourex.solution.tenos.utils.HMacSha256;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The jobs of the voice solution through the engine (Ourex over the Solution that
 * SolutionProvider builds), against local servers that the HttpConfig settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public class TenosJobsTest {
    private static final String TOKEN = "test-token";
    private static final String BOUNDARY = "tenos-boundary";

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> handled = new LinkedBlockingQueue<>();
    private Ourex ourex;

    @Before
    public void setUp() throws Exception {
        server.start();
        HttpConfig.NLP_URL = server.url("/v1/nlp").toString();
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> values = new HashMap<>();
        values.put("SELSARIX_XIAOWEI_ID", "sn-test");
        values.put("ACCESS_TOKEN", TOKEN);
        values.put("APP_KEY", "app-key");
        Solution solution = new SolutionProvider(context).getSolution(new InitialValues(values));
        long end = System.currentTimeMillis() + 5000;
        while (!VeraSdkApi.getInstance().isSdkInitialed() && System.currentTimeMillis() < end) Thread.sleep(20);
        ourex = Ourex.withSolution(solution);
        ourex.setDirectiveHandler(d -> handled.add(d.getNamespace() + "." + d.getName()));
    }

    @After
    public void tearDown() throws Exception {
        ourex.destroy();
        server.shutdown();
    }

    private static MockResponse multipart(String... jsonParts) {
        StringBuilder body = new StringBuilder();
        for (String part : jsonParts) {
            body.append("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Type: application/json; charset=UTF-8\r\n\r\n")
                    .append(part).append("\r\n");
        }
        body.append("--").append(BOUNDARY).append("--\r\n");
        return new MockResponse()
                .setHeader("Content-Type", "multipart/related; boundary=" + BOUNDARY + "; type=application/json")
                .setBody(body.toString());
    }

    @Test
    public void anEventIsSignedAndPostedAndTheAnsweredDirectivesReachTheHandler() throws Exception {
        server.enqueue(multipart("{\"directive\":{\"header\":{\"namespace\":\"tv_system_control\",\"name\":\"TurnOn\","
                + "\"messageId\":\"m1\"},\"payload\":{}}}"));
        CustomEventPayload payload = new CustomEventPayload();
        payload.setRequestBody(new JSONObject().put("header", new JSONObject().put("namespace", "System")
                .put("name", "ReportState").put("messageId", "e1")).put("payload", new JSONObject()).toString());
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        ourex.sendEvent(new Event(new Header("Custom", "CustomEventPayload"), payload, null), new ISendEventListener() {
            public void onSucceed(String response) { answers.add("ok"); }
            public void onFailed(String error, int code, String msg) { answers.add("failed " + code); }
        });

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        String body = request.getBody().readUtf8();
        assertEquals(HMacSha256.HMACSHA256(body + request.getHeader("Timestamp"), TOKEN), request.getHeader("Signature"));
        assertEquals("app-key", request.getHeader("Appkey"));
        assertEquals("ReportState", new JSONObject(body).getJSONObject("event").getJSONObject("header").getString("name"));
        assertEquals("systemcontrol.TurnOn", handled.poll(5, TimeUnit.SECONDS));
    }
}
