/*
 * Common ad source implemented by QueryAdCache and QueryAdRequest, which supply only getAds. The
 * default methods load that list, let QueryAdUtil pick one ad by a filter, and report that ad or a
 * failure to the caller.
 */
package com.obbetia.angel.voice.ad.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;
import com.obbetia.angel.voice.utils.listener.RequestCallback;

import java.util.List;

/**
 * @description 查询Ad数据接口
 * 主要用来区分 QueryAdCache（缓存）和 QueryAdRequest（网络请求）
 */
public interface QueryAdInterface {

    /**
     * Delivers the full ad list through the callback; the filtering defaults below build on it.
     */
    void getAds(@NonNull RequestCallback<List<QueryAdBean>> callback);


    /**
     * 获取浮层广告
     */
    default void getFloatWindowAd(@NonNull RequestCallback<QueryAdBean> callback) {
        getAdOfFilter(callback, QueryAdBean::isFloatWindowAd);
    }

    /**
     * 获取卡片icon背景广告
     */
    default void getCardBackgroundAd(@NonNull RequestCallback<QueryAdBean> callback) {
        getAdOfFilter(callback, QueryAdBean::isCardBackgroundAd);
    }

    /**
     * 获取广告，按照给定的条件筛选
     * @param queryAdFilter 需要展示的广告的筛选条件
     */
    default void getAdOfFilter(@NonNull RequestCallback<QueryAdBean> callback, @NonNull QueryAdFilter queryAdFilter) {
        // Start, finish and error are forwarded unchanged. Success and failure codes are replaced
        // by 0 and -1, and the failure message gets a prefix naming this step.
        getAds(new RequestCallback<List<QueryAdBean>>() {
            @Override
            public void onSuccess(int code, @NonNull List<QueryAdBean> data) {
                final QueryAdBean ad = QueryAdUtil.getAdOfFilter(data, queryAdFilter);
                // A list with no matching ad is reported as a failure, so onSuccess here never
                // receives null.
                if (ad != null) {
                    callback.onSuccess(0, ad);
                } else {
                    callback.onFailed(-1, "getAdOfFilter fail, not find Ad");
                }
            }

            @Override
            public void onFailed(int code, @NonNull String errorMsg) {
                callback.onFailed(-1, "getAdOfFilter fail = " + errorMsg);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onError(@Nullable Throwable error) {
                callback.onError(error);
            }
        });
    }
}
