package com.obbetia.angel.voice.push;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.api.Log;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.VoiceUrls;

import org.json.JSONObject;

/**
 * Tells the voice server which push channel reaches this device: posts the device id (the voice
 * id, or the system active id once the device is activated) to POST_MAIN_PUSH_URL. The id that
 * the server accepted is kept (SkySpUtils' SELSARIX_PUSH_ID), so an id is posted once.
 */
public class SelsarixPushUtils {
    private static final String TAG = "SelsarixPushUtils";
    public static final String PUSH_TYPE = "selsarix";

    public static void postPushInfo(Context context, String id, boolean activated) {
        if (TextUtils.isEmpty(id) || id.equals(SkySpUtils.getSelsarixPushID())) {
            Log.d(TAG, "postPushInfo: nothing new to post, id " + id);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", id);
            params.put("activated", activated);
            params.put("pushType", PUSH_TYPE);
            OkGo.<String>post(VoiceUrls.POST_MAIN_PUSH_URL)
                    .tag(TAG)
                    .upJson(params.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.d(TAG, "postPushInfo onSuccess: " + response.body());
                            SkySpUtils.setSelsarixPushID(id);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
