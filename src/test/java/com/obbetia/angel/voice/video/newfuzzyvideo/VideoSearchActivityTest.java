/*
 * Drives the video search result activity end to end under Robolectric. Each test queues one JSON
 * answer on a local mock server, opens the activity with a type and a slot JSON holding the
 * keyword, then pumps the main looper until the answer reaches the RecyclerView. The host map in
 * shared preferences and the interceptor flag route the app's requests to that server, so setUp
 * must run before any activity is built, and the server is shut down after each test. The tests
 * cover the request sent, the rows shown, a voice selection, the scene list before data arrives,
 * and an empty first page.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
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
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The video search result screen asks the video search server for its page and shows the videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and responses
     * queued in one test never reach another.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Fresco is set up before any activity is built, so views that load images through it have
        // a pipeline.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // the voice service is not running in this test
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
        // Started before the host map is written, so the mapping holds the server's real port.
        server.start();
        // the app's own host mapping sends the cloud's requests to the local server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        // The flag is static, so setUp sets it again before every test.
        ChangeUrlIntercept.isSet = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theResultPageShowsTheVideosTheServerFound() throws Exception {
        // One category of type 2 with two videos, so the adapter is expected to hold exactly 2
        // rows, matching total 2.
        server.enqueue(new MockResponse().setBody("{\"page\":1,\"pagesize\":14,\"total\":2,\"searchTips\":\"Comedies\","
                + "\"categoryTypeList\":[{\"itemType\":2,\"itemTypeName\":\"Films\",\"videoList\":["
                + "{\"id\":\"1\",\"name\":\"First film\",\"score\":\"8.1\"},{\"id\":\"2\",\"name\":\"Second film\",\"score\":\"7.5\"}]}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class)
                .putExtra("type", "2").putExtra("videoSlotJson", "{\"keyword\":\"comedy\"}");
        // setup() takes the activity through create, start and resume, and the search request goes
        // out as it starts. The test then waits up to five seconds for that request.
        VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();

        // takeRequest returns null on timeout, so a request that never came fails as a
        // NullPointerException on the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/xiaowei/sz/videoSearchV2", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("comedy"));
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The answer does not arrive on the main thread. Each pass sleeps 20 ms of real time and
        // then runs 50 ms of paused main-looper time, for at most 50 passes. It stops as soon as
        // the adapter has rows.
        for (int i = 0; i < 50 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, rv.getAdapter().getItemCount());
        // The list is measured and laid out at 1920x1080 so that it creates child views. Without
        // this, getChildAt(0) returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 1080);
        // The first child shows the first video of the list, "First film".
        assertEquals("First film", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Builds the same single-category page as the first test, with the videoList JSON array chosen
     * by the caller, e.g. "[]" for a page with no videos.
     */
    private static MockResponse page(String videoList) {
        return new MockResponse().setBody("{\"page\":1,\"pagesize\":14,\"total\":2,\"searchTips\":\"Comedies\","
                + "\"categoryTypeList\":[{\"itemType\":2,\"itemTypeName\":\"Films\",\"videoList\":" + videoList + "}]}");
    }

    /**
     * Queues the answer before building the activity, because the request goes out while the
     * activity starts. The extras match the first test.
     */
    private VideoSearchActivity open(MockResponse answer) {
        server.enqueue(answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class)
                .putExtra("type", "2").putExtra("videoSlotJson", "{\"keyword\":\"comedy\"}");
        return Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
    }

    @Test
    public void choosingByVoiceAVideoWithoutACommandKeepsTheScreen() throws Exception {
        VideoSearchActivity activity = open(page("[{\"id\":\"1\",\"name\":\"First film\"}]"));
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Unlike the first test, this loop assumes the adapter is already set when the activity
        // has been built.
        for (int i = 0; i < 50 && rv.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 1080);
        // Selects item 1 by voice with the scene key "video_scene_select". The reply must be one
        // of the poetry_tts strings.
        String reply = activity.onItemSelect(1, "video_scene_select");
        assertTrue(reply, Arrays.asList(activity.getResources().getStringArray(R.array.poetry_tts)).contains(reply));
        // the chosen video's command runs two seconds after the reply
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVoiceSceneAskedForBeforeTheFirstPageIsEmpty() {
        // The one-second body delay keeps the page from arriving before the assertion, so the
        // scene list is read while no page is loaded.
        VideoSearchActivity activity = open(page("[{\"id\":\"1\",\"name\":\"First film\"}]").setBodyDelay(1, TimeUnit.SECONDS));
        assertEquals(0, activity.getScenesInfo().size());
    }

    @Test
    public void aFirstAnswerWithNoVideosClosesTheScreen() throws Exception {
        VideoSearchActivity activity = open(page("[]"));
        // An empty videoList in the first answer should make the activity finish. The loop polls
        // until it does or its 50 passes run out.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
    }
}
