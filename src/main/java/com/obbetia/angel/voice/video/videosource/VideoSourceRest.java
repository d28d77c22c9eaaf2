/*
 * Fetches the app configuration through VideoSourceGetRequest and saves the video source it names
 * through SkySpUtils. The reply is parsed with Gson. Only when "code" is 0 does it record the
 * current time as the last check time, then read data.data_source.source and save it if it is not
 * empty. For example, {"code":0,"data":{"data_source":{"source":"x"}}} saves "x". A reply that is
 * not JSON or lacks a field throws inside the try, and the exception is only printed. A request
 * error is only logged. Nothing is returned to the caller, so the result is visible only in the
 * stored preferences.
 */
package com.obbetia.angel.voice.video.videosource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class VideoSourceRest {

    private static final String TAG = "VideoSourceRest";
    private Context mContext;

    public VideoSourceRest(Context context) {
        mContext = context;
    }

    public void getVideoSource() {
        try {
            VideoSourceGetRequest sourceGetRequest = new VideoSourceGetRequest(mContext);
            ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement ele = jsonParser.parse(response.body());
                        JsonObject jsonObject = ele.getAsJsonObject();
                        Log.d(TAG, "onSuccess: getVideoSource json = " + jsonObject.toString());
                        // If "code" is missing, get returns null and getAsInt throws, which the
                        // catch below handles.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 0) {
                            // The check time is stored before the source is read, so a code-0
                            // reply with no usable source still counts as a completed check.
                            SkySpUtils.setVideoSourceLastCheckTime(System.currentTimeMillis());
                            JsonElement data_json_ele = jsonObject.get("data");
                            // A missing "data" field gives null, and calling isJsonObject on it
                            // throws into the catch below.
                            if (data_json_ele.isJsonObject()) {
                                JsonElement source_json_ele = data_json_ele.getAsJsonObject().get("data_source");
                                if (source_json_ele.isJsonObject()) {
                                    String source = source_json_ele.getAsJsonObject().get("source").getAsString();
                                    Log.d(TAG, "getVideoSource source = " + source);
                                    // An empty source leaves the previously stored value in place.
                                    if (!TextUtils.isEmpty(source)) {
                                        SkySpUtils.setVideoSource(source);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    Log.d(TAG, "onError: getVideoSource " + response);
                }
            };
            // The request runs asynchronously, so this method returns before the callback runs.
            sourceGetRequest.getData(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
