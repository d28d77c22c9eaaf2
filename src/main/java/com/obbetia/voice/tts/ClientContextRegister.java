/*
 * Keeps the latest client context JSON for each namespace-and-name pair and, after every change,
 * rebuilds one JSON array string of all stored contexts, which getContexts exposes statically.
 * Contexts arrive either as full JSON strings keyed by their header fields, or as namespace, name
 * and payload values that are first wrapped into a header/payload object.
 */
package com.obbetia.voice.tts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientContextRegister {
    private HashMap<String, String> clientContextsMap;
    private static String contexts;

    public ClientContextRegister(){
        this.clientContextsMap = new HashMap<>();
    }

    /**
     * Entries whose key cannot be read are skipped silently: empty, unparsable, or missing a
     * namespace or name.
     */
    public void registerClientContexts(ArrayList<String> contextList)
    {
        for(String context : contextList)
        {
            String key = getClientContextKey(context);
            if(key == null){
                continue;
            }
            updateClientContextsMap(key, context);
        }
    }

    public void registerClientContext(String namespace, String name, String context)
    {
        try {
            JSONObject header = new JSONObject().put("name", name).put("namespace", namespace);
            // The payload is stored as a JSON string value rather than parsed, so it appears
            // quoted inside the object.
            String clientContext = new JSONObject().put("header", header).put("payload", context).toString();
            // Keys are plain concatenations, so namespace "Alerts" and name "State" give
            // "AlertsState", the same key getClientContextKey derives from a header with those
            // values, and the later entry replaces the earlier one.
            String key = namespace + name;
            updateClientContextsMap(key, clientContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String getClientContextKey(String context){
        if(TextUtils.isEmpty(context)){
            return null;
        }

        try {
            JSONObject json = new JSONObject(context);
            JSONObject header = json.getJSONObject("header");
            if(header == null){
                return null;
            }
            String namespace = header.getString("namespace");
            String name = header.getString("name");

            if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(name)){
                return null;
            }
            return namespace + name;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public void updateClientContextsMap(String key, String clientContext){
        clientContextsMap.remove(key);
        clientContextsMap.put(key,clientContext);

        JSONArray contextArray = new JSONArray();
        for(String context : clientContextsMap.values()){
            contextArray.put(context);
        }

        // The array follows HashMap iteration order, not registration order.
        contexts = contextArray.toString();
    }

    public static String getContexts(){
        // Null until the first update in this process.
        return contexts;
    }

}
