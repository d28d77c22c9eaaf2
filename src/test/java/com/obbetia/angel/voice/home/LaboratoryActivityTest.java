/*
 * Opens LaboratoryActivity against FakeVoiceService, whose canned answers decide which cards show.
 * It checks that touching a card's switch updates the stored setting and its label, and for
 * continuous dialogue, that it sends setFullDuplexEnable to the service. The second test serves
 * the card's online setting from a local MockWebServer and follows the details link to
 * VideoActivity, whose texts come from that setting. The press helper sends a single touch-down
 * event to a view.
 */
package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.setting.LaboratoryHomeSettingItemLayout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obbetia.angel.voice.home.setting.VideoActivity;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The laboratory: its cards follow what the voice service supports, and a switch stores its setting. */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryActivityTest {

    @Test
    public void aSwitchStoresItsSettingAndItsLabelFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        SkySpUtils.init();
        FakeVoiceService voice = new FakeVoiceService().install(app);
        // "-2" for the hot-word state leaves the hot-words card hidden, as checked below.
        voice.answers.put("getHotWordsState", "-2");
        voice.answers.put("getMic", "1");
        voice.answers.put("getFullDuplexState", "0");

        LaboratoryActivity lab = Robolectric.buildActivity(LaboratoryActivity.class).setup().get();
        FakeVoiceService.idle();

        // hot words are not supported by this service: their card is hidden
        assertEquals(View.GONE, lab.findViewById(R.id.hotwords_switch).getVisibility());

        // the screenshot card: a press flips the stored switch
        LaboratoryHomeSettingItemLayout screenshot = lab.findViewById(R.id.screenshot_switch);
        TextView screenshotLabel = screenshot.findViewById(R.id.btn_view);
        assertEquals(View.VISIBLE, screenshot.getVisibility());
        // The screenshot switch starts closed. One press stores true and the label turns to open.
        assertEquals(lab.getString(R.string.laboratory_switch_close), screenshotLabel.getText().toString());
        press(screenshotLabel);
        assertTrue(SkySpUtils.getScreenshot());
        assertEquals(lab.getString(R.string.laboratory_switch_open), screenshotLabel.getText().toString());

        // the continuous-dialogue card: the service is told, the state stored, the label follows the store
        LaboratoryHomeSettingItemLayout fullDuplex = lab.findViewById(R.id.full_duplex_switch);
        TextView fullDuplexLabel = fullDuplex.findViewById(R.id.btn_view);
        assertEquals(View.VISIBLE, fullDuplex.getVisibility());
        // Waits past the 600 ms window after the screenshot press, so this press is not dropped.
        Thread.sleep(650); // presses closer than 600 ms apart are dropped
        press(fullDuplexLabel);
        FakeVoiceService.idle();
        assertTrue(voice.pipeCalls.contains("setFullDuplexEnable:1"));
        // The stored switch becomes 1, matching the argument sent to the service.
        assertEquals(1, SkyLafiteCacheUtils.getFullDuplexSwitch(lab));
        assertEquals(lab.getString(R.string.laboratory_switch_open), fullDuplexLabel.getText().toString());
    }

    @Test
    public void aCardsDetailFetchesItsOnlineSettingAndOpensTheIntroVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        SkySpUtils.init();
        FakeVoiceService voice = new FakeVoiceService().install(app);
        voice.answers.put("getHotWordsState", "-2");
        voice.answers.put("getMic", "1");
        voice.answers.put("getFullDuplexState", "0");
        MockWebServer server = new MockWebServer();
        // The value field is a JSON string that holds another JSON object, hence the double
        // escaping. The inner object gives the video URL, the two titles and two introduction
        // entries.
        String setting = "{\"value\":\"{\\\"id\\\":\\\"fullduplexvoiceinfo\\\",\\\"url\\\":\\\"file:///intro.mp4\\\","
                + "\\\"headertitle\\\":\\\"Keep talking\\\",\\\"secondertitle\\\":\\\"No wake word\\\",\\\"introduction\\\":["
                + "{\\\"title\\\":\\\"One\\\",\\\"content\\\":\\\"first\\\"},{\\\"title\\\":\\\"Two\\\",\\\"content\\\":\\\"second\\\"}]}\"}";
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the statistics the screen reports are answered with nothing
                return new MockResponse().setBody(request.getPath().contains("commonSetting") ? setting : "{}");
            }
        });
        server.start();
        // the app's own host mapping sends the request to the local server; consent given, as
        // VoiceService.consentAgreementProcess leaves it
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        try {
            LaboratoryActivity lab = Robolectric.buildActivity(LaboratoryActivity.class).setup().get();
            FakeVoiceService.idle();
            Thread.sleep(650); // clicks closer than 600 ms apart are dropped
            // the card's "details" text
            press(lab.findViewById(R.id.full_duplex_switch).findViewById(R.id.tv_detail));
            // Each take waits up to 5 seconds, and requests for other paths are skipped until the
            // setting request arrives.
            RecordedRequest asked = server.takeRequest(5, TimeUnit.SECONDS);
            while (asked != null && !asked.getPath().contains("commonSetting")) asked = server.takeRequest(5, TimeUnit.SECONDS);
            // The query names the card's setting key, fullduplexvoiceinfo, which is also the id
            // inside the served value.
            assertTrue(asked.getPath(), asked.getPath().endsWith("commonSetting?key=fullduplexvoiceinfo"));
            Intent video = null;
            // Up to 100 passes at 20 ms each. Started intents for anything other than
            // VideoActivity are discarded.
            for (int i = 0; i < 100 && video == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                video = shadowOf(app).getNextStartedActivity();
                if (video != null && !VideoActivity.class.getName().equals(video.getComponent().getClassName())) video = null;
                Thread.sleep(20);
            }
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());

            // Only create() is run, which is enough for the texts to be set from the intent.
            VideoActivity intro = Robolectric.buildActivity(VideoActivity.class, video).create().get();
            assertEquals("Keep talking", ((TextView) intro.findViewById(R.id.dialog_video_main_title)).getText().toString());
            // The second introduction entry fills the views numbered 02.
            assertEquals("Two", ((TextView) intro.findViewById(R.id.video_title02)).getText().toString());
            assertEquals("second", ((TextView) intro.findViewById(R.id.video_detail02)).getText().toString());
        } finally {
            server.shutdown();
        }
    }

    /** A press on the card's switch button, as the remote's touch pad gives it. */
    private static void press(View button) {
        // Only a down event at (1,1) is sent, with no up event; the asserts after each press show
        // the switch reacts to it.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        button.dispatchTouchEvent(down);
        down.recycle();
    }
}
