/*
 * Runs PoetryActivity against Robolectric's shadow media player. setUp records every MediaPlayer
 * created, registers a clip for each poem URL and makes binding to the voice service fail. settle
 * advances the main looper while the player prepares. The first case hands over two poems as
 * media_json, checks that the first one plays, then sends the next broadcast and checks that the
 * second poem's title, text and URL take over. The second case starts with no poems and checks
 * that the screen comes back from a pause with an empty title.
 */
package com.obbetia.angel.voice.basemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The poetry screen plays the poems it is handed and follows the poetry broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PoetryActivityTest {
    /**
     * Local addresses that are only used as data sources, each one registered with
     * ShadowMediaPlayer in setUp.
     */
    private static final String[] URLS = {"http://127.0.0.1/poem/0.mp3", "http://127.0.0.1/poem/1.mp3"};

    /**
     * Filled by the create listener in creation order. The assertions read the last entry, which
     * is the most recently created player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // the voice service is not running in this test
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
        for (String url : URLS) {
            // MediaInfo(60000, 10) gives each clip a 60000 ms duration and a 10 ms preparation
            // delay, so preparation completes only after the looper advances past that delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    private static void settle() throws InterruptedException {
        // the player prepares on its own thread and reports on the main looper
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void thePoemsPlayAndTheNextBroadcastMovesOn() throws Exception {
        String json = "[{\"title\":\"Spring\",\"textContent\":\"line one\",\"url\":\"" + URLS[0] + "\"},"
                + "{\"title\":\"Autumn\",\"textContent\":\"line two\",\"url\":\"" + URLS[1] + "\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoetryActivity.class).putExtra("media_json", json);
        ActivityController<PoetryActivity> controller = Robolectric.buildActivity(PoetryActivity.class, intent).setup();
        PoetryActivity activity = controller.get();
        settle();

        assertEquals("Spring", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(DataSource.toDataSource(URLS[0]), shadowOf(players.get(players.size() - 1)).getDataSource());
        assertTrue(shadowOf(players.get(players.size() - 1)).isReallyPlaying());
        // The broadcast is delivered through the main looper, so settle has to run before the
        // title changes.
        activity.sendBroadcast(new Intent(Constant.BC_POETRY_ACTION_NEXT));
        settle();
        assertEquals("Autumn", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("line two", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(DataSource.toDataSource(URLS[1]), shadowOf(players.get(players.size() - 1)).getDataSource());
        assertTrue(shadowOf(players.get(players.size() - 1)).isReallyPlaying());
        // Takes the activity through pause, stop and destroy so it does not outlive the case.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutPoemsTheScreenComesBackFromAPause() throws Exception {
        ActivityController<PoetryActivity> controller = Robolectric.buildActivity(PoetryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PoetryActivity.class)).setup();
        settle();

        controller.pause().resume();
        settle();
        // With no media_json extra, the title is still empty after the pause and resume.
        assertEquals("", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        controller.pause().stop().destroy();
    }
}
