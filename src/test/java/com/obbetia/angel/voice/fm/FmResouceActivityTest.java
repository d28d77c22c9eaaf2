package com.obbetia.angel.voice.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.R;

import org.junit.After;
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
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** PlayAlbum: the FM screen plays the album's first episode, following the server's redirect. */
@RunWith(RobolectricTestRunner.class)
public class FmResouceActivityTest {
    private final MockWebServer server = new MockWebServer();
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // the voice service is not running in this test
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theAlbumsFirstEpisodePlaysFromWhereTheServerSendsIt() throws Exception {
        String streamUrl = server.url("/cdn/episode1.m4a").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(streamUrl), new ShadowMediaPlayer.MediaInfo(120000, 10));
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // the episode's address sends the player on to the stream; the cover is not there
                return "/media/episode1".equals(request.getPath())
                        ? new MockResponse().setResponseCode(302).setHeader("Location", streamUrl)
                        : new MockResponse().setResponseCode(404);
            }
        });

        PlayAlbum.MediaStructure episode = new PlayAlbum.MediaStructure();
        episode.setsShowName("Episode 1");
        episode.setUrl(server.url("/media/episode1").toString());
        PlayAlbum.PlayAlbumItem album = new PlayAlbum.PlayAlbumItem();
        album.setsAlbum("Album");
        album.setsAnchor("Narrator");
        album.setImage(server.url("/cover.jpg").toString());
        album.setMediaList(Collections.singletonList(episode));
        PlayAlbum playAlbum = new PlayAlbum();
        playAlbum.setListItems(new ArrayList<>(Collections.singletonList(album)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmResouceActivity.class).putExtra("novel_list", playAlbum);
        FmResouceActivity activity = Robolectric.buildActivity(FmResouceActivity.class, intent).setup().get();
        // the TV's activity manager reports the FM screen in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, FmResouceActivity.class);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // the reply to PlayAlbum has been spoken: the screen starts the episode
        activity.onTtsDone("");
        for (int i = 0; i < 50 && (players.isEmpty() || !shadowOf(players.get(players.size() - 1)).isReallyPlaying()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(asked.contains("/media/episode1"));
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(streamUrl), shadowOf(player).getDataSource());
        assertTrue(shadowOf(player).isReallyPlaying());
        assertEquals("Episode 1-Narrator", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
