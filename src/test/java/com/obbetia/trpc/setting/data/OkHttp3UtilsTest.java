/*
 * Sends OkHttp3Utils' doPost and doGet to a MockWebServer and records in Heard what the
 * INetCallback gets, including the thread it ran on. Results are posted to the main looper, so
 * await keeps running that looper until a result arrives. The POST test checks the JSON body, its
 * content type and a 200 success. The GET test checks that the parameter is appended to the path
 * and that a 500 becomes onFailure with -1.
 */
package com.obbetia.trpc.setting.data;

import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The settings bridge's HTTP calls, through OkGo, to a local server; results come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class OkHttp3UtilsTest {
    private final MockWebServer server = new MockWebServer();

    /** What the callback heard, and on which thread. */
    static class Heard implements OkHttp3Utils.INetCallback {
        Integer code;
        String data;
        /**
         * True only when the callback ran on the main looper, which both tests require.
         */
        boolean onMain;

        @Override
        public void onSuccess(int statusCode, String rspData) {
            code = statusCode;
            data = rspData;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(int errorCode, String errorStr) {
            code = errorCode;
            data = errorStr;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void start() throws Exception {
        // the user has agreed to the compliance terms (VoiceService.consentAgreementProcess)
        ChangeUrlIntercept.isSet = true;
        // Starts on a free port; the tests build their URLs with server.url.
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Without idle() the main looper stays paused and the posted callback never runs; gives up
     * after 10 s, after which the asserts on heard fail.
     */
    private static void await(Heard heard) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (heard.code == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void postSendsTheJsonAndHandsOnTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"brightness\":40}"));
        Heard heard = new Heard();

        OkHttp3Utils.get(RuntimeEnvironment.getApplication())
                .doPost(server.url("/settings/brightness").toString(), null, "{\"value\":40}", heard);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        // The JSON string passed to doPost is sent unchanged as the request body.
        assertEquals("{\"value\":40}", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        await(heard);
        assertEquals(Integer.valueOf(200), heard.code);
        assertEquals("{\"brightness\":40}", heard.data);
        assertTrue(heard.onMain);
    }

    @Test
    public void getWithParamAndServerErrorReportsFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        Heard heard = new Heard();

        OkHttp3Utils.get(RuntimeEnvironment.getApplication())
                .doGet(server.url("/settings/upgrades/").toString(), null, "7", heard);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET", request.getMethod());
        assertEquals("/settings/upgrades/7", request.getPath());
        await(heard);
        // A 500 arrives as onFailure with code -1 and a message that contains the status.
        assertEquals(Integer.valueOf(-1), heard.code);
        assertTrue(heard.data, heard.data.contains("500"));
        assertTrue(heard.onMain);
    }
}
