/*
 * Tests WakeUpUpdate against an Ourex engine and a MockWebServer. The engine is built from a
 * Solution whose settings callback reports model version 5 and support for the update. The server
 * plays both the update service and the model download. The dispatcher queues every update-check
 * and download request so the tests can count them. The settings callback stores the path it is
 * given with wakeUpOTA, so a non-null otaPath means the model reached the engine. Repeat checks
 * depend on the stored last-success hour: the tests set WakeUpUpdateSuccessHour to 0 whenever the
 * next update() must ask again.
 */
package com.obbetia.angel.voice.update.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obbetia.ai.ourex.Ourex;
import com.obbetia.ai.ourex.Solution;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.callback.IOurexCallback;
import com.obbetia.ai.ourex.mir.IMIRResponse;
import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The wake-word model update: xiaowei/appVersion/getUpdateInfo on a local server against the
 * engine's model version; a newer model is downloaded, checked and handed to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpUpdateTest {
    private final MockWebServer server = new MockWebServer();
    /** What the engine's settings were told with "wakeUpOTA". */
    private volatile String otaPath;
    /**
     * Built in setUp from the test Solution and passed to each WakeUpUpdate.
     */
    private Ourex ourex;
    /** The server's answer to the update check, and the requests of this test's paths (other traffic, such as an earlier test's reports, is answered "{}"). */
    private volatile String updateInfo;
    /**
     * These are concurrent queues because the dispatcher adds from the server's threads while the
     * test reads sizes.
     */
    private final java.util.Queue<RecordedRequest> updateChecks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private final java.util.Queue<RecordedRequest> downloads = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /**
     * Served for every download. Its MD5 is what the update answers advertise, so the downloaded
     * file matches the advertised hash.
     */
    private final byte[] model = "wake-up model v6".getBytes(StandardCharsets.UTF_8);

    @SuppressWarnings("unchecked")
    private static <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @Before
    public void setUp() throws Exception {
        // a fresh program's single-thread pool: an earlier test's VoiceService start leaves its licence lookup waiting
        // there for a server config that never loads
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obbetia.angel.voice.alarmclock.ThreadManager.class, "sSinglePool", null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each check gets whatever updateInfo holds at that moment, so a test can change
                // the answer between calls.
                if (request.getPath().startsWith("/xiaowei/appVersion/getUpdateInfo")) {
                    updateChecks.add(request);
                    return new MockResponse().setBody(updateInfo);
                } else if (request.getPath().startsWith("/models/")) {
                    downloads.add(request);
                    // Every /models/ path gets the same bytes, whatever version the URL names.
                    return new MockResponse().setBody(new okio.Buffer().write(model));
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // Maps the main-api host key to this server so the update check lands here. The model URL
        // inside updateInfo names the server directly.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        // An engine whose wake-up model is version 5 and supports the update.
        Solution.SolutionInfo info = new Solution.SolutionInfo();
        info.setName("test");
        info.setVersion("1");
        Solution solution = new Solution(info);
        solution.setSpeechRecognizer(inert(ISpeechRecognizer.class));
        solution.setTextToSpeech(inert(ITextToSpeech.class));
        solution.setOurexCallback(inert(IOurexCallback.class));
        solution.setMIRResponse(inert(IMIRResponse.class));
        solution.setTriggers(new ArrayList<>());
        solution.setNeurons(Collections.emptyList());
        // The engine is asked through this callback. getWakeUpOTAState answers 1 for supported,
        // getWakeUpCode gives the current version 5, and wakeUpOTA receives the downloaded file's
        // path.
        solution.setSettings((key, params) -> {
            switch (key) {
                case "getWakeUpOTAState":
                    return 1;
                case "getWakeUpCode":
                    return 5;
                case "wakeUpOTA":
                    otaPath = (String) params;
                    return null;
                default:
                    return null;
            }
        });
        ourex = Ourex.withSolution(solution);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs up to 40 rounds of 50 ms, about 2 s. Called with () -> false it becomes a fixed pause
     * that lets any further requests arrive before the counts are checked.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Up to 30 s for the background work (a slow machine). */
    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops early once done holds, otherwise gives up after 600 × 50 ms.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theSameVersionIsNoUpdateANewerOneIsDownloadedAndHandedToTheEngine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // %032x pads the digest's hex to 32 digits and keeps the leading zeros that BigInteger
        // drops. One hash serves both versions because every download returns the same bytes.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(model)));
        // Version 5 equals the engine's version, so this answer must lead to no download and no
        // hand-over.
        updateInfo = "{\"errorCode\":0,\"lastAppVersion\":\"5\",\"appVersionName\":\"v5\","
                + "\"apkUrl\":\"" + server.url("/models/wake_v5.bin") + "\",\"apkMd5\":\"" + md5 + "\"}";
        WakeUpUpdate update = new WakeUpUpdate(context, ourex);

        update.update();
        waitUntil(() -> !updateChecks.isEmpty());
        RecordedRequest check = updateChecks.peek();
        assertNotNull(check);
        // The check sends the engine's current version as lastAppVersion.
        assertEquals("5", check.getRequestUrl().queryParameter("lastAppVersion"));
        // A fixed pause, so a late download or a second check would show up in the counts below.
        waitFor(() -> false);
        assertEquals(1, updateChecks.size());
        assertTrue(downloads.isEmpty());
        assertNull(otaPath);

        // Within 12 hours of the last check nothing is asked.
        update.update();
        waitFor(() -> false);
        assertEquals(1, updateChecks.size());

        // Resetting the stored hour lifts the 12-hour wait, so the next update() checks again.
        SkySpUtils.setWakeUpUpdateSuccessHour(0);
        // Version 6 is newer than the engine's 5, so this answer leads to a download and a
        // hand-over to the engine.
        updateInfo = "{\"errorCode\":0,\"lastAppVersion\":\"6\",\"appVersionName\":\"v6\","
                + "\"apkUrl\":\"" + server.url("/models/wake_v6.bin") + "\",\"apkMd5\":\"" + md5 + "\"}";
        update.update();
        waitUntil(() -> otaPath != null);

        assertEquals(2, updateChecks.size());
        // The download uses the URL from the answer.
        RecordedRequest download = downloads.peek();
        assertNotNull(download);
        assertEquals("/models/wake_v6.bin", download.getPath());
        assertNotNull(otaPath);
        // The model is saved in files/wakeup_update under the URL's last path segment, and it
        // holds exactly the served bytes.
        File file = new File(otaPath);
        assertEquals("wake_v6.bin", file.getName());
        assertEquals(new File(context.getFilesDir(), "wakeup_update"), file.getParentFile());
        assertEquals("wake-up model v6", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void afterANoNewerDataAnswerTheNextCheckAsksAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An error answer with no model data in it.
        updateInfo = "{\"errorCode\":1}";
        WakeUpUpdate update = new WakeUpUpdate(context, ourex);

        SkySpUtils.setWakeUpUpdateSuccessHour(0);
        update.update();
        waitUntil(() -> !updateChecks.isEmpty());
        waitFor(() -> false);
        assertEquals(1, updateChecks.size());

        // After such an answer, resetting the hour is enough for a second request to go out.
        SkySpUtils.setWakeUpUpdateSuccessHour(0);
        update.update();
        waitUntil(() -> updateChecks.size() > 1);
        assertEquals(2, updateChecks.size());
    }
}
