/*
 * Follows an ad keyword directive from VoiceUiService through AdVideoActivity to playback. The
 * directive is parsed and sent to the service as message 7, and the activity intent it starts is
 * used to build the activity. The test then does what the device would do: it fires the surface
 * callbacks and steps the main looper until the player reports that it is playing. The loading
 * area must be visible before playback starts and gone after.
 */
package com.obbetia.angel.voice.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obbetia.angel.voice.R;
import com.obbetia.srtnj.voice.myplayer.SkyPlayerView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.service.VoiceUiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The cloud's ad keyword opens the ad video screen, which plays the ad, showing the loader until the player is prepared. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoActivityTest {

    @Before
    public void setUp() {
        // Binding to this action is declared to fail, so any bindService call for it returns false
        // instead of connecting.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
    }

    @Test
    public void theAdPlaysAndTheLoaderGoesOnceItIsPrepared() throws Exception {
        String url = "http://127.0.0.1/ad/1.mp4";
        // Registers fake media for the URL with a 60000 ms duration and a 300 ms preparation
        // delay, so ShadowMediaPlayer can prepare it with no network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
        // the cloud's ad keyword directive, as the voice service hands it to the overlay service
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        new Messenger(service.onBind(null)).send(Message.obtain(null, 7, BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(),
                "{\"header\":{\"namespace\":\"VoiceAd\",\"name\":\"AdKeyword\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},"
                        + "\"payload\":{\"adId\":\"ad1\",\"adLoadPageResource\":\"" + url + "\"}}")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdVideoActivity.class.getName(), intent.getComponent().getClassName());
        AdVideoActivity activity = Robolectric.buildActivity(AdVideoActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.loading_area);
        SkyPlayerView player = activity.findViewById(R.id.player_view);
        // Even after the time set as the preparation delay, the loader is still expected to be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // the shown surface is created, as the device does when setData makes it visible again
        SurfaceView surface = player.findViewById(R.id.surface_view);
        assertEquals(View.VISIBLE, surface.getVisibility());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // Playback depends on work beyond the main looper, so each round sleeps in real time and
        // then advances the looper. The loop gives up after 100 rounds, about one second of real
        // sleep.
        for (int i = 0; i < 100 && !player.isInPlaying(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(player.isInPlaying());
        // One more looper step is needed before the loader is expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, loading.getVisibility());
    }
}
