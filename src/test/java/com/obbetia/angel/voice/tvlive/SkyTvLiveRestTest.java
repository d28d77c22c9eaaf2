/*
 * Asks SkyTvLiveRest for two channels from a local server that answers only the multi-channel
 * path: the first name gets status 0 with one result, any other name status 3 with an error. The
 * callback records each outcome and opens the live app on a found channel. The test then checks
 * there were exactly two requests, one error code 3, and a started activity carrying the result's
 * channel_id.
 */
package com.obbetia.angel.voice.tvlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Live TV: the channel asked of the live-channel service (a local one) and the live app opened on it. */
@RunWith(RobolectricTestRunner.class)
public class SkyTvLiveRestTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the first getInstance call, so the singleton's requests go to the local
        // server.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aFoundChannelOpensTheLiveAppOnItAndAnErrorStatusIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/voicebot/livechannel/getMultiChannel")) {
                    // Any other path gets 404, so a request to another endpoint would not produce
                    // a result.
                    return new MockResponse().setResponseCode(404);
                }
                return "CCTV5".equals(request.getRequestUrl().queryParameter("channel"))
                        ? new MockResponse().setBody("{\"status\":0,\"find_result\":["
                        + "{\"source\":\"直播\",\"channel_id\":\"cctv5\",\"epg_name\":\"CCTV-5\"}]}")
                        : new MockResponse().setBody("{\"status\":3,\"error\":\"no channel\"}");
            }
        });
        List<Object> results = new ArrayList<>();
        TvLiveCallback callback = new TvLiveCallback() {
            @Override
            public void obtainTvLives(SkyTvStationInfo info) {
                results.add(info);
                // The started-activity checks at the end depend on this call on success.
                SkyTvLiveRest.getInstance(app).openzhiBo(info);
            }

            @Override
            public void obtainTvLivesError(int errorCode) {
                // The code is boxed as an Integer, which results.contains(3) matches against the
                // status 3 in the error body.
                results.add(errorCode);
            }
        };

        SkyTvLiveRest.getInstance(app).getTvLives("CCTV5", callback);
        SkyTvLiveRest.getInstance(app).getTvLives("CCTV99", callback);
        // Waits up to 100 × 50 ms for both callbacks, idling the main looper in case they are
        // delivered there.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(2, server.getRequestCount());
        assertEquals(2, results.size());
        assertTrue(results.contains(3));
        Intent live = shadowOf(app).getNextStartedActivity();
        assertNotNull(live);
        assertEquals("selsarix.iptv.boot", live.getAction());
        // The extra comes from the result's channel_id, not from the name asked or from epg_name.
        assertEquals("cctv5", live.getStringExtra("channelID"));
    }
}
