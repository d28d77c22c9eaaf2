/*
 * Records which card background ad was last shown, and for a given id counts an exposure by
 * posting an event and raising its daily show count.
 */
package com.obbetia.angel.voice.ad;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.ad.request.QueryAdCount;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;

/**
 * @description 卡片背景广告记录
 */
public class CardBackgroundAdRecord {
    private static final String TAG = "CardBackgroundAdRecord";

    /**
     * Set by recordCardAdBgShow and reset to null whenever an exposure is counted.
     */
    @Nullable
    private static String sRecordShowAdId;

    /**
     * 记录卡片广告背景展示
     */
    public static void recordCardAdBgShow(@Nullable String recordShowAdId) {
        Log.d(TAG, "recordAdCardAdBg: recordShowAdId = " + recordShowAdId);

        sRecordShowAdId = recordShowAdId;
    }

    /**
     * 计算卡片背景广告的展示数
     */
    public static void recordAdCardAdBgCount(@Nullable String showAdId) {
        // A null or empty id counts nothing: no event is posted and no count changes. Otherwise
        // the event is posted, the ad's daily count goes up by one and the stored id is cleared.
        final boolean isRecord = !TextUtils.isEmpty(showAdId);
        Log.d(TAG, "recordAdCardAdBg: isRecord = " + isRecord + " ,recordShowAdId = " + showAdId);
        if (isRecord) {
            VoiceDataReport.postVoiceAdEvent("ad_card_background_exposure", showAdId);
            QueryAdCount.increaseAdDayShowCount(showAdId);
            sRecordShowAdId = null;
        }
    }
}
