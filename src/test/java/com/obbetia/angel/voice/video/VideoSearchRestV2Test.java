/*
 * Sends a video search directive to VoiceUiService and answers it from a MockWebServer that the
 * host map points at. Each test sets answer, and its resultType picks the outcome. A value of 4 is
 * expected to put a VideoExactlyViewV2 on the overlay, 2 to start VideoClassificationActivityV2,
 * and an empty body to show the error tips in the input bar. The overlay's views are read by
 * reflection from the service's mSkyAngerUi. The helpers poll repeatedly because the answer
 * arrives on a network thread.
 */
package com.obbetia.angel.voice.video;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.video.exactlysearchvideov2.VideoExactlyViewV2;
import com.obbetia.angel.voice.video.fuzzyvideov2.VideoClassificationActivityV2;
import com.obbetia.angel.voice.video.newfuzzyvideo.VideoSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The cloud's video search goes to the video search server; an exact answer shows as the overlay's
 * card, a fuzzy one opens the classification screen, whose categories open the search result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchRestV2Test {
    /**
     * A new server per test, shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The body returned for the search path. Each test sets it before the directive is sent, and
     * the dispatcher reads it on the server's thread.
     */
    private String answer;
    private VoiceUiService service;

    @Before
    public void setUp() throws Exception {
        Fresco.initialize(app);
        new FakeVoiceService().install(app);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets an empty JSON object, so other requests still receive a
                // response.
                return new MockResponse().setBody("/xiaowei/sz/videoSearchV2".equals(request.getPath()) ? answer : "{}");
            }
        });
        server.start();
        // Maps the host key to the mock server's base URL, so requests meant for that host reach
        // the server.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        // The service is built only after the host map and the flag are set.
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        service = Robolectric.buildService(VoiceUiService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the body of the first request the server records, after waiting up to 10 seconds for
     * it. The call fails if that request is for another path or never arrives.
     */
    private String search(String resultType) throws Exception {
        answer = "{\"page\":1,\"pagesize\":14,\"total\":2,\"resultType\":\"" + resultType + "\",\"searchTips\":\"Comedies\","
                + "\"categoryTypeList\":[{\"itemType\":2,\"itemTypeName\":\"Films\",\"videoList\":["
                + "{\"id\":\"1\",\"name\":\"First film\",\"image\":\"http://127.0.0.1:1/1.jpg\"},"
                + "{\"id\":\"2\",\"name\":\"Second film\",\"image\":\"http://127.0.0.1:1/2.jpg\"}]}]}";
        // A new Messenger is wrapped around the service's binder on each call, and message 7
        // carries the parsed directive.
        new Messenger(service.onBind(null)).send(Message.obtain(null, 7, BaseDirectiveParser.parseDirective(app,
                "{\"header\":{\"namespace\":\"Video\",\"name\":\"SearchVideo\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},"
                        + "\"payload\":{\"name\":\"comedy\"}}")));
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/xiaowei/sz/videoSearchV2", request.getPath());
        return request.getBody().readUtf8();
    }

    /** The cloud's search directive, without waiting on the server. */
    private void ask() throws Exception {
        new Messenger(service.onBind(null)).send(Message.obtain(null, 7, BaseDirectiveParser.parseDirective(app,
                "{\"header\":{\"namespace\":\"Video\",\"name\":\"SearchVideo\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},"
                        + "\"payload\":{\"name\":\"comedy\"}}")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sleeps in real time so the network thread can deliver, then advances the main looper by 50
     * ms. The polling loops call this up to 300 times, about 6 seconds of real sleep in total.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void anExactAnswerShowsTheVideoCard() throws Exception {
        String sent = search("4");
        // The directive's slot travels as an escaped JSON string inside the body, which is why
        // name has escaped quotes. requestType and page are plain string fields.
        assertTrue(sent, sent.contains("\\\"name\\\":\\\"comedy\\\"") && sent.contains("\"requestType\":\"1\"") && sent.contains("\"page\":\"1\""));
        Object card = null;
        for (int i = 0; i < 300 && card == null; i++) {
            idle();
            card = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mSkyAngerUi"), "mVideoExactlyView");
        }
        assertTrue(String.valueOf(card), card instanceof VideoExactlyViewV2);
        assertEquals(View.VISIBLE, ((View) card).getVisibility());
    }

    @Test
    public void aPageAskedForWhileTheAnswerIsOnItsWayLeavesTheAnswerToTheCard() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every response, whatever its path, is held back 2 seconds. This lets the page
                // request below go out before the search's answer arrives.
                return new MockResponse().setBody(answer).setBodyDelay(2, TimeUnit.SECONDS);
            }
        });
        // Passing null as the callback means no result screen is registered when the page request
        // is made.
        VideoSearchRestV2.getInstance().registerNewCallback(null);
        answer = "{\"page\":1,\"resultType\":\"4\",\"categoryTypeList\":[{\"itemType\":2,\"videoList\":[{\"id\":\"1\",\"name\":\"First film\"}]}]}";
        ask();
        // a result screen asks for its next page before the search's answer has come back
        VideoSearchRestV2.getInstance().requestVideoDetail(2, "{\"name\":\"comedy\"}", "0");
        Object card = null;
        for (int i = 0; i < 300 && card == null; i++) {
            idle();
            card = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mSkyAngerUi"), "mVideoExactlyView");
        }
        assertTrue(String.valueOf(card), card instanceof VideoExactlyViewV2);
    }

    @Test
    public void anEmptyAnswerShowsTheErrorTips() throws Exception {
        // With an empty body, the poll waits until the input bar's tv_tts view shows the error
        // tips text.
        answer = "";
        ask();
        String tips = app.getString(com.obbetia.angel.voice.R.string.voice_error_tips);
        String shown = null;
        for (int i = 0; i < 300 && !tips.equals(shown); i++) {
            idle();
            // mInputView may not exist yet, so a null bar counts as nothing shown and polling goes
            // on.
            View bar = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mSkyAngerUi"), "mInputView");
            shown = bar == null ? null : ((android.widget.TextView) bar.findViewById(com.obbetia.angel.voice.R.id.tv_tts)).getText().toString();
        }
        assertEquals(tips, shown);
    }

    @Test
    public void aFuzzyAnswerOpensTheClassificationScreenAndItsCategoryTheSearchScreen() throws Exception {
        search("2");
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(VideoClassificationActivityV2.class.getName(), started.getComponent().getClassName());
        VideoClassificationActivityV2 screen = Robolectric.buildActivity(VideoClassificationActivityV2.class, started).setup().get();
        assertEquals("Comedies", ((android.widget.TextView) screen.findViewById(com.obbetia.angel.voice.R.id.fuzzy_search_tips)).getText().toString());

        // The first argument, 2, matches the answer's itemType and comes back as the type extra.
        // The search slot, with its name, is passed on to the search screen as well.
        screen.onItemClick(2, 0);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("type"));
        assertTrue(search.getStringExtra("videoSlotJson"), search.getStringExtra("videoSlotJson").contains("\"name\":\"comedy\""));
    }
}
