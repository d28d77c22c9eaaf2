/*
 * Drives the news screen end to end. In the first test, a NewsPlay directive sent through
 * VoiceUiService's Messenger makes the service start SkyNewsMediaActivity, and that intent then
 * builds the activity. In the second test, the activity is built from an intent made by hand.
 * ShadowMediaPlayer stands behind each news URL with a known duration or a scheduled error. Clicks
 * on laid-out rows start playback, which polling loops wait for by mixing real sleeps with
 * main-looper time.
 */
package com.obbetia.angel.voice.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.news.view.NewBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.service.VoiceUiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/** The cloud's news play opens the news screen, which lists the news and plays the one the user clicks. */
@RunWith(RobolectricTestRunner.class)
public class SkyNewsMediaActivityTest {

    @Before
    public void setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Binds to the voice service's start action fail here, so the activity runs without a
        // connected voice service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
    }

    /** The screen's news list, measured and laid out on a 1920x1080 screen. */
    private static RecyclerView laidOutList(SkyNewsMediaActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Laying the list out by hand is what creates the view holders that
        // findViewHolderForAdapterPosition returns. Without it those lookups give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 1080);
        return rv;
    }

    /**
     * Every field is derived from i. For example, news(2)'s audio path ends in 2.mp3, the source
     * registered with a 2000 ms duration below.
     */
    private static NewBean news(int i) {
        NewBean bean = new NewBean();
        bean.setMediaId("m" + i);
        bean.setName("News " + i);
        bean.setContent("Story " + i);
        bean.setImage("http://127.0.0.1/" + i + ".jpg");
        bean.setType("Finance " + i);
        bean.setUrl("http://127.0.0.1/news/" + i + ".mp3");
        return bean;
    }

    @Test
    public void aClickedNewsItemPlaysItsOwnAudio() throws Exception {
        // The shadow player only plays sources registered here. Each has a 10 ms preparation
        // delay, and the different durations (1000 and 2000 ms) show which item is playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/news/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/news/2.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 10));
        LocalNewsModel model = new LocalNewsModel();
        model.title = "Today";
        model.listItems = new ArrayList<>();
        model.listItems.add(news(1));
        model.listItems.add(news(2));
        JsonObject payload = new Gson().toJsonTree(model).getAsJsonObject();
        // resourcePackage is added as a JSON string, the same value the second test passes
        // directly as new_tips.
        payload.addProperty("resourcePackage", "{\"domain\":\"news\",\"intent\":\"play\"}");
        // the cloud's news play directive, as the voice service hands it to the overlay service
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        // The parsed directive is sent as the obj of a message with what 7 to the Messenger of the
        // service's binder.
        new Messenger(service.onBind(null)).send(Message.obtain(null, 7, BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(),
                "{\"header\":{\"namespace\":\"AudioPlayer\",\"name\":\"NewsPlay\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},"
                        + "\"payload\":" + payload + "}")));
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent, extras included, is used to build the activity, so the screen
        // receives exactly what the service passed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SkyNewsMediaActivity.class.getName(), intent.getComponent().getClassName());
        SkyNewsMediaActivity activity = Robolectric.buildActivity(SkyNewsMediaActivity.class, intent).setup().get();
        // Advances 500 ms of main-looper time so posted work runs before the list is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rv = laidOutList(activity);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Adapter position 1 is news(2), the 2000 ms source.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Each turn sleeps 10 ms of real time and advances the main looper by 100 ms, for at most
        // 200 turns. That gives work on other threads and delayed main-thread work a chance to run
        // before playback is checked.
        for (int i = 0; i < 200 && !activity.mVoiceMediaPlayer.isInPlay(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.mVoiceMediaPlayer.isInPlay());
        // 2000 identifies news 2; news 1 would report 1000.
        assertEquals(2000, activity.mVoiceMediaPlayer.getDuration());
        activity.resetMediaPalyer();
    }

    @Test
    public void anItemThatFailsWhileOfflineIsPlayedAgain() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/news/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 10));
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 10);
        // The shadow player raises MEDIA_ERROR_UNKNOWN 500 ms into this 3000 ms item, while the
        // network is down.
        failing.scheduleErrorAtOffset(500, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/news/2.mp3"), failing);
        LocalNewsModel model = new LocalNewsModel();
        model.title = "Today";
        model.listItems = new ArrayList<>();
        model.listItems.add(news(1));
        model.listItems.add(news(2));
        // Here the intent is built directly with the news_model and new_tips extras, skipping the
        // voice service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkyNewsMediaActivity.class)
                .putExtra("news_model", model).putExtra("new_tips", "{\"domain\":\"news\",\"intent\":\"play\"}");
        SkyNewsMediaActivity activity = Robolectric.buildActivity(SkyNewsMediaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rv = laidOutList(activity);
        assertEquals(2, rv.getAdapter().getItemCount());
        // the network drops
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 200 && !activity.mVoiceMediaPlayer.isInPlay(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.mVoiceMediaPlayer.isInPlay());
        // the item fails half a second in; the retry comes 5 s later
        for (int i = 0; i < 200 && activity.mVoiceMediaPlayer.isInPlay(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(!activity.mVoiceMediaPlayer.isInPlay());
        // This wait covers the retry. At 100 ms of looper time per turn, the 5 s delay takes about
        // 50 turns, well within the 200 allowed.
        for (int i = 0; i < 200 && !activity.mVoiceMediaPlayer.isInPlay(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.mVoiceMediaPlayer.isInPlay());
        activity.resetMediaPalyer();
    }
}
