/*
 * Checks that VideoPrevSearchRest.postPreVideoInfo posts the video id to the trailer query path on
 * a local mock server. On a good answer it must start VideoPreviewActivity with the parsed
 * VideoPreviewInfo as the "videoDetail" extra, and on a 500 answer it must start nothing. Requests
 * reach the server through the host mapping and interceptor flag set in setUp, the same way as in
 * the other network tests.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The trailer query asks the server for the video's trailers and opens the preview screen with the answer. */
@RunWith(RobolectricTestRunner.class)
public class VideoPrevSearchRestTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
        server.start();
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        // as VoiceService.consentAgreementProcess leaves it
        ChangeUrlIntercept.isSet = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each of up to 100 passes sleeps 20 ms for the network answer, advances the paused main
     * looper by 50 ms and checks for a started activity. It returns null if nothing started in
     * about two seconds of real time, which the failure test relies on.
     */
    private static Intent waitForStarted(Application app) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void theAnsweredTrailersOpenThePreviewScreen() throws Exception {
        // The image URL names a loopback address, so loading it never leaves the machine.
        server.enqueue(new MockResponse().setBody("{\"title\":\"Trailers of X\",\"list\":[{\"id\":\"7\",\"name\":\"Trailer 1\",\"image\":\"http://127.0.0.1:1/t.jpg\"}]}"));
        Application app = RuntimeEnvironment.getApplication();
        VideoPrevSearchRest.postPreVideoInfo(app, "42");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/xiaowei/trailer/query", request.getPath());
        // The body is exactly the id wrapped as a JSON string: "42" becomes {"id":"42"}.
        assertEquals("{\"id\":\"42\"}", request.getBody().readUtf8());
        Intent started = waitForStarted(app);
        assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        // Read back as a parcelable, so the title and trailer list must survive being put into the
        // intent.
        VideoPreviewInfo info = started.getParcelableExtra("videoDetail");
        assertEquals("Trailers of X", info.getTitle());
        assertEquals("Trailer 1", info.getList().get(0).getName());
        // Builds the preview screen from the very intent that was started. It must show the title
        // and one grid cell for the single trailer.
        VideoPreviewActivity screen = Robolectric.buildActivity(VideoPreviewActivity.class, started).setup().get();
        assertEquals("Trailers of X", ((TextView) screen.findViewById(R.id.tv_preview_title)).getText().toString());
        assertEquals(1, ((GridView) screen.findViewById(R.id.grid_preview)).getAdapter().getCount());
    }

    @Test
    public void aFailedQueryOpensNothing() throws Exception {
        // A server error must not open the preview screen.
        server.enqueue(new MockResponse().setResponseCode(500));
        Application app = RuntimeEnvironment.getApplication();
        VideoPrevSearchRest.postPreVideoInfo(app, "42");
        // Waiting for the request first ensures the 500 was served before polling, so a null from
        // the poll means nothing was opened.
        server.takeRequest(5, TimeUnit.SECONDS);
        assertNull(waitForStarted(app));
    }
}
