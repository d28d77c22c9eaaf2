/*
 * Reads and writes per-ad daily show counts in QueryAdSp; a null or empty id is never stored and
 * always reads as 0.
 */
package com.obbetia.angel.voice.ad.request;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @description 广告每日展示计数
 */
public class QueryAdCount {
    private static final String TAG = "QueryAdCount";

    @NonNull
    private static QueryAdSp getAdSp() {
        return QueryAdSp.getInstance();
    }

    /**
     * 当广告每日展示一次时，需增加广告展示数
     *
     * @param adId 展示的广告ID
     */
    public static void increaseAdDayShowCount(@Nullable String adId) {
        // Reads the stored count and saves it plus one, so a stored 2 becomes 3.
        increaseAdDayShowCount(adId, getAdDayShowCount(adId) + 1);
    }

    /**
     * 保存广告的每日展示数
     *
     * @param adId          展示的广告ID
     * @param adDayShowCount 广告展示数
     */
    public static void increaseAdDayShowCount(@Nullable String adId, int adDayShowCount) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        Log.d(TAG, "increaseAdDayShowCount: adId = " + adId + " ,adDayShowCount = " + adDayShowCount);
        // Stores adDayShowCount as given, replacing the old value rather than adding to it.
        getAdSp().saveAdDayShowCountWithId(adId, adDayShowCount);
    }

    /**
     * 获取广告的每日展示数
     *
     * @param adId 广告id
     */
    public static int getAdDayShowCount(@Nullable String adId) {
        if (TextUtils.isEmpty(adId)) {
            return 0;
        }

        final int adDayShowCount = getAdSp().getAdDayShowCount(adId);
        Log.d(TAG, "getAdDayShowCount: adId = " + adId + " ,getAdDayShowCount = " + adDayShowCount);

        return adDayShowCount;
    }

    /**
     * 重置广告每日展示数
     */
    public static boolean resetAdDayShowCount() {
        // Removes all stored counts at once and returns whether the removal worked; QueryAdRequest
        // calls this whenever a network fetch starts.
        return getAdSp().removeAdDayShowCountSync();
    }
}
