/*
 * Chooses between loading ads from the network and from the local cache, based on whether a
 * successful request was recorded today. getQueryAdInterface returns a QueryAdRequest when no
 * success falls on today, and a QueryAdCache otherwise. completeToadyAdRequest stores the current
 * time, so later calls on the same day select the cache.
 */
package com.obbetia.angel.voice.ad.request;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.DateUtil;

import java.text.ParseException;

public class QueryAdStrategy {
    private static final String TAG = "QueryAdStrategy";

    @NonNull
    public static QueryAdInterface getQueryAdInterface() {
        boolean isRequestDataFromNet = isRequestAdData();
        Log.d(TAG, "getQueryAdInterface: isRequestDataFromNet = " + isRequestDataFromNet);
        if (isRequestDataFromNet) {
            return getQueryAdNetInterface();
        }
        return getQueryAdCacheInterface();
    }

    @NonNull
    public static QueryAdInterface getQueryAdNetInterface() {
        return new QueryAdRequest();
    }

    @NonNull
    public static QueryAdInterface getQueryAdCacheInterface() {
        return new QueryAdCache();
    }

    /**
     * @return true : 需要请求网络数据 false : 不需要请求网络数据
     */
    public static boolean isRequestAdData() {
        return !(alreadyTodayHasRequestSuccess());
    }

    /**
     * 是否今天已经请求过数据，且有缓存数据
     */
    public static boolean isTodayHaveCacheAdData() {
        boolean isToday = alreadyTodayHasRequestSuccess();
        boolean hasAdCacheData = hasAdCacheData();
        // Both conditions must hold: a request today with no cached data gives false here, even
        // though isRequestAdData also returns false.
        boolean todayHaveCacheAdData = isToday && hasAdCacheData;
        Log.d(TAG, "isTodayHaveCacheAdData: " + todayHaveCacheAdData + ", isToday = " + isToday + ", hasAdCacheData = " + hasAdCacheData);
        return todayHaveCacheAdData;
    }

    /**
     * 是否今天已经请求过数据
     */
    private static boolean alreadyTodayHasRequestSuccess() {
        //上次成功请求的时间小时
        long lastRequestSuccessHour = getLastRequestSuccessHour();
        // The stored timestamp is turned into a string that DateUtil.isToday can parse. When
        // nothing was stored, the default of 0 is what gets converted.
        String millon = DateUtil.getMillon(lastRequestSuccessHour);
        Log.d(TAG, "isTodayRequest: lastRequestSuccessHour = " + millon);
        try {
            //判断是否是今天
            return DateUtil.isToday(millon);
        } catch (ParseException e) {
            // An unparsable date counts as not today, so the strategy falls back to requesting
            // from the network.
            return false;
        }
    }

    /**
     * Stores epoch milliseconds in the value named hour. alreadyTodayHasRequestSuccess later
     * compares it against today's date.
     */
    public static void completeToadyAdRequest() {
        //记录今天请求的时间小时
        setLastRequestSuccessHour(System.currentTimeMillis());
    }

    private static boolean hasAdCacheData() {
        return QueryAdCache.hasAdCacheData();
    }

    private static long getLastRequestSuccessHour() {
        return QueryAdSp.getInstance().getLastRequestSuccessHour();
    }

    private static void setLastRequestSuccessHour(long hour) {
        QueryAdSp.getInstance().setLastRequestSuccessHour(hour);
    }
}
