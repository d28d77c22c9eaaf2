/*
 * Fetches the ad list with an OkGo GET and turns the response into QueryAdInterface results.
 * AdDataNetRequestCallback ties each stage of the request to the stored ad state. Start resets the
 * daily show counts. Success marks today's request done, then either stores the list through
 * QueryAdCache or, for an empty list, reports a failure and clears the cache. The caller's
 * RequestCallback is optional and receives start, finish, error and the outcome.
 */
package com.obbetia.angel.voice.ad.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;
import com.obbetia.angel.voice.ad.request.bean.QueryAdResp;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.listener.RequestCallback;
import com.obbetia.angel.voice.utils.listener.SimpleRequestCallback;
import com.obbetia.angel.voice.utils.response.VoiceSuccessCodeHandleRequestCallback;

import java.util.List;

/**
 * QueryAd 请求管理
 */
public class QueryAdRequest implements QueryAdInterface {
    private static final String TAG = "QueryAdRequest";

    @Override
    public void getAds(@NonNull RequestCallback<List<QueryAdBean>> callback) {
        // Each call makes a new network request; nothing is read from the cache here.
        requestAdDataFromNet(callback);
    }

    /**
     * 从网络请求广告数据
     *
     * @param callback 请求完成后的回调
     */
    public static void requestAdDataFromNet(@Nullable RequestCallback<List<QueryAdBean>> callback) {
        // AdDataNetRequestCallback is a SimpleRequestCallback, so this picks the overload that
        // wraps it for success-code handling and Gson parsing.
        requestQueryAd(new AdDataNetRequestCallback(callback));
    }

    // -------------------- 事件处理 -----------------------------

    private static void requestStart() {
        // Runs at the start of each fetch, before the caller's onStart, so every fetch, including
        // a repeat one on the same day, discards all stored daily counts.
        QueryAdCount.resetAdDayShowCount();
    }

    private static void requestSuccess(@NonNull QueryAdResp resp, @Nullable RequestCallback<List<QueryAdBean>> callback) {
        // Marked before the list is checked, so an empty reply also completes today's request.
        QueryAdStrategy.completeToadyAdRequest();
        final List<QueryAdBean> adList = resp.getAdList();
        if (adList == null || adList.isEmpty()) {
            // An empty or missing list reaches the caller as onFailed, after which the stored list
            // and its success flag are cleared.
            requestFail("requestAdDataFromNet success, but adList is empty", callback);
            QueryAdCache.clearAdCacheData();
        } else {
            if (callback != null) {
                // The caller gets the list before the cache write, which runs later on the single
                // pool, so during onSuccess the cache may still hold the old data.
                callback.onSuccess(0, adList);
            }
            Log.d(TAG, "requestSuccess: adList = " + adList.size());
            QueryAdCache.updateAdRequestData(adList);
        }
    }

    private static void requestFail(@NonNull String errorMsg, @Nullable RequestCallback<List<QueryAdBean>> callback) {
        Log.e(TAG, "requestFail: errorMsg = " + errorMsg);
        if (callback != null) {
            callback.onFailed(-1, errorMsg);
        }
    }

    // -------------------- 基础请求 -----------------------------

    /**
     * 请求广告查询接口
     *
     * @param callback 请求成功后的回调
     */
    public static void requestQueryAd(@Nullable SimpleRequestCallback<QueryAdResp> callback) {
        // The anonymous TypeToken subclass keeps QueryAdResp's full type at runtime so the
        // response can be parsed into it.
        requestQueryAd(new VoiceSuccessCodeHandleRequestCallback<>(callback, new TypeToken<QueryAdResp>() {
        }.getType()));
    }

    /**
     * 请求广告查询接口
     *
     * @param callback 请求成功后的回调
     */
    public static void requestQueryAd(@NonNull JsonCallback<QueryAdResp> callback) {
        // The request is tagged with TAG, which lets OkGo identify it by that tag.
        Log.d(TAG, "requestQueryAd: ");
        ((GetRequest) ((GetRequest) OkGo.get(VoiceUrls.GET_AD_QUERYADLIST)
                .tag(TAG))
        ).execute(callback);
    }

    // --------------------------------- Private Inner Static Class ---------------------------------

    private static class AdDataNetRequestCallback extends SimpleRequestCallback<QueryAdResp> {
        @Nullable
        private final RequestCallback<List<QueryAdBean>> callback;

        public AdDataNetRequestCallback(@Nullable RequestCallback<List<QueryAdBean>> callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            requestStart();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onSuccess(@NonNull QueryAdResp resp) {
            requestSuccess(resp, callback);
        }

        @Override
        public void onFailed(@NonNull String errorMsg) {
            requestFail(errorMsg, callback);
        }

        @Override
        public void onFinish() {
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onError(@Nullable Throwable error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
