/*
 * Fetches the home data with an OkGo GET, sending the stored lastHomeVersion. The response is
 * decoded into VoiceHomeCenterSkill. On success it is converted and checked, then handed to the
 * caller, then recorded in VoiceMainRequestStrategy, and last saved through VoiceMainCache. When
 * the server has no newer data, only the request time is recorded. Failures are logged and
 * reported with code -1.
 */
package com.obbetia.angel.voice.home.main.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainData;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeCenterSkill;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.listener.RequestCallback;
import com.obbetia.angel.voice.utils.response.VoiceCodeHandleRequestCallback;
import com.obbetia.angel.voice.utils.response.VoiceCodeRequestCallback;

import java.util.List;

/**
 * Request to get main data...
 *
 */

public class VoiceMainRequest {
    private static final String TAG = "VoiceMainRequest";

    /**
     * Only the menus reach the caller; the templates are still cached by requestSuccess.
     */
    public static void requestMenusFromNet(@NonNull RequestCallback<List<VoiceMainMenu>> callback) {
        requestMainDataFromNet(new RequestCallback<VoiceMainData>() {
            @Override
            public void onSuccess(int errorCode, @NonNull VoiceMainData voiceMainData) {
                callback.onSuccess(errorCode, voiceMainData.getMenus());
            }

            @Override
            public void onFailed(int errorCode, @NonNull String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Used by VoiceMainRequestChecker with no callback, so a result is only recorded and cached.
     */
    public static void requestMainDataFromNet() {
        requestMainDataFromNet(null);
    }

    public static void requestMainDataFromNet(@Nullable RequestCallback<VoiceMainData> callback) {
        requestMainData(new VoiceCodeRequestCallback<VoiceHomeCenterSkill>() {
            @Override
            public void onSuccess(@NonNull VoiceHomeCenterSkill voiceHomeCenterSkill) {
                // The version passed here is the one from the response body, not the one that was
                // sent.
                VoiceMainRequest.requestSuccess(voiceHomeCenterSkill, voiceHomeCenterSkill.getLastHomeVersion(), callback);
            }

            @Override
            public void onFailed(@NonNull String errorMsg) {
                VoiceMainRequest.requestFail(errorMsg, callback);
            }

            @Override
            public void requestNoLatestData() {
                // Records the request time but keeps the stored version and cached data.
                VoiceMainRequest.onRequestNoLatestData();
            }
        }, VoiceMainRequestStrategy.getLastHomeVersion());
    }

    private static void requestSuccess(VoiceHomeCenterSkill voiceHomeCenterSkill, String lastHomeVersion, @Nullable RequestCallback<VoiceMainData> callback) {
        VoiceMainData voiceMainData = VoiceMainUtil.convertMainRequestDataToVoiceMainData(voiceHomeCenterSkill);
        // Invalid data skips both the strategy update and the cache write, so the stored request
        // hour and version stay as they were.
        if (!VoiceMainUtil.checkVoiceMainDataValid(voiceMainData)) {
            requestFail("requestMainDataFromNet success, but voiceMainData is empty or invalid", callback);
            return;
        }

        // The caller is notified before the cache write is queued, so cache reads made at once may
        // still return older data.
        if (callback != null) {
            callback.onSuccess(0, voiceMainData);
        }

        // if main data request ok.
        int intLastHomeVersion = 0;
        try {
            intLastHomeVersion = Integer.parseInt(lastHomeVersion);
        } catch (NumberFormatException e) {
            Log.e(TAG, "requestSuccess: format lastHomeVersion error lastHomeVersion = " + lastHomeVersion);
        }
        // The time and version are recorded before the async cache save finishes; whether that
        // save succeeds does not affect this record.
        VoiceMainRequestStrategy.completeVoiceMainRequest(intLastHomeVersion);
        VoiceMainCache.updateMainRequestData(voiceMainData);
    }

    private static void onRequestNoLatestData() {
        VoiceMainRequestStrategy.completeVoiceMainRequest();
    }

    private static void requestFail(@NonNull String errorMsg, @Nullable RequestCallback<VoiceMainData> callback) {
        Log.e(TAG, "requestFail: errorMsg = " + errorMsg);
        if (callback != null) {
            callback.onFailed(-1, errorMsg);
        }
    }

    public static void requestMainData(@Nullable VoiceCodeRequestCallback<VoiceHomeCenterSkill> callback,
                                       int lastHomeVersion) {

        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response can
        // be parsed into VoiceHomeCenterSkill.
        JsonCallback<VoiceHomeCenterSkill> jsonCallback = new VoiceCodeHandleRequestCallback<VoiceHomeCenterSkill>
                (callback, new TypeToken<VoiceHomeCenterSkill>() {
        }.getType());
        requestMainData(jsonCallback, lastHomeVersion);
    }


    public static void requestMainData(@NonNull JsonCallback<VoiceHomeCenterSkill> callback, int lastHomeVersion) {
        Log.d(TAG, "requestMainData: lastHomeVersion = " + lastHomeVersion);

        // The tag groups this request under TAG in OkGo, and the version is sent as a query
        // parameter.
        OkGo.<VoiceHomeCenterSkill>get(VoiceUrls.GET_VOICE_HOME_SKILL_CENTER)
                .tag(TAG)
                .params("lastHomeVersion", lastHomeVersion)
                .execute(callback);
    }
}
