/*
 * Registers fake media info for a URL with Robolectric's ShadowMediaPlayer and hands the URL to
 * the view. It then fires the surface's created callbacks by hand and steps the main looper until
 * the view's callback reports completion. The callback must hear prepared with the 3000 ms
 * duration, then completed, and no error.
 */
package com.obbetia.srtnj.voice.myplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad player view plays a URL once its surface is there, and tells its callback. */
@RunWith(RobolectricTestRunner.class)
public class SkyPlayerViewTest {

    @Test
    public void playsTheUrlWithItsCallbacks() throws Exception {
        String url = "http://127.0.0.1/ad.mp4";
        // MediaInfo(3000, 100) gives a duration of 3000 ms and a preparation delay of 100 ms, so
        // onPlayerPrepared should get 3000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        // A copy-on-write list lets the callbacks add entries while the wait loop below reads the
        // list.
        final List<String> heard = new CopyOnWriteArrayList<>();
        SkyPlayerView view = new SkyPlayerView(RuntimeEnvironment.getApplication());
        view.setSkyPlayerCallback(new SkyPlayerCallback() {
            @Override
            public void onPlayerPrepared(int totaltime) {
                heard.add("prepared " + totaltime);
            }

            @Override
            public void onPlayingPosition(int posititon) {
            }

            @Override
            public void onInfo(MediaPlayer mp, int what, int extra) {
            }

            @Override
            public void onPlayerError(int errorcode) {
                heard.add("error " + errorcode);
            }

            @Override
            public void onPlayerCompletion() {
                heard.add("completed");
            }
        });

        view.setData(url);
        // Runs 2 s of main-looper time, so whatever setData posts has run before the surface
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the platform creates the surface the view asked for
        SurfaceView surface = view.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no real surface, so each callback registered on the fake holder gets
        // surfaceCreated with the view's own holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s of wall time. Each pass moves the looper clock 500 ms, so the 3000 ms
        // fake playback ends after about six passes.
        while (!heard.contains("completed") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Comparing the whole list also fails on an error entry, a duplicate entry or a different
        // order.
        assertEquals("[prepared 3000, completed]", heard.toString());
    }
}
