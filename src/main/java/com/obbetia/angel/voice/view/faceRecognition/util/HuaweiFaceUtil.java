/*
 * Reads an image file, Base64-encodes it into a JSON body with an "image" field and a "threshold"
 * of "0.9", and posts it through an AccessManager to the celebrity-recognition path. The request
 * runs asynchronously through OkHttp's enqueue, so the result arrives later through a
 * CelebrityCallback. Only one of its two methods is called per request: onCelebrityFail on a
 * network failure or a non-success status, otherwise onCelebritySuccess with the raw response
 * text.
 */
package com.obbetia.angel.voice.view.faceRecognition.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

public class HuaweiFaceUtil {
    private static final String TAG = "HuaweiFaceUtil";
    private Context mContext;
    public HuaweiFaceUtil(Context context){
        this.mContext = context;
    }

    /**
     * Built once per instance, before the constructor body runs. Every celebrityRecognition call
     * reuses it, and with it one OkHttp client and its timeouts.
     */
    private  AccessManager accessManager = ServiceAccessBuilder.builder()
            .ak("YOUR_ACCESS_KEY")
            .sk("YOUR_SECRET_KEY")
            .region("cn-north-4")
            .connectionTimeout(1000)
            .writeTimeout(5000)
            .readTimeout(5000)
            .build();


    /**
     * Reading the file or signing the request can throw before anything is sent. Once the call is
     * enqueued, errors arrive only through the callback, which runs on an OkHttp worker thread
     * rather than the Android main thread.
     */
    public void celebrityRecognition(String imagePath, CelebrityCallback celebrityCallback) throws Exception{
        //发送http post请求，进行名人识别
        JSONObject jsonObject = new JSONObject();
        File file = new File(imagePath);
        byte[] bytes = FileUtils.readFileToByteArray(file);
        // The whole image sits in memory twice, once as bytes and once as Base64 text.
        String imageStr = Base64.encodeToString(bytes,Base64.DEFAULT);
        jsonObject.put("image",imageStr);
        // The threshold is sent as the JSON string "0.9", not as a number.
        jsonObject.put("threshold","0.9");
        accessManager.post("/v1.0/image/celebrity-recognition",jsonObject.toJSONString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG,"onFailure ");
                // Reached on connection errors, timeouts or cancellation; no response body exists
                // here.
                celebrityCallback.onCelebrityFail();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // Only successful HTTP statuses reach onCelebritySuccess. string() consumes the
                // body, so it can only be read once.
                String responseBody = response.body().string();
                Log.d(TAG,"onResponse: "+responseBody);
                if (!response.isSuccessful()) {
                    celebrityCallback.onCelebrityFail();
                    return;
                }
                celebrityCallback.onCelebritySuccess(responseBody);
            }
        });
    }

    /**
     * Receives the outcome of one recognition request.
     */
    public interface CelebrityCallback{
        public void onCelebritySuccess(String response);
        public void onCelebrityFail();
    }
}
