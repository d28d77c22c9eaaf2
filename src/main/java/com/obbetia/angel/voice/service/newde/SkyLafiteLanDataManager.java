package com.obbetia.angel.voice.service.newde;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.api.Log;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;

/**
 * Handles what the phone sends over the DE channel to the voice service, in the LAN server's
 * message form {"type": ..., "content": ...}: "voice_msg_whole" goes to the voice service as the
 * LAN server hands it on, "heart_beat" stores the sender's brand as the push source.
 */
public class SkyLafiteLanDataManager {
    private static final String TAG = "SkyLafiteLanDataManager";
    private static final String VOICE_SERVICE_ACTION = "com.obbetia.angel.voice.service.start";
    private final Context mContext;

    public SkyLafiteLanDataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void parseReceivedData(String data) {
        Log.d(TAG, "parseReceivedData: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JsonObject json = new JsonParser().parse(data).getAsJsonObject();
            String type = json.has("type") ? json.get("type").getAsString() : "";
            String content = json.has("content") && !json.get("content").isJsonNull()
                    ? (json.get("content").isJsonPrimitive() ? json.get("content").getAsString() : json.get("content").toString())
                    : "";
            if ("voice_msg_whole".equalsIgnoreCase(type)) {
                Intent intent = new Intent(VOICE_SERVICE_ACTION);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("voice_msg_whole", content);
                mContext.startService(intent);
            } else if ("heart_beat".equals(type) && !TextUtils.isEmpty(content)) {
                JsonObject info = new JsonParser().parse(content).getAsJsonObject();
                if (info.has("brand") && !TextUtils.isEmpty(info.get("brand").getAsString())) {
                    SkySpUtils.setPushSource(info.get("brand").getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
