package com.obbetia.angel.voice.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Ads: the day's ad list from xiaowei/ad/queryAdList (a local server), its cache and the daily counts. */
@RunWith(RobolectricTestRunner.class)
public class QueryAdProcessTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // a fresh program's single-thread pool: an earlier test's VoiceService start leaves its licence lookup waiting
        // there for a server config that never loads
        ReflectionHelpers.setStaticField(com.obbetia.angel.voice.alarmclock.ThreadManager.class, "sSinglePool", null);
        // and the cache of its preferences reads and writes on that pool
        ReflectionHelpers.setField(QueryAdSp.getInstance(), "spCache", new com.obbetia.angel.voice.utils.cache.SharedPreferencesCache(
                ReflectionHelpers.getField(QueryAdSp.getInstance(), "queryAdSp")));
        server.start();
        // The voice server's host is mapped to the local server, consent given.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        // no ads yet today, in a program just started
        QueryAdSp.getInstance().setLastRequestSuccessHour(0);
        QueryAdCount.increaseAdDayShowCount("float1", 0); // not shown yet today
        ReflectionHelpers.setField(QueryAdProcess.getInstance(), "isTriggerQueryAd", false);
        // no boot callback of an earlier test's VoiceService start still waiting for the day's list
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(QueryAdProcess.getInstance(), "triggerQueryAdProcessor"),
                "releaseTriggerQueryAdListener");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theDaysRequestResetsTheCountsHandsOnTheFloatAdAndServesLaterCallsFromTheCache() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"adList\":["
                + "{\"adId\":\"card1\",\"adType\":3,\"adImage\":\"http://img/card.png\",\"count\":0},"
                + "{\"adId\":\"float1\",\"adType\":1,\"adImage\":\"http://img/float.png\",\"count\":2}]}"));
        QueryAdCount.increaseAdDayShowCount("float1");
        assertEquals(1, QueryAdCount.getAdDayShowCount("float1"));
        assertTrue(QueryAdStrategy.isRequestAdData());

        List<QueryAdBean> fromBoot = new ArrayList<>();
        QueryAdProcess.getInstance().bootStart(fromBoot::add);
        QueryAdProcess.getInstance().triggerQueryAd();
        waitFor(() -> !fromBoot.isEmpty() && QueryAdCache.hasAdCacheData());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().startsWith("/xiaowei/ad/queryAdList"));
        assertEquals("float1", fromBoot.get(0).getAdId());
        assertEquals(0, QueryAdCount.getAdDayShowCount("float1"));
        assertTrue(fromBoot.get(0).isShowOfAdCount());

        // Today's list is in: no second request, the float and card ads come from the cache.
        assertFalse(QueryAdStrategy.isRequestAdData());
        List<QueryAdBean> fromCache = new ArrayList<>();
        QueryAdProcess.getInstance().bootStart(fromCache::add);
        QueryAdProcess.getCardBackgroundAd(fromCache::add);
        waitFor(() -> fromCache.size() == 2);
        assertEquals("float1", fromCache.get(0).getAdId());
        assertEquals("card1", fromCache.get(1).getAdId());
        assertEquals(1, server.getRequestCount());

        // Shown twice today, the float ad (count 2) is not to be shown again.
        fromCache.get(0).increaseAdDayShowCount();
        fromCache.get(0).increaseAdDayShowCount();
        assertFalse(fromCache.get(0).isShowOfAdCount());
    }
}
