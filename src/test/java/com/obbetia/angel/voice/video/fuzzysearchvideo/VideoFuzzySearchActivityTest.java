/*
 * Starts from StarFaceVideoView, which, once built and shown, sends a search for the star's name
 * to the videoSearch path on a MockWebServer. Two answers are queued in order. The first has
 * resultType 2 and a total of 3 but holds only two videos, and is expected to start
 * VideoFuzzySearchActivity and run the dismiss callback. The second serves the page the screen
 * asks for next. The test reads each request in turn and builds the screen from the started intent
 * to check its tips and its next-page request.
 */
package com.obbetia.angel.voice.video.fuzzysearchvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.view.faceRecognition.view.StarFaceVideoView;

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

/**
 * A recognised star's video row (as the star face card makes it) asks the video search for the star's
 * videos; a fuzzy answer opens the fuzzy search screen, which fetches the next page of the same star.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFuzzySearchActivityTest {
    /**
     * Serves enqueued answers in order, so the first response goes to the search and the second to
     * the page request.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        server.start();
        // Points the host key at the mock server, so search requests for that host reach it.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aStarsFuzzyAnswerOpensTheFuzzySearchScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody("{\"page\":1,\"total\":3,\"resultType\":\"2\",\"searchTips\":\"Star A's films\","
                + "\"videoList\":[{\"id\":\"1\",\"name\":\"Film 1\"},{\"id\":\"2\",\"name\":\"Film 2\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"page\":2,\"total\":3,\"videoList\":[{\"id\":\"3\",\"name\":\"Film 3\"}]}"));
        // A one-element array, so the lambda can record that the row's dismiss callback ran.
        boolean[] dismissed = {false};
        StarFaceVideoView row = new StarFaceVideoView(app, "Star A", 0, 0, null, () -> dismissed[0] = true);
        row.setVisibility(View.VISIBLE);

        // Waits up to 10 seconds for the row's search. On a timeout, first stays null and the next
        // line fails.
        RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/xiaowei/sz/videoSearch", first.getPath());
        assertTrue(first.getBody().readUtf8().contains("Star A"));
        Intent started = null;
        // Polls up to 300 times until an activity start is recorded. Each round sleeps 20 ms for
        // the network thread, then advances the looper by 50 ms.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(VideoFuzzySearchActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(dismissed[0]);

        VideoFuzzySearchActivity screen = Robolectric.buildActivity(VideoFuzzySearchActivity.class, started).setup().get();
        assertEquals("Star A's films", ((TextView) screen.findViewById(R.id.fuzzy_search_tips)).getText().toString());
        // the server has more than the answer held: the next page of the same star is asked for
        String next = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // A total of 3 against the 2 videos held means more remain, so page 2 is requested for the
        // same star name.
        assertTrue(next, next.contains("\"page\":\"2\"") && next.contains("Star A"));
    }
}
