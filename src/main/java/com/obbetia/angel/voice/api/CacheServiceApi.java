/*
 * Two network fetches that cache server settings. doSaveOnlineSetting downloads the online
 * settings as text and records the check time. When the body is a JSON array of objects, it stores
 * each key with its value's JSON text through SkySpUtils.setOnlineSetting. getTvParameterNow reads
 * the "WebSocketOn" field of a JSON object, caches it with the fetch time and starts VoiceService
 * with that value as an extra. Errors in either callback are logged or printed, and earlier cached
 * values stay in place.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceService;
import com.obbetia.angel.voice.url.VoiceUrls;

import java.util.Iterator;
import java.util.Map;

public class CacheServiceApi {
    private static final String TAG = "CacheServiceApi";

    public void doSaveOnlineSetting() {//online_setting接口
        android.util.Log.d(TAG,"doSaveOnlineSetting");
        // Tagged with this instance, so requests from different CacheServiceApi objects carry
        // different tags.
        OkGo.<String>get(VoiceUrls.GET_NEW_ONLINE_SETTINGS_URL).tag(this).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (response.body() instanceof String) {
                        String responseText = response.body();
                        android.util.Log.d(TAG, "doSaveOnlineSetting: response  " + responseText);
                        // The date is saved before parsing, so a body that makes JsonParser throw
                        // still counts as a completed check.
                        SkyLafiteCacheUtils.putOnlineSettingLastCheckDate(System.currentTimeMillis());
                        JsonElement je = new JsonParser().parse(responseText);
                        // A top-level object or primitive is ignored; only an array is walked.
                        if (je.isJsonArray()) {
                            android.util.Log.d(TAG,"doSaveOnlineSetting:  json array");
                            Iterator<JsonElement> it = je.getAsJsonArray().iterator();
                            while (it.hasNext()){
                                JsonElement jsonElement = it.next();
                                // getAsJsonObject throws for a non-object element, and the catch
                                // ends the loop there, so entries stored before it remain.
                                JsonObject jsonObject = jsonElement.getAsJsonObject();
                                Iterator<Map.Entry<String, JsonElement>> ite = jsonObject.entrySet().iterator();
                                while (ite.hasNext()) {
                                    Map.Entry entry = (Map.Entry) ite.next();
                                    // toString gives the value's JSON form, so {"a":"x"} stores
                                    // key a with the text "x" including its quotes, and a nested
                                    // object is stored as its JSON text.
                                    SkySpUtils.setOnlineSetting((String) entry.getKey(), entry.getValue().toString());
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
                android.util.Log.d(TAG, "doSaveOnlineSetting onError: error " + response.getException());
            }
        });
    }

    public static void getTvParameterNow(Context context){
        android.util.Log.d(TAG, "getTvParameterNow");
        // Static and tagged with TAG, so every call shares one tag.
        OkGo.<JsonObject>get(VoiceUrls.GET_TV_PARAMETERS_NOW).tag(TAG).execute(new JsonCallback<JsonObject>() {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                try {
                    JsonObject obj = response.body();
                    // A missing field makes get return null and getAsString throw, so nothing is
                    // cached and the service is not started.
                    String newWebSocketOn = obj.get("WebSocketOn").getAsString();
                    android.util.Log.d(TAG, "getTvParameterNow WebSocketOn value = " + newWebSocketOn);
                    SkyLafiteCacheUtils.setWebSocketOn(newWebSocketOn);
                    SkyLafiteCacheUtils.setGetTvParameterTime(System.currentTimeMillis());
                    // The service is started only after both cache writes have run.
                    Intent intent = new Intent(context, VoiceService.class);
                    intent.putExtra("WebSocketOn", newWebSocketOn);
                    context.startService(intent);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                android.util.Log.d(TAG, "getTvParameterNow onError: error " + response.getException());
            }
        });
    }
}
