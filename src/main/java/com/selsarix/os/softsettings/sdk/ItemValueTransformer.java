/*
 * Packs a choice item's options and selected option into a JSON object with the keys "current" and
 * "values", and reads either part, or the selected position, back from such a string. Each reader
 * parses the string on its own and turns a parse failure or missing key into null, an empty list
 * or -1 rather than an exception.
 */
package com.selsarix.os.softsettings.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemValueTransformer {
    private static final String TAG = "ItemValueTransformer";
    private static final String CHOICE_CURRENT_KEY = "current";
    private static final String CHOICE_VALUES_KEY = "values";

    /**
     * Options keep the list's order. Because JSONObject.put with a null value removes the key, a
     * null current leaves "current" out, and getCurrent then returns null.
     */
    public static String listToJson(List<String> list,String current) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CHOICE_CURRENT_KEY, current);

            JSONArray jsonArray = new JSONArray();
            for (String s:list) {
                jsonArray.put(s);
            }
            jsonObject.put(CHOICE_VALUES_KEY, jsonArray);
        } catch (JSONException e) {
            L.e(TAG, "listToJsonArray e=" + e.getMessage());
        }
        return jsonObject.toString();
    }

    public static String getCurrent(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(CHOICE_CURRENT_KEY);
        } catch (JSONException e) {
            L.e(TAG, "getCurrent e="+e.getMessage() +",json="+json);
        }
        return null;
    }

    public static List<String> getValues(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(CHOICE_VALUES_KEY);
            List<String> list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (JSONException e) {
            L.e(TAG, "getValues e=" + e.getMessage() +",json="+json);
        }
        return new ArrayList<>();
    }

    /**
     * Example: for current "b" and values ["a","b"] the result is 1; for current "c" the loop
     * finishes and returns 2, the list size; no values or bad JSON give -1.
     */
    public static int getCurrentIndex(String json){
        List<String> values = getValues(json);
        if(values.isEmpty()){
            return -1;
        }
        String current = getCurrent(json);
        int i = 0;
        for (String value:values) {
            if(value.equals(current)){
                return i;
            }
            i++;
        }
        return i;
    }

}
