/*
 * Keeps client context JSON strings keyed by header namespace plus name. After every change it
 * rebuilds one JSON array string of all of them and stores it in a static field that getContexts
 * reads. Contexts arrive either as finished JSON strings, whose header supplies the key, or as
 * separate parts wrapped into a header/payload object. The map belongs to each instance but the
 * cached string is static, so the last instance to update decides what getContexts returns.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientContextRegister {
    /**
     * HashMap keeps no order, so the order of entries in the built array is not fixed.
     */
    private HashMap<String, String> clientContextsMap = new HashMap<String, String>();
    private static String contexts;

    public void registerClientContexts(@NonNull ArrayList<String> contexts) {
        for (String context : contexts) {
            // Strings with no readable header namespace and name are skipped without any error.
            String key = getClientContextKey(context);
            if (key == null) {
                continue;
            }
            updateClientContextsMap(key, context);
        }
    }

    public void registerClientContext(@NonNull String namespace, @NonNull String name,
            @NonNull String payload) {
        try {
            JSONObject header = new JSONObject();
            header.put("name", name);
            header.put("namespace", namespace);

            JSONObject contextJson = new JSONObject();
            contextJson.put("header", header);
            // The payload is stored as a JSON string value, not a nested object, so it appears
            // quoted in the output.
            contextJson.put("payload", payload);

            String context = contextJson.toString();
            // The key is a plain join, for example namespace "Alerts" and name "AlertsState" give
            // "AlertsAlertsState". The string path builds the same key, so a context registered
            // either way replaces the other.
            String key = namespace + name;
            updateClientContextsMap(key, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getClientContextKey(String context) {

        if (TextUtils.isEmpty(context)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(context);
            JSONObject header = jsonObject.getJSONObject("header");

            if (header == null) {
                return null;
            }

            String namespace = header.getString("namespace");
            String name = header.getString("name");

            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(name)) {
                return null;
            }

            return namespace + name;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void updateClientContextsMap(String key, String context) {
        clientContextsMap.remove(key);
        clientContextsMap.put(key, context);
        // The whole array is rebuilt on each update, so each call costs time in proportion to the
        // number of stored contexts.
        JSONArray contexts = new JSONArray();
        for (String s : clientContextsMap.values()) {
            contexts.put(s);
        }
        ClientContextRegister.contexts = contexts.toString();
    }

    public static String getContexts() {
        return contexts;
    }
}
