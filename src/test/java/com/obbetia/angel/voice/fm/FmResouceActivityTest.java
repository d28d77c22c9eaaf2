/*
 * Drives the FM album and radio screens end to end from cloud directives fed through
 * VoiceServiceRig. A MockWebServer serves the content hosts and the streams, and ShadowMediaPlayer
 * plays the resulting URLs. Each screen is built from the intent the rig's application started.
 * inFront reports the screen as the top task, and onTtsDone starts playback. playing() then pumps
 * the main looper until the newest MediaPlayer plays the expected stream. The later tests hold an
 * episode's stream address open on a latch to check which item wins when the user moves on before
 * it answers.
 */
package com.obbetia.angel.voice.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceServiceRig;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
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
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The cloud's PlayAlbum opens the FM screen, which plays the album's first episode, following the server's redirect;
 * the cloud's TvPlayerControl.Next then reaches the screen (which took voice control while in front) and plays the
 * second episode. An answer without stations or albums closes the radio or album screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FmResouceActivityTest {
    /**
     * Serves the media addresses, redirects, covers and radio lookups; setUp maps the hosts onto
     * it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Gets every MediaPlayer created during a test through the create listener set in setUp. The
     * last one is taken as the one currently in use.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The album dispatcher blocks the /media/a1 request on this latch until answered() counts it
     * down. JUnit builds a new test instance per test, so each test starts with the latch closed.
     */
    private final CountDownLatch slow = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Fresco needs initialising before the screens inflate any of its image views.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        server.start();
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        // the content and voice cloud hosts go to the local server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"],\"member.selsarix.com\":[\""
                + server.url("/") + "\"]}");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp's host mapping, since the server it points at shuts down next.
        SkySpUtils.setHostsMap("");
        server.shutdown();
        VoiceServiceRig.forgetSingletons();
    }

    /** Runs the main looper until the last player made plays the stream. */
    private void playing(String streamUrl) throws InterruptedException {
        // Loops up to 100 times, each round sleeping 20 ms and advancing the looper 50 ms. It
        // keeps going while no player exists, the newest one is not playing, or its data source is
        // not the given stream. The stream compared is the redirect target, not the /media
        // address, so the wait also proves the redirect was followed. The assertions after the
        // loop turn a timeout into a clear failure.
        for (int i = 0; i < 100 && (players.isEmpty() || !shadowOf(players.get(players.size() - 1)).isReallyPlaying()
                || !DataSource.toDataSource(streamUrl).equals(shadowOf(players.get(players.size() - 1)).getDataSource())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(streamUrl), shadowOf(player).getDataSource());
        assertTrue(shadowOf(player).isReallyPlaying());
    }

    @Test
    public void theAlbumsEpisodesPlayFromWhereTheServerSendsThemAndNextMovesOn() throws Exception {
        String stream1 = server.url("/cdn/episode1.m4a").toString();
        String stream2 = server.url("/cdn/episode2.m4a").toString();
        // Each stream is 120000 ms long, so neither ends by itself while the test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream1), new ShadowMediaPlayer.MediaInfo(120000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream2), new ShadowMediaPlayer.MediaInfo(120000, 10));
        // Synchronised, because the dispatcher adds paths on server threads while the test reads
        // the list on its own thread.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // an episode's address sends the player on to its stream; the cover is not there
                if ("/media/episode1".equals(request.getPath()) || "/media/episode2".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(302).setHeader("Location",
                            request.getPath().endsWith("1") ? stream1 : stream2);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        VoiceServiceRig rig = new VoiceServiceRig();

        rig.directive("FM", "PlayAlbum", "{\"listItems\":[{\"sAlbum\":\"Album\",\"sAnchor\":\"Narrator\",\"iShowNum\":2,"
                + "\"image\":\"" + server.url("/cover.jpg") + "\",\"mediaList\":["
                + "{\"sShowName\":\"Episode 1\",\"iLine\":1,\"url\":\"" + server.url("/media/episode1") + "\"},"
                + "{\"sShowName\":\"Episode 2\",\"iLine\":2,\"url\":\"" + server.url("/media/episode2") + "\"}]}]}");
        // The directive makes the application start the FM screen, and the test picks up that
        // intent from the application's shadow rather than building its own.
        Intent intent = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(FmResouceActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, as a real launch
        // would.
        FmResouceActivity activity = Robolectric.buildActivity(FmResouceActivity.class, intent).setup().get();
        // the TV's activity manager reports the FM screen in front
        inFront(activity);
        // the reply to PlayAlbum has been spoken: the screen starts the episode
        activity.onTtsDone("");
        playing(stream1);
        assertTrue(asked.contains("/media/episode1"));
        // The title joins the show name and the anchor with a hyphen: "Episode 1" and "Narrator"
        // give "Episode 1-Narrator".
        assertEquals("Episode 1-Narrator", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Next goes to the rig, not to the activity, and reaches the screen only because inFront
        // reported it on top.
        rig.directive("TvPlayerControl", "Next", "{}");
        playing(stream2);
        assertEquals("Episode 2-Narrator", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aRadioAnswerWithoutStationsClosesTheRadioScreen() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        rig.directive("FM", "PlayRadio", "{\"listItems\":[],\"searchTips\":\"radio\"}");
        Intent intent = shadowOf(rig.app).getNextStartedActivity();
        // Only create() is run, since the screen must finish from onCreate itself when the list is
        // empty.
        FmRadioActivity activity = Robolectric.buildActivity(FmRadioActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlbumAnswerWithoutAlbumsClosesTheOpenAlbumScreen() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        rig.directive("FM", "PlayAlbum", "{\"listItems\":[{\"sAlbum\":\"Album\",\"sAnchor\":\"Narrator\",\"iShowNum\":1,"
                + "\"image\":\"res:///" + R.drawable.ic_setting_common_head + "\",\"mediaList\":"
                + "[{\"sShowName\":\"Episode 1\",\"iLine\":1,\"url\":\"" + server.url("/media/episode1") + "\"}]}]}");
        ActivityController<FmResouceActivity> screen = Robolectric.buildActivity(FmResouceActivity.class,
                shadowOf(rig.app).getNextStartedActivity()).setup();
        // the next answer finds nothing while the screen is open
        rig.directive("FM", "PlayAlbum", "{\"listItems\":[]}");
        // Delivers the second started intent to the same screen instance. Its empty list must make
        // the screen finish.
        screen.newIntent(shadowOf(rig.app).getNextStartedActivity());
        assertTrue(screen.get().isFinishing());
    }

    /** The task list reports the screen in front, as the TV's activity manager does. */
    private static void inFront(android.app.Activity screen) {
        // setTasks makes the activity manager's task list hold just this one task, with the screen
        // as its top activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen, screen.getClass());
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * The radio screen in front, playing the first of two stations: of its two programs the second is on air all
     * day, and the countdown to the program after it ends in a minute. secondStation: the other station's fields.
     */
    private FmRadioActivity radioPlaying(String secondStation) throws Exception {
        // Opens a station object and ends with a comma; both stations start with it, and
        // secondStation supplies the rest of the second one.
        String logo = "{\"image\":\"res:///" + R.drawable.ic_setting_common_head + "\",";
        String stream = server.url("/live/a").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        VoiceServiceRig rig = new VoiceServiceRig();
        // "Morning" has no times, while "All day" runs from 00:00:00 to 23:59:59, so it is on air
        // whenever the test runs. iDuration is the current second of the day plus 60: at 10:00:00
        // that is 36000 + 60 = "36060".
        rig.directive("FM", "PlayRadio", "{\"listItems\":[" + logo + "\"mediaId\":\"a\",\"url\":\"" + stream + "\",\"liveList\":["
                + "{\"sName\":\"Morning\"},{\"sName\":\"All day\",\"sStartTime\":\"00:00:00\",\"sEndTime\":\"23:59:59\","
                + "\"iDuration\":\"" + (LocalTime.now().toSecondOfDay() + 60) + "\"}]}," + logo + secondStation + "}]}");
        FmRadioActivity activity = Robolectric.buildActivity(FmRadioActivity.class,
                shadowOf(rig.app).getNextStartedActivity()).setup().get();
        inFront(activity);
        activity.onTtsDone("");
        playing(stream);
        return activity;
    }

    /** The user moves to the second item of the list and presses OK on it. */
    private static void pickSecond(RecyclerView list, int itemId) {
        // Scrolls and then idles so that layout binds position 1; otherwise findViewByPosition(1)
        // could return null.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the inner view with itemId, not to the row itself.
        list.getLayoutManager().findViewByPosition(1).findViewById(itemId).performClick();
    }

    @Test
    public void aStationWhoseProgramsAreStillLoadingIsNotMovedOnByTheCountdownOfTheStationBefore() throws Exception {
        // the second station has no media id, so its programs never come
        FmRadioActivity activity = radioPlaying("\"url\":\"" + server.url("/live/b") + "\",\"liveList\":[]");
        pickSecond(activity.mRvFm, R.id.rl_item_fm);
        // Two minutes of looper time runs past the first station's one-minute countdown, yet the
        // second station must stay the playing one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, activity.mPlayingIndex);
    }

    @Test
    public void aStationWithFewerProgramsNoneOnAirPlaysWithItsFirstProgram() throws Exception {
        String stream = server.url("/live/b").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the radio lookup answers: station b gets one program "News" with no times,
                // which the title must then show.
                return request.getPath().contains("get_radio_mediaid") ? new MockResponse().setBody("{\"mediaId\":\"b\","
                        + "\"url\":\"" + stream + "\",\"liveList\":[{\"sName\":\"News\"}]}") : new MockResponse().setResponseCode(404);
            }
        });
        FmRadioActivity activity = radioPlaying("\"mediaId\":\"b\",\"url\":\"" + stream + "\",\"liveList\":[]");
        pickSecond(activity.mRvFm, R.id.rl_item_fm);
        playing(stream);
        assertEquals("News", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theRadioScreenTurnsBeforeAnyStationHadFocus() throws Exception {
        FmRadioActivity activity = radioPlaying("\"url\":\"" + server.url("/live/b") + "\",\"liveList\":[]");
        // Builds a copy of the current configuration turned to landscape and passes it straight to
        // onConfigurationChanged, without recreating the screen.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(turned);
        // The title still shows the first station's program that is on air, although no list item
        // has taken focus yet.
        assertEquals("All day", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * The album screen in front with two albums, starting the first album's first episode, whose stream address
     * answers only when slow is counted down, with firstAnswer if given. The second album's episodes are not to be had.
     */
    private FmResouceActivity albumWaitingForItsFirstStream(MockResponse firstAnswer) throws Exception {
        // Holds /media/a1 for up to 5 s on the latch. It returns firstAnswer only if the latch
        // opened in time and firstAnswer is set. Otherwise a1 falls through to the general rule
        // like any /media path: substring(6) drops "/media", so "/media/a1" redirects to
        // "/cdn/a1.m4a". Other paths get 500.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if ("/media/a1".equals(request.getPath()) && slow.await(5, TimeUnit.SECONDS) && firstAnswer != null) {
                    return firstAnswer;
                }
                return request.getPath().startsWith("/media/") ? new MockResponse().setResponseCode(302).setHeader("Location",
                        server.url("/cdn" + request.getPath().substring(6) + ".m4a")) : new MockResponse().setResponseCode(500);
            }
        });
        // Registers 120000 ms media for both redirect targets, so either one can play once
        // reached.
        for (String episode : new String[]{"a1", "a2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/cdn/" + episode + ".m4a").toString()),
                    new ShadowMediaPlayer.MediaInfo(120000, 10));
        }
        // Fields shared by both albums. The second album, "b", has an empty mediaList.
        String fields = "\"sAnchor\":\"Narrator\",\"iShowNum\":2,\"image\":\"res:///" + R.drawable.ic_setting_common_head + "\",";
        VoiceServiceRig rig = new VoiceServiceRig();
        rig.directive("FM", "PlayAlbum", "{\"listItems\":[{" + fields + "\"sAlbumId\":\"a\",\"mediaList\":["
                + "{\"sShowName\":\"A 1\",\"iLine\":1,\"url\":\"" + server.url("/media/a1") + "\"},"
                + "{\"sShowName\":\"A 2\",\"iLine\":2,\"url\":\"" + server.url("/media/a2") + "\"}]},"
                + "{" + fields + "\"sAlbumId\":\"b\",\"mediaList\":[]}]}");
        FmResouceActivity activity = Robolectric.buildActivity(FmResouceActivity.class,
                shadowOf(rig.app).getNextStartedActivity()).setup().get();
        inFront(activity);
        activity.onTtsDone("");
        return activity;
    }

    /** The first episode's stream address answers; its load thread has a second to act on it. */
    private void answered() throws InterruptedException {
        // Releases the held a1 request. The 20 rounds of 50 ms sleep plus 50 ms of looper time
        // give about a second for the late answer to be handled.
        slow.countDown();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theNextEpisodeAskedForWhileTheFirstOnesStreamIsStillAskedForKeepsPlaying() throws Exception {
        FmResouceActivity activity = albumWaitingForItsFirstStream(null);
        // next() is called while a1's stream address is still blocked in the dispatcher.
        activity.next();
        playing(server.url("/cdn/a2.m4a").toString());
        answered();
        // Once a1's late redirect has arrived, the player must still be on a2 and not have
        // switched back.
        playing(server.url("/cdn/a2.m4a").toString());
    }

    @Test
    public void anAlbumPickedWhileTheFirstOnesStreamIsStillAskedForLeavesThatStreamUnplayed() throws Exception {
        FmResouceActivity activity = albumWaitingForItsFirstStream(null);
        pickSecond(activity.mRvFm, R.id.rl_item_fm);
        answered();
        // Either no player exists, or the newest one is not playing: the late a1 stream never
        // started.
        assertTrue(players.isEmpty() || !shadowOf(players.get(players.size() - 1)).isReallyPlaying());
        assertEquals(1, activity.mPlayingIndex);
    }

    @Test
    public void anAlbumPickedWhileTheFirstOnesStreamIsStillAskedForStaysPickedWhenThatStreamFails() throws Exception {
        // This time the released a1 request ends in a dropped connection instead of a redirect.
        FmResouceActivity activity = albumWaitingForItsFirstStream(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        pickSecond(activity.mRvFm, R.id.rl_item_fm);
        answered();
        // The failure of the abandoned a1 request must not move the selection back from the second
        // album.
        assertEquals(1, activity.mPlayingIndex);
    }
}
