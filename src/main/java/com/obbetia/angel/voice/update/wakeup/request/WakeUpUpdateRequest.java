/*
 * Fetches the wake-up app's version update info with an OkGo GET request and hands the result to a
 * callback. The overload that takes a nullable callback wraps it, then passes it to the overload
 * that builds and sends the request.
 */
package com.obbetia.angel.voice.update.wakeup.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.response.VoiceCodeHandleRequestCallback;
import com.obbetia.angel.voice.utils.response.VoiceCodeRequestCallback;

import java.lang.reflect.Type;

public class WakeUpUpdateRequest {
    private static final String TAG = "WakeUpUpdateRequest";

    /**
     * 获取唤醒版本升级信息
     */
    public static void requestUpdateInfo(int uamVersion, @Nullable VoiceCodeRequestCallback<WakeUpUpdateResp> callback) {
        // The anonymous TypeToken subclass keeps the generic WakeUpUpdateResp type at runtime, so
        // the wrapper can parse the JSON body into it.
        Type type = new TypeToken<WakeUpUpdateResp>() {}.getType();
        JsonCallback<WakeUpUpdateResp> handleCallback = new VoiceCodeHandleRequestCallback<>(callback, type);
        // Because handleCallback is declared as JsonCallback, this call goes to the other
        // overload.
        requestUpdateInfo(uamVersion, handleCallback);
    }

    public static void requestUpdateInfo(int uamVersion, @NonNull JsonCallback<WakeUpUpdateResp> callback) {
        Log.d(TAG, "requestUpdateInfo: lastAppVersion = " + uamVersion);
        // The URL was fixed when VoiceUrls loaded.
        GetRequest<WakeUpUpdateResp> request = OkGo.<WakeUpUpdateResp>get(VoiceUrls.GET_WAKEUP_APP_VERSION_UPDATE_INFO).tag(TAG);
        request.params("lastAppVersion", uamVersion).execute(callback);
    }
}
