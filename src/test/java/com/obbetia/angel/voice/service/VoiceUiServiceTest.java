/*
 * Drives VoiceUiService through VoiceServiceRig, which sends a directive as a namespace, a name
 * and a JSON payload and exposes the overlay's cards. Each test checks one visible effect: a card
 * in the overlay, a dialog, a started activity, or a request that reached the local MockWebServer.
 * setUp points the stored host map at that server and builds a fresh rig, and tearDown undoes the
 * static settings the tests change. Where the handler works off the main thread, a test polls with
 * a bounded loop that sleeps and idles the main looper until the expected view appears.
 */
package com.obbetia.angel.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeBaikeCards;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;
import com.obbetia.angel.voice.alarmclock.view.AlarmClockListView;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.fm.FmRadioActivity;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.view.OemAuthDialog;
import com.obbetia.angel.voice.view.SkySoundCardView;
import com.obbetia.angel.voice.view.SkyTextCardView;
import com.obbetia.angel.voice.view.renderbaike.RenderBaikeActivity;
import com.obbetia.angel.voice.view.rubbish.RubbishDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A directive from the engine reaches VoiceService.onHandleDirective, goes by Messenger to
 * VoiceUiService and from there to the handler of its family. (The control families, volume,
 * power, source ..., are tested with the utils.)
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceUiServiceTest {
    /**
     * Created and started anew for every test; its URL stands in the host map for both hosts, so
     * requests from the code under test are served and recorded here.
     */
    private MockWebServer server;
    private VoiceServiceRig rig;
    /**
     * Reply bodies keyed by request path; a test adds an entry before it sends the directive that
     * makes that request.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Read when JUnit builds the instance for each test, so tearDown can restore
     * HttpConfig.NLP_URL after launchAppOpensTheAppAndSaysSo points it at the local server;
     * without this the static change would carry into later tests in the same JVM.
     */
    private final String nlpUrl = HttpConfig.NLP_URL;

    @Before
    public void setUp() throws Exception {
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        server = new MockWebServer();
        // The dispatcher is set before start, so no request can reach a server without one.
        server.setDispatcher(VoiceServiceRig.answers(answers));
        server.start();
        // the host configuration as VoiceService.initNet stores it: the main API host and the voice cloud's go to the local server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"],\"member.selsarix.com\":[\""
                + server.url("/") + "\"]}");
        rig = new VoiceServiceRig();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the stored host map, which still holds this test's server port after shutdown.
        SkySpUtils.setHostsMap("");
        HttpConfig.NLP_URL = nlpUrl;
        server.shutdown();
        VoiceServiceRig.forgetSingletons();
    }

    @Test
    public void cardsShowInTheOverlay() throws Exception {
        rig.directive("ScreenCard", "TextCard", "{\"content\":\"the answer\"}");
        assertTrue(rig.shownCard() instanceof SkyTextCardView);

        rig.directive("Baike", "Sound", "{\"url\":\"http://127.0.0.1:1/a.mp3\",\"content\":\"a bird\"}");
        assertTrue(rig.shownCard() instanceof SkySoundCardView);

        // With an empty alerts list the alarm card is looked for among all cards in the overlay's
        // set rather than as the shown card; if there are several, the loop keeps the last one.
        rig.directive("ScreenExtendedCard", "RenderAlerts", "{\"alerts\":[]}");
        AlarmClockListView alarms = null;
        for (Object card : rig.angerUi().set) {
            alarms = card instanceof AlarmClockListView ? (AlarmClockListView) card : alarms;
        }
        assertNotNull(alarms);
        // no alarm stored: the list's query (on a pool thread) answers with its no-data text, before this test ends
        View noData = ReflectionHelpers.getField(alarms, "mTvNoData");
        // Waits at most 600 × 50 ms = 30 s, idling the main looper each round so that work posted
        // back from the pool thread runs; the loop ends as soon as the no-data text is visible.
        for (int i = 0; i < 600 && noData.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, noData.getVisibility());

        // two stored alarms: the card's first page (of four alarms) shows both
        for (String[] a : new String[][]{{"a1", "12:00:00", "lunch"}, {"a2", "20:00:00", "match"}}) {
            SetAlert alert = new SetAlert();
            alert.setToken(a[0]);
            // Each alert is dated tomorrow (now plus 24 h, formatted as yyyy-MM-dd), so both 12:00
            // and 20:00 lie in the future at any time of day the test runs.
            alert.setScheduledDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis() + 24 * 3600 * 1000L));
            alert.setScheduledTime(a[1]);
            alert.setRepeat("SINGLE");
            alert.setScheduledMsg(a[2]);
            AlarmDbUtils.insertAlarm(rig.app, alert);
        }
        new Messenger(rig.ui.onBind(null)).send(Message.obtain(null, 1)); // the wake-up puts the overlay on screen
        // The result is read from the same AlarmClockListView found above, so this checks that the
        // overlay reloads that card's list after the alarms were stored.
        rig.directive("ScreenExtendedCard", "RenderAlerts", "{\"alerts\":[]}");
        // the pager's own list holds the pages; a page is the list of its alarms
        RecyclerView pages = (RecyclerView) ReflectionHelpers.<ViewPager2>getField(alarms, "mViewPager2").getChildAt(0);
        RecyclerView page = null;
        // Up to 200 rounds; the first page is looked up again each round because the pager may not
        // have laid it out yet, and the loop stops once that page has at least two rows.
        for (int i = 0; i < 200 && (page == null || page.getChildCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame: the overlay lays its cards out
            page = pages.getChildCount() == 0 ? null : (RecyclerView) pages.getChildAt(0);
        }
        assertNotNull(page);
        assertEquals(2, page.getChildCount());
        // Rows are in time order: lunch at 12:00 before the match at 20:00.
        assertEquals("lunch", ((TextView) page.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("match", ((TextView) page.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theCloudsOemRefusalShowsTheOemNotice() throws Exception {
        rig.directive("System", "Exception", "{\"code\":2003,\"description\":\"not for this TV\"}");
        // Takes the most recently created dialog, so a dialog opened after the notice would make
        // this check fail.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof OemAuthDialog);
        assertTrue(notice.isShowing());
    }

    @Test
    public void fmAndBaikeResultsOpenTheirScreens() throws Exception {
        // Even with no list items the FM result opens FmRadioActivity, and the whole PlayRadio
        // travels as the serializable extra radio_list, which the searchTips check confirms.
        rig.directive("FM", "PlayRadio", "{\"listItems\":[],\"searchTips\":\"radio\"}");
        Intent fm = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(FmRadioActivity.class.getName(), fm.getComponent().getClassName());
        assertEquals("radio", ((PlayRadio) fm.getSerializableExtra("radio_list")).getSearchTips());

        // The same holds for an empty Baike result: RenderBaikeActivity receives the object under
        // the extra renderbaike.
        rig.directive("ScreenCard", "RenderCompositeBaikeCards", "{\"results\":[]}");
        Intent baike = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(RenderBaikeActivity.class.getName(), baike.getComponent().getClassName());
        assertTrue(baike.getSerializableExtra("renderbaike") instanceof RenderCompositeBaikeCards);
    }

    @Test
    public void garbageQueryAsksTheServerAndShowsItsAnswer() throws Exception {
        // A reply of pageType garbage_class_query; the type-list test below uses
        // garbage_class_type_list, and both end in a RubbishDetailView.
        answers.put("/xiaowei/garbage/query", "{\"tts\":\"dry waste\",\"pageType\":\"garbage_class_query\","
                + "\"garbageInfo\":{\"name\":\"shell\",\"result\":\"dry waste\"}}");
        rig.directive("garbage", "GarbageQuery", "{\"intent\":\"query\",\"garbageClassName\":\"shell\"}");
        RecordedRequest request = VoiceServiceRig.request(server, "/xiaowei/garbage/query");
        assertNotNull(request);
        // The class name from the directive's payload must appear in the body sent to the server.
        assertTrue(request.getBody().readUtf8().contains("\"garbageClassName\":\"shell\""));
        // Gives the server's answer up to 100 × 50 ms = 5 s to come back and be shown.
        for (int i = 0; i < 100 && !(rig.shownCard() instanceof RubbishDetailView); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(rig.shownCard() instanceof RubbishDetailView);
    }

    @Test
    public void garbageTypesTurnOnePageEveryFiveSeconds() throws Exception {
        StringBuilder types = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Builds "type 1" to "type 10", each with an empty image, with a comma before every
            // entry but the first.
            types.append(i == 1 ? "" : ",").append("{\"name\":\"type ").append(i).append("\",\"image\":\"\"}");
        }
        answers.put("/xiaowei/garbage/query", "{\"pageType\":\"garbage_class_type_list\",\"typeList\":[" + types + "]}");
        new Messenger(rig.ui.onBind(null)).send(Message.obtain(null, 1)); // the wake-up puts the overlay on screen
        rig.directive("garbage", "GarbageQuery", "{\"intent\":\"query\",\"garbageClassName\":\"types\"}");
        for (int i = 0; i < 100 && !(rig.shownCard() instanceof RubbishDetailView); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(rig.shownCard() instanceof RubbishDetailView);
        // ten types make four pages of three; the card shows them one after another
        ViewPager pages = ReflectionHelpers.getField(rig.shownCard(), "mViewPager");
        assertEquals(0, pages.getCurrentItem());
        // Advancing the main looper's clock by 5 s runs the delayed page turn, so the current item
        // goes 0, then 1, then 2.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pages.getCurrentItem());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void launchAppOpensTheAppAndSaysSo() throws Exception {
        // the app is installed, with its launcher screen
        ComponentName home = new ComponentName("com.example.iqiyi", "com.example.iqiyi.Home");
        // Registers Home under the package with a MAIN/LAUNCHER filter, so a lookup of the
        // package's launcher activity finds it.
        ShadowPackageManager packages = shadowOf(rig.app.getPackageManager());
        packages.addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(home, launcher);
        // Drains activities started earlier, so the assertion after the directive sees only the
        // launch it caused.
        while (shadowOf(rig.app).getNextStartedActivity() != null) {
        }
        // the TV grants the app's (normal) network permissions at install; the engine checks them before a request
        shadowOf(rig.app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        HttpConfig.NLP_URL = server.url("/v1/nlp").toString();

        rig.directive("AppLauncher", "LaunchApp", "{\"appName\":\"爱奇艺\",\"packageName\":\"com.example.iqiyi\"}");

        // The first activity started after the drain must be the app's launcher screen.
        assertEquals(home, shadowOf(rig.app).getNextStartedActivity().getComponent());
        // the reply, which names the app, goes to the voice cloud to be spoken
        boolean said = false;
        // Reads the recorded /v1/nlp requests one by one until a body contains the app name or
        // VoiceServiceRig.request returns null.
        for (RecordedRequest r; !said && (r = VoiceServiceRig.request(server, "/v1/nlp")) != null; ) {
            said = r.getBody().readUtf8().contains("爱奇艺");
        }
        assertTrue(said);
    }

    @Test
    public void carHomeIntentQueriesTheCar() throws Exception {
        // The payload's intent must reach the vehicle-info endpoint in the request body.
        rig.directive("CarControl", "CarHomeInterconnection", "{\"intent\":\"CarBatteryRequest\"}");
        RecordedRequest request = VoiceServiceRig.request(server, "/xiaowei/car/getVehicleInfo");
        assertNotNull(request);
        assertTrue(request.getBody().readUtf8().contains("CarBatteryRequest"));
    }
}
