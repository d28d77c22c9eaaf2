package com.baidu.tiny.core.callback;

import android.content.Intent;

import com.baidu.tiny.Tiny;

import java.util.Map;

/**
 * Stand-in for the Tiny framework's result dispatcher: sends a result (action and string extras)
 * to this app's result service (the app's service that handles the action).
 */
public class ResultDispatcher {

    private static String appId;
    private static String appKey;

    public static void setAppInfo(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void dispatch(String action, Map<String, String> extras) {
        if (Tiny.context == null) {
            return;
        }
        Intent intent = new Intent(action).setPackage(Tiny.context.getPackageName());
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        Tiny.context.startService(intent);
    }
}
