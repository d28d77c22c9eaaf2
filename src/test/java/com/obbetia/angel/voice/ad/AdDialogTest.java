package com.obbetia.angel.voice.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.ad.request.QueryAdCache;
import com.obbetia.angel.voice.ad.request.QueryAdCount;
import com.obbetia.angel.voice.ad.request.QueryAdProcess;
import com.obbetia.angel.voice.ad.request.QueryAdSp;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Ads at the start: the agreement given, VoiceService asks for the day's ads and shows the float ad within its daily count;
 * a full-screen ad page still open takes the next ad. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {
    private final MockWebServer server = new MockWebServer();
    private final AtomicInteger adRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // a fresh program's single-thread pool: an earlier test's VoiceService start leaves its licence lookup waiting
        // there for a server config that never loads
        ReflectionHelpers.setStaticField(com.obbetia.angel.voice.alarmclock.ThreadManager.class, "sSinglePool", null);
        // and the cache of its preferences reads and writes on that pool
        ReflectionHelpers.setField(QueryAdSp.getInstance(), "spCache", new com.obbetia.angel.voice.utils.cache.SharedPreferencesCache(
                ReflectionHelpers.getField(QueryAdSp.getInstance(), "queryAdSp")));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/xiaowei/ad/queryAdList")) {
                    adRequests.incrementAndGet();
                    return new MockResponse().setBody("{\"errorCode\":0,\"adList\":["
                            + "{\"adId\":\"float1\",\"adType\":1,\"adImage\":\"http://img/float.png\",\"count\":1}]}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        // a day without ads yet, in a program just started
        QueryAdSp.getInstance().setLastRequestSuccessHour(0);
        QueryAdCount.increaseAdDayShowCount("float1", 0); // not shown yet today
        ReflectionHelpers.setField(QueryAdProcess.getInstance(), "isTriggerQueryAd", false);
        // no boot callback of an earlier test's VoiceService start still waiting for the day's list
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(QueryAdProcess.getInstance(), "triggerQueryAdProcessor"),
                "releaseTriggerQueryAdListener");
        ReflectionHelpers.setStaticField(AdDialog.class, "mDialog", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The agreement given: ComplianceAgreement's reAuthentication starts VoiceService with "reauth". */
    private static void agreementGiven() {
        Intent reauth = new Intent(RuntimeEnvironment.getApplication(), VoiceService.class).putExtra("reauth", "1");
        Robolectric.buildService(VoiceService.class, reauth).startCommand(0, 1);
    }

    @Test
    public void theFloatAdShowsOnceADayAsItsCountAllows() throws Exception {
        agreementGiven();
        waitFor(() -> AdDialog.getInstance(RuntimeEnvironment.getApplication()).isShowing());
        AdDialog dialog = AdDialog.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_ad_right_bottom).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_ad_bottom).getVisibility());
        assertEquals(1, QueryAdCount.getAdDayShowCount("float1"));
        // the float ad goes away by itself after its 12 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertFalse(dialog.isShowing());
        dialog.dismiss();

        // started again the same day: the ad comes from today's cache, and its count (1) is used up
        waitFor(QueryAdCache::hasAdCacheData);
        agreementGiven();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, adRequests.get());
        assertEquals(1, QueryAdCount.getAdDayShowCount("float1"));
    }

    @Test
    public void aSecondFullScreenAdReplacesTheFirst() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), FullScreenAdActivity.class)
                .putExtra("AdUrl", "http://img/first.png");
        ActivityController<FullScreenAdActivity> ad = Robolectric.buildActivity(FullScreenAdActivity.class, first).setup();
        // the page is still open when the next ad comes
        ad.newIntent(new Intent(RuntimeEnvironment.getApplication(), FullScreenAdActivity.class)
                .putExtra("AdUrl", "http://img/second.png"));
        assertEquals("http://img/second.png", ad.get().getIntent().getStringExtra("AdUrl"));
    }
}
