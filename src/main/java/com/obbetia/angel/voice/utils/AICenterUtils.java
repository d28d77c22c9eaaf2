package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.angel.voice.utils.directive.VoiceState;

import java.util.Map;

/**
 * Reports the voice session's stages to the AI center (the AI manager apps). The voice service's
 * "supportAiManager" answer names those apps (comma separated), or is "none".
 */
public class AICenterUtils {

    private static final String TAG = "AICenterUtils";
    public static final String ACTION_VOICE_STATE = "com.obbetia.angel.voice.action.VOICE_STATE";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_PARAMS = "params";

    /**
     * One broadcast a named app: the state's name and the params as JSON (absent when null).
     */
    public static void sendVoiceState(Context context, String aiManagerPkgNames, VoiceState state, Map<String, Object> params) {
        if (context == null || TextUtils.isEmpty(aiManagerPkgNames) || "none".equalsIgnoreCase(aiManagerPkgNames)) {
            return;
        }
        for (String pkg : aiManagerPkgNames.split(",")) {
            if (TextUtils.isEmpty(pkg.trim())) {
                continue;
            }
            Intent intent = new Intent(ACTION_VOICE_STATE);
            intent.setPackage(pkg.trim());
            intent.putExtra(EXTRA_STATE, state.name());
            if (params != null) {
                intent.putExtra(EXTRA_PARAMS, GsonUtil.getGson().toJson(params));
            }
            Log.d(TAG, "sendVoiceState: " + pkg + " " + state);
            context.sendBroadcast(intent);
        }
    }
}
