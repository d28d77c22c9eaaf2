package com.obbetia.angel.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.SystemProperties;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Star face recognition: with the screenshot switch on, a wake-up has the TV take a screenshot; the cloud's
 * ObjectDetection then sends it, by the way the server names, to the recognition service, and the star found
 * is searched for videos. Twice in a row.
 */
@RunWith(RobolectricTestRunner.class)
public class StarFaceTest {
    private final MockWebServer server = new MockWebServer();
    /** "path body" of every request the servers received. */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                if ("/xiaowei/device/getObjectDetectionStrategy".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"source\":\"huawei\"}");
                } else if ("/v1.0/image/celebrity-recognition".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"result\":[{\"label\":\"Star A\",\"confidence\":0.97,"
                            + "\"face_detail\":{\"x\":120,\"y\":40,\"w\":60,\"h\":80}}]}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // the app's own host mapping sends the cloud's requests to the local server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        String url = server.url("/").toString();
        SystemProperties.set("persist.voice.face.endpoint", url.substring(0, url.length() - 1));
        SkySpUtils.setScreenshot(true); // the laboratory's screenshot switch
    }

    @After
    public void tearDown() throws Exception {
        SkySpUtils.setHostsMap("");
        server.shutdown();
        VoiceServiceRig.forgetSingletons();
    }

    @Test
    public void eachWakeUpsScreenshotIsRecognisedAndTheStarsVideosSearched() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        HandlerThread out = ReflectionHelpers.getField(rig.voice, "mVoiceThread");
        for (int round = 1; round <= 2; round++) {
            rig.voice.onBeginningOfSpeech(); // the engine, listening after the wake-up
            shadowOf(out.getLooper()).idle();
            ShadowLooper.idleMainLooper();
            rig.directive("Imagerecognition", "ObjectDetection", "{\"imagePosition\":\"1\"}");

            for (int i = 0; i < 150 && count("/xiaowei/sz/videoSearch", "Star A") < round; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            }
            assertEquals(requests.toString(), round, count("/v1.0/image/celebrity-recognition", "\"image\":\""));
            assertTrue(requests.toString(), count("/xiaowei/sz/videoSearch", "Star A") >= round);
        }
    }

    private int count(String path, String bodyPart) {
        int n = 0;
        for (String r : requests) {
            n += r.startsWith(path + " ") && r.contains(bodyPart) ? 1 : 0;
        }
        return n;
    }
}
