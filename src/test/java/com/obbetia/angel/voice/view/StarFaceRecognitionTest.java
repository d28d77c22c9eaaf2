/*
 * Tests the celebrity recognition client against a local mock server. Before each test the
 * server's URL, without its trailing slash, is written to the persist.voice.face.endpoint system
 * property. The client reads an image file, sends it Base64-encoded with a threshold in a signed
 * JSON request, and answers through CelebrityCallback asynchronously, so each test blocks on a
 * latch. The tests check the path, the signature header prefix, the body and that the reply parses
 * into StarsBean; that a 401 reaches onCelebrityFail; and that the result dialog can be shown and
 * dismissed with no data.
 */
package com.obbetia.angel.voice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.view.faceRecognition.util.HuaweiFaceUtil;
import com.obbetia.angel.voice.view.faceRecognition.util.StarsBean;
import com.obbetia.angel.voice.view.faceRecognition.view.StarsFaceContentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Star face recognition: a screenshot is sent signed to the recognition service and its stars come back. */
@RunWith(RobolectricTestRunner.class)
public class StarFaceRecognitionTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        String url = server.url("/").toString();
        SystemProperties.set("persist.voice.face.endpoint", url.substring(0, url.length() - 1));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void screenshotIsSentSignedAndStarsAreRead() throws Exception {
        // Any bytes do here: the test only compares their Base64 form with what was sent.
        byte[] shot = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = File.createTempFile("screenshot", ".png");
        Files.write(file.toPath(), shot);
        server.enqueue(new MockResponse().setBody("{\"result\":[{\"label\":\"Star A\",\"confidence\":0.97,"
                + "\"face_detail\":{\"x\":120,\"y\":40,\"w\":60,\"h\":80}}]}"));

        AtomicReference<String> answer = new AtomicReference<>();
        // The callback may run on another thread, so the result comes back through an
        // AtomicReference and the latch. await gives up after ten seconds, and the assertion then
        // fails.
        CountDownLatch done = new CountDownLatch(1);
        new HuaweiFaceUtil(RuntimeEnvironment.getApplication()).celebrityRecognition(file.getPath(),
                new HuaweiFaceUtil.CelebrityCallback() {
                    @Override
                    public void onCelebritySuccess(String response) {
                        answer.set(response);
                        done.countDown();
                    }

                    @Override
                    public void onCelebrityFail() {
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // The callback fired only after the answer was served, so the request is already recorded
        // and takeRequest returns at once.
        RecordedRequest request = server.takeRequest();
        assertEquals("/v1.0/image/celebrity-recognition", request.getPath());
        // Only the start of the Authorization header is checked.
        assertTrue(request.getHeader("Authorization").startsWith("SDK-HMAC-SHA256 Access=YOUR_ACCESS_KEY, SignedHeaders="));
        JSONObject body = JSONObject.parseObject(request.getBody().readUtf8());
        assertEquals("0.9", body.getString("threshold"));
        // Base64.DEFAULT ends the text with a line break, so the client must encode the same way
        // for the two strings to match.
        assertEquals(Base64.encodeToString(shot, Base64.DEFAULT), body.getString("image"));

        // The success callback hands back the raw body. Parsed with the app's Gson, the label, x =
        // 120 and h = 80 come from the queued JSON.
        StarsBean stars = GsonUtil.getGson().fromJson(answer.get(), StarsBean.class);
        assertEquals("Star A", stars.getResult().get(0).getLabel());
        assertEquals(120, stars.getResult().get(0).getFace_detail().getX());
        assertEquals(80, stars.getResult().get(0).getFace_detail().getH());
    }

    @Test
    public void aRefusedRequestIsAFailure() throws Exception {
        File file = File.createTempFile("screenshot", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // A 401 with an error body must be reported as a failure, not passed to
        // onCelebritySuccess.
        server.enqueue(new MockResponse().setResponseCode(401)
                .setBody("{\"error_code\":\"APIG.0301\",\"error_msg\":\"Incorrect IAM authentication information\"}"));

        AtomicReference<String> outcome = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new HuaweiFaceUtil(RuntimeEnvironment.getApplication()).celebrityRecognition(file.getPath(),
                new HuaweiFaceUtil.CelebrityCallback() {
                    @Override
                    public void onCelebritySuccess(String response) {
                        outcome.set("success");
                        done.countDown();
                    }

                    @Override
                    public void onCelebrityFail() {
                        outcome.set("fail");
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("fail", outcome.get());
    }

    @Test
    public void theFaceCardClosesBeforeAnyResult() {
        // Guarded because another test in the same process may already have initialized Fresco.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        // Built with the quit_dialog_fm style and a callback that does nothing. Showing and at
        // once dismissing must leave the dialog not showing, even though no recognition result was
        // given.
        StarsFaceContentView card = new StarsFaceContentView(RuntimeEnvironment.getApplication(), R.style.quit_dialog_fm, () -> { });
        card.show();
        card.dismiss();
        assertFalse(card.isShowing());
    }
}
