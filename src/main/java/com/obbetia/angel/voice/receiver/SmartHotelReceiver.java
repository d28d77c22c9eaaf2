/*
 * Forwards a device report broadcast to the hotel IoT endpoint. It reads the registration JSON
 * from VoiceIotReport and takes the TV user id from it. It then wraps that id with the intent's
 * "reportInfo" text into a JSON body and posts the body asynchronously with appkey, timestamp and
 * signature headers, where the signature covers the body and the timestamp. Parse or setup
 * exceptions are caught and printed, and the network result is only logged.
 */
package com.obbetia.angel.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obbetia.angel.voice.api.VoiceIotReport;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.algorithm.Sha265Utils;

import java.util.concurrent.TimeUnit;

public class SmartHotelReceiver extends BroadcastReceiver {

    private String TAG = SmartHotelReceiver.class.getSimpleName();

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            if ("com.obbetia.smarthotel.action.device.report".equalsIgnoreCase(action)) {
                String registerInfo = VoiceIotReport.getRegistInfo(context);
                Log.d(TAG, "onReceive: " + registerInfo);
                JsonParser parser = new JsonParser();
                // A registration string that is not a JSON object makes getAsJsonObject throw; the
                // outer catch absorbs it, so nothing is sent.
                final JsonObject object = parser.parse(registerInfo).getAsJsonObject();
                // Without the "com.obbetia.smarthotel.tv" key there is no user id, and the report
                // is dropped.
                if (object == null || !object.has("com.obbetia.smarthotel.tv")) {
                    return;
                }
                String userId = object.get("com.obbetia.smarthotel.tv").getAsString();
                Log.d(TAG, "userId: " + userId);
                final JsonObject reportInfo = new JsonObject();
                reportInfo.addProperty("userId", userId);
                // A missing "reportInfo" extra yields null here, which Gson stores as a JSON null.
                reportInfo.addProperty("data", intent.getStringExtra("reportInfo"));
                Log.d(TAG, "devices report : " + reportInfo);

                //请求接口
                long timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                String jsonString = GsonUtil.getGson().toJson(reportInfo);
                // The signed text is the body followed by the seconds timestamp; for example,
                // 1000123456789 ms becomes 1000123456 appended to the JSON. The same jsonString is
                // the request body, so the signature covers exactly the text that is sent.
                String signature = Sha265Utils.hmacSHA256(ACCESS_TOKEN,
                        jsonString + timestamp);

                HttpHeaders headers = new HttpHeaders();
                headers.put("appkey", APP_KEY);
                headers.put("timestamp", String.valueOf(timestamp));
                headers.put("signature", signature);
                // Tagging with TAG lets OkGo cancel the request by tag; the callbacks run after
                // onReceive has returned.
                OkGo.<String>post(VoiceUrls.POST_HOTEL_IOT_INFO)
                        .headers(headers)
                        .tag(TAG)
                        .upJson(jsonString)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.d(TAG, "devices report onSuccess: " + String.valueOf(reportInfo));
                            }

                            @Override
                            public void onError(Response<String> response) {
                                Log.d(TAG, "onError: ");
                                super.onError(response);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
