/*
 * Runs FmMediaPlayer against Robolectric's ShadowMediaPlayer and checks which state callbacks
 * reach the screen. Each test first registers media info or an exception for its URL, then calls
 * play(). It then pumps the main looper through runUntil until an expected event shows up in
 * Heard's list. The tests cover a finite item that buffers and completes, a stream that fails
 * after preparing, and a stream whose data source cannot be opened.
 */
package com.obbetia.angel.voice.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** FM playback through JiaBanPlayer and the PLMediaPlayer it drives. */
@RunWith(RobolectricTestRunner.class)
public class FmMediaPlayerTest {

    /** What the FM screen hears from the player. */
    private static class Heard implements FmMediaPlayer.OnPlayerStateCallback {
        /**
         * Events are kept in arrival order. onCurrentPosition and onBufferingUpdate are not
         * recorded, so assertions compare only state changes.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onLoadedState(int state) { events.add("loaded " + state); }
        @Override public void onPlayPrepared() { events.add("prepared"); }
        @Override public void onPauseVoice() { events.add("paused"); }
        @Override public void onPlayError() { events.add("error"); }
        @Override public void onPlayCompletion() { events.add("completed"); }
        @Override public void onCurrentPosition() { }
        @Override public void onBufferingUpdate(MediaPlayer mp, int percent) { }
    }

    /**
     * Polls up to 200 times, each round sleeping 10 ms of real time and then advancing the main
     * looper by 100 ms. That gives at most about 2 s real and 20 s looper time. On timeout it
     * returns quietly, leaving the assertions that follow to fail.
     */
    private static void runUntil(Heard heard, String event) throws InterruptedException {
        // play() prepares on the player's own thread; its events come back on the main looper
        for (int i = 0; i < 200 && !heard.events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void anAlbumItemPlaysReportsBufferingAndCompletes() throws Exception {
        String url = "http://127.0.0.1/album/episode1.m4a";
        // 3000 ms is the duration that getDuration must report back; 50 is the preparation delay
        // in ms.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3000, 50);
        // 701 and 702 are Android's MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END, fired
        // at 1000 ms and 1500 ms of playback. The player passes them on through onLoadedState, so
        // they show up as "loaded 701" and "loaded 702".
        media.scheduleInfoAtOffset(1000, 701, 0);
        media.scheduleInfoAtOffset(1500, 702, 0);
        // The info must be registered before play(), because the shadow looks it up by data source
        // when the source is set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);

        FmMediaPlayer player = new FmMediaPlayer(RuntimeEnvironment.getApplication(), 1);
        Heard heard = new Heard();
        player.setOnPlayerStateCallback(heard);
        player.play(url);
        runUntil(heard, "prepared");

        assertTrue(player.isInPlay());
        assertEquals(3000, player.getDuration());
        // Completion fires only once looper time carries playback past the 3000 ms duration, so
        // this waits longer than the wait for "prepared".
        runUntil(heard, "completed");
        // (Robolectric's stand-in media may fire a scheduled info twice)
        assertEquals(List.of("prepared", "loaded 701", "loaded 702", "completed"),
                heard.events.stream().distinct().collect(Collectors.toList()));
        assertFalse(player.isInPlay());
    }

    @Test
    public void aRadioStreamThatFailsTellsTheScreen() throws Exception {
        String url = "http://127.0.0.1/radio/live.m3u8";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(-1, 50);
        // The error is scheduled 500 ms into playback, so "prepared" is always heard before
        // "error".
        media.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);

        FmMediaPlayer player = new FmMediaPlayer(RuntimeEnvironment.getApplication(), 2);
        Heard heard = new Heard();
        player.setOnPlayerStateCallback(heard);
        player.play(url);
        runUntil(heard, "error");

        // Only the first two events are compared, so anything reported after the error does not
        // affect the test.
        assertEquals(List.of("prepared", "error"), heard.events.subList(0, 2));
        player.stop();
        assertFalse(player.isInPlay());
    }

    @Test
    public void aStreamThatCannotBeOpenedTellsTheScreen() throws Exception {
        String url = "http://127.0.0.1/radio/gone.m3u8";
        // setDataSource throws for this URL, so preparation never starts: the list must be exactly
        // ["error"], with no "prepared" before it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("cannot open"));

        FmMediaPlayer player = new FmMediaPlayer(RuntimeEnvironment.getApplication(), 2);
        Heard heard = new Heard();
        player.setOnPlayerStateCallback(heard);
        player.play(url);
        runUntil(heard, "error");

        assertEquals(List.of("error"), heard.events);
        assertFalse(player.isInPlay());
    }
}
