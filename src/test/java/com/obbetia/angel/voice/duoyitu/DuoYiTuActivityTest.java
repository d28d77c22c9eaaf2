package com.obbetia.angel.voice.duoyitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituVideoInfo;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.video.VideoDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The star's video screen shows the first page it is given and fetches the next pages from the star query server. */
@RunWith(RobolectricTestRunner.class)
public class DuoYiTuActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
        server.start();
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        // as VoiceService.consentAgreementProcess leaves it
        ChangeUrlIntercept.isSet = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String film(int i) {
        return "{\"id\":\"" + i + "\",\"name\":\"Film " + i + "\",\"image\":\"http://127.0.0.1/" + i + ".jpg\",\"vip\":\"\","
                + "\"score\":\"8\",\"year\":\"2020\",\"category\":\"电影\"}";
    }

    private static void idle(RecyclerView rv, String title) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1920, 1080);
            if (rv.getChildCount() > 0 && title.contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.fuzzy_item_title)).getText())) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void nextPageShowsTheVideosTheServerSentForPageTwo() throws Exception {
        List<VideoDetailInfo> first = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            VideoDetailInfo v = new VideoDetailInfo();
            v.setName("Film " + i);
            v.setImage("http://127.0.0.1/" + i + ".jpg");
            v.setVip("");
            v.setYear("2020");
            first.add(v);
        }
        DuoyituVideoInfo info = new DuoyituVideoInfo();
        info.setName("Star");
        info.setTotal("13");
        info.setCategoryList(Collections.singletonList("电影"));
        info.setList(first);
        StringBuilder page2 = new StringBuilder("{\"name\":\"Star\",\"total\":\"13\",\"list\":[");
        for (int i = 7; i <= 12; i++) page2.append(i > 7 ? "," : "").append(film(i));
        server.enqueue(new MockResponse().setBody(page2.append("]}").toString()));
        server.enqueue(new MockResponse().setBody("{\"name\":\"Star\",\"total\":\"13\",\"list\":[" + film(13) + "]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuoYiTuActivity.class).putExtra("videoInfo", info);
        DuoYiTuActivity activity = Robolectric.buildActivity(DuoYiTuActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        idle(rv, "Film 1");
        assertEquals("Film 1", ((TextView) rv.getChildAt(0).findViewById(R.id.fuzzy_item_title)).getText().toString());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/xiaowei/sz/videoStarQuery", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"page\":\"2\"") && body.contains("\"name\":\"Star\"") && body.contains("\"category\":\"电影\""));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("正在为您执行", activity.nextPage());
        idle(rv, "Film 7");
        assertEquals("Film 7", ((TextView) rv.getChildAt(0).findViewById(R.id.fuzzy_item_title)).getText().toString());
        // the page after the one now shown is fetched ahead
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("\"page\":\"3\""));
    }
}
