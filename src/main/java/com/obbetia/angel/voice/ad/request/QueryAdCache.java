/*
 * Stores the ad list through QueryAdSp and serves it back as a QueryAdInterface source. Saving
 * runs on ThreadManager's single pool and clears the old list first. A success flag in QueryAdSp
 * is set only when both steps succeed and is cleared otherwise. getAds answers from storage only
 * when QueryAdStrategy reports cached data for today.
 */
package com.obbetia.angel.voice.ad.request;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.utils.cache.CacheListener;
import com.obbetia.angel.voice.utils.listener.RequestCallback;

import java.util.List;

/**
 * 广告数据缓存管理类
 */
public class QueryAdCache implements QueryAdInterface {
    private static final String TAG = "QueryAdCache";

    @NonNull
    private static QueryAdSp getAdSp() {
        return QueryAdSp.getInstance();
    }

    public static boolean hasAdCacheData() {
        return getAdSp().hasAdCacheData();
    }

    private static boolean isTodayHaveCacheAdData() {
        return QueryAdStrategy.isTodayHaveCacheAdData();
    }

    /**
     * 更新广告请求数据
     *
     * @param adList 需要保存的广告数据
     */
    public static void updateAdRequestData(@NonNull List<QueryAdBean> adList) {
        ThreadManager.getSinglePool().execute(() -> {
            boolean isSaveSuccess = clearAdCacheData();
            // &= still runs the save when clearing failed, but a failure in either step leaves the
            // flag cleared.
            isSaveSuccess &= getAdSp().saveAdsSync(adList);
            Log.d(TAG, "updateAdDataRequestData: is save Success = " + isSaveSuccess);

            if (isSaveSuccess) {
                getAdSp().saveAdDataSuccess();
            } else {
                getAdSp().clearAdDataSuccessFlag();
            }
        });
    }

    /**
     * 清空广告请求数据缓存
     */
    public static boolean clearAdCacheData() {
        boolean isClearSuccess = getAdSp().removeAdsSync();
        Log.d(TAG, "clearAdRequestData: isClearSuccess = " + isClearSuccess);

        // A cleared list holds no valid data, so its success flag is dropped too; after a failed
        // removal the flag is left as it was.
        if (isClearSuccess) {
            getAdSp().clearAdDataSuccessFlag();
        }
        return isClearSuccess;
    }

    // ------------------------- QueryAdInterface ----------------------------------------------
    @Override
    public void getAds(@NonNull RequestCallback<List<QueryAdBean>> callback) {
        // A missing or stale cache fails at once with code -1 without reading storage; a
        // successful read is passed on with code 0.
        if (!isTodayHaveCacheAdData()) {
            callback.onFailed(-1, "getAds fail, no cache data or data time is not today");
            return;
        }

        getAdSp().getAds(new CacheListener<List<QueryAdBean>>() {
            @Override
            public void onSuccess(int code, List<QueryAdBean> data) {
                callback.onSuccess(0, data);
            }

            @Override
            public void onFailed() {
                callback.onFailed(-1, "getAds fail");
            }
        });
    }
}
