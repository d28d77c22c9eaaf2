/*
 * Serves a star's film list from a MockWebServer and sends VoiceUiService a Video SearchVideo
 * directive that names only a cast member. It waits for the service to start DuoYiTuActivity and
 * then checks the request the service sent. It starts the activity from the captured intent and
 * lays out its recycler view until the first film title appears. Finally it checks that a request
 * for the second page follows.
 */
package com.obbetia.angel.voice.duoyitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A video search naming only a star asks the star query server and opens the star's screen with its first page. */
@RunWith(RobolectricTestRunner.class)
public class DuoYiTuActivityTest {
    /**
     * A server for the case, started in setUp and shut down in tearDown. Its requests are queued,
     * so takeRequest reads them in arrival order.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app);
        new FakeVoiceService().install(app);
        // The page claims a total of 7 while listing 6 films, so one film lies beyond the first
        // page.
        StringBuilder page = new StringBuilder("{\"name\":\"Star\",\"total\":\"7\",\"categoryList\":[\"电影\"],\"list\":[");
        for (int i = 1; i <= 6; i++) {
            // Ids and names run from 1 to 6, so the first item is id 1 named Film 1. A comma goes
            // before every item after the first.
            page.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"Film ").append(i)
                    .append("\",\"image\":\"http://127.0.0.1:1/f.jpg\",\"vip\":\"\",\"year\":\"2020\",\"category\":\"电影\"}");
        }
        String body = page.append("]}").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the star query path gets the film page; every other path gets an empty JSON
                // object.
                return new MockResponse().setBody("/xiaowei/sz/videoStarQuery".equals(request.getPath()) ? body : "{}");
            }
        });
        server.start();
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aStarsSearchOpensTheStarsVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        // With a null handler, Message.obtain sets what to 7 and obj to the parsed directive in
        // one call.
        new Messenger(service.onBind(null)).send(Message.obtain(null, 7, BaseDirectiveParser.parseDirective(app,
                "{\"header\":{\"namespace\":\"Video\",\"name\":\"SearchVideo\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},"
                        + "\"payload\":{\"casts\":[\"Star\"]}}")));
        Intent started = null;
        // Polls up to 300 rounds of a 20 ms real sleep and 50 ms of simulated time, until the
        // application records a started activity.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(app).getNextStartedActivity();
        }

        // The first request the server recorded must be the star query, with the star's name and
        // page 1 as strings in its JSON body.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/xiaowei/sz/videoStarQuery", request.getPath());
        String sent = request.getBody().readUtf8();
        assertTrue(sent, sent.contains("\"name\":\"Star\"") && sent.contains("\"page\":\"1\""));
        assertNotNull(started);
        assertEquals(DuoYiTuActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the intent the service started, so it receives whatever
        // extras the service put into it.
        DuoYiTuActivity activity = Robolectric.buildActivity(DuoYiTuActivity.class, started).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        String first = "";
        for (int i = 0; i < 300 && !"Film 1".equals(first); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each round measures and lays out the list at exactly 1920 by 1080 so its rows are
            // bound as children. Until a row exists, the first title reads as empty.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1920, 1080);
            first = rv.getChildCount() == 0 ? "" : ((TextView) rv.getChildAt(0).findViewById(R.id.fuzzy_item_title)).getText().toString();
        }
        assertEquals("Film 1", first);
        // the second page (the seventh film) is asked for ahead
        String next = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // The second request carries page 2 and the category taken from the first page's
        // categoryList.
        assertTrue(next, next.contains("\"page\":\"2\"") && next.contains("\"category\":\"电影\""));
    }
}
