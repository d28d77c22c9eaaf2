/*
 * Drives a wake-up through VoiceUiService and checks that the guide words the server returns for
 * the foreground app appear on a VoiceGuideCard in the service's overlay. A MockWebServer answers
 * the guide-comment path. SkySpUtils' host map and ChangeUrlIntercept.isSet point the app's
 * requests at that server. The test fakes the running task list so the foreground app is known,
 * then sends a message to the service's binder. It reads the recorded request body, then polls the
 * overlay until the card appears.
 */
package com.obbetia.angel.voice.view.voiceguide;

import static com.obbetia.angel.voice.view.OverlayViews.find;
import static com.obbetia.angel.voice.view.OverlayViews.overlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A wake-up shows the voice guide card with the guide words the server gives for the app in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGuideCardTest {
    /**
     * A new server is made for each test instance; setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Only the guide-comment path gets a body. Every other request, such as the service's
        // other start-up calls, gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("/xiaowei/guide/comment".equals(request.getPath())) {
                    // Each guide word starts with an opening quotation mark. The assertions at the
                    // end expect the card to show the words without it.
                    return new MockResponse().setBody("{\"appGuideWord\":[\"“暂停\",\"“快进一分钟\"]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // the app's own host mapping sends the cloud's requests to the local server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down frees its port after each test.
        server.shutdown();
    }

    @Test
    public void theWakeUpShowsTheGuideWordsOfTheForegroundApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.player", "com.example.player.PlayActivity");
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        tasks.add(task);
        // The shadow ActivityManager reports this single task. Its top activity is the package and
        // class that the request body must name.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();

        // onBind's binder is wrapped in a Messenger, and a message with what set to 1 is sent to
        // the service. idle() then runs the work this posts on the main looper.
        new Messenger(service.onBind(new Intent())).send(Message.obtain(null, 1));
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest request;
        do { // the service's other start-up requests come first
            // takeRequest waits up to 5 seconds for each request. A null means nothing arrived in
            // time, and the assertNotNull then fails instead of the loop going on forever.
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
        } while (!"/xiaowei/guide/comment".equals(request.getPath()));
        // The request body is JSON. It is parsed with fastjson to read the two fields the server
        // was given.
        JSONObject body = JSONObject.parseObject(request.getBody().readUtf8());
        assertEquals("com.example.player", body.getString("packageName"));
        assertEquals("com.example.player.PlayActivity", body.getString("topActivity"));
        // Polls at most 1000 times, 20 ms apart, or about 20 seconds, running main-looper work
        // each round, because the card is added only after the server's answer has been handled.
        for (int i = 0; i < 1000 && find(overlay(service), VoiceGuideCard.class) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        VoiceGuideCard card = find(overlay(service), VoiceGuideCard.class);
        assertNotNull(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        ViewGroup tips = card.findViewById(R.id.ll_tips);
        assertEquals(2, tips.getChildCount());
        // The leading quotation mark from the server's words is gone in the shown text.
        assertEquals("暂停", ((TextView) tips.getChildAt(0)).getText().toString());
        assertEquals("快进一分钟", ((TextView) tips.getChildAt(1)).getText().toString());
    }
}
