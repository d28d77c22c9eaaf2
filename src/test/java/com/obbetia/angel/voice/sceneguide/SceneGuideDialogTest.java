/*
 * Checks that a scene guide policy fetched from a local mock server ends in a SceneGuideDialog
 * once an app of that scene comes to the front. Setup points the host map at the server and clears
 * the stored policy, the last-check date and two singletons, so each run fetches again. The test
 * requests the policy while a launcher is on top and waits for it to be stored. It then puts the
 * live TV activity on top and lets one stack-check period pass. Finally it runs the VoiceUiService
 * start that carries scene 4 and reads the guide words from the dialog's marquee.
 */
package com.obbetia.angel.voice.sceneguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.AppGuideSceneManager;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.utils.stack.SkyStackListenerManager;
import com.obbetia.angel.voice.utils.stack.TaskStackListener;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** The scene guide: the policy from xiaowei/guide/getAppGuideScene, then an app of a scene comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class SceneGuideDialogTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Maps the host the app calls to the mock server, so the policy request goes to the local
        // server.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        // A last-check date of zero and an empty stored policy let the manager fetch again; the
        // polling loop below also uses the empty policy to tell when the answer has arrived.
        SkyLafiteCacheUtils.setAppGuideSceneLastCheckDate(0);
        SkySpUtils.putAppGuideScenePolicy("");
        // the watchers of the top activity as a fresh program has them
        ReflectionHelpers.setStaticField(AppGuideSceneManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TaskStackListener.class, "sInstance", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Replaces the shadow ActivityManager's task list with this single task, so any read of the
     * running tasks sees pkg/activity on top.
     */
    private void onTop(String pkg, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void theLiveTvAppComingToTheFrontShowsItsGuideWords() throws Exception {
        // One scene, id "4", with two guide words; the marquee assertions below expect exactly
        // these two, in this order.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"sceneList\":[{\"sceneId\":\"4\",\"dayCount\":2,"
                + "\"dayUsedCount\":0,\"dataList\":[{\"guideWord\":\"换到中央一台\"},{\"guideWord\":\"下一个频道\"}]}]}"));
        onTop("com.example.launcher", "com.example.launcher.Home");
        // as VoiceService's start asks for it
        AppGuideSceneManager.getInstance(app).getAppGuideScene();
        // Polls at most 600 times, sleeping 50 ms and running the main looper each time (about 30
        // s), until a policy is stored; the sleep gives background work time that idling alone
        // does not.
        for (int i = 0; i < 600 && TextUtils.isEmpty(SkySpUtils.getAppGuideScenePolicy()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // takeRequest blocks until the first request arrives, which must be the policy request.
        assertTrue(server.takeRequest().getPath().startsWith("/xiaowei/guide/getAppGuideScene"));

        onTop("com.selsarix.iptv", "com.selsarix.iptv.LiveActivity");
        // Runs main-looper tasks due within one CHECK_PERIOD, so the periodic check of the top
        // activity runs at least once with the live TV app on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SkyStackListenerManager.CHECK_PERIOD));
        Intent started = shadowOf(app).getNextStartedService();
        // Skips started-service intents that lack sceneId "4"; if none has it, started ends up
        // null and the next assertion fails.
        while (started != null && !"4".equals(started.getStringExtra("sceneId"))) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(VoiceUiService.class.getName(), started.getComponent().getClassName());

        new FakeVoiceService().install(app);
        // Robolectric does not create a service for startService, so the captured intent is run
        // through a built VoiceUiService to show the dialog.
        Robolectric.buildService(VoiceUiService.class, started).create().startCommand(0, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SceneGuideDialog);
        SceneGuideDialog dialog = (SceneGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        XMarqueeView marquee = dialog.findViewById(R.id.marquee1);
        // One marquee child per guide word, each holding a marquee_tv_one text view.
        assertEquals(2, marquee.getChildCount());
        assertEquals("换到中央一台", ((TextView) marquee.getChildAt(0).findViewById(R.id.marquee_tv_one)).getText().toString());
        assertEquals("下一个频道", ((TextView) marquee.getChildAt(1).findViewById(R.id.marquee_tv_one)).getText().toString());
    }
}
