/*
 * Returns true only when the Bundle's "results_recognition" JSON has a header with namespace
 * "SpeechSynthesizer" and name "Speak".
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectiveHandler {

    public static boolean handle(Bundle params) {
        String json = (String) params.get("results_recognition");
        // Malformed JSON or a header without namespace or name throws JSONException, which is
        // caught below so the method returns false.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject header = jsonObject.getJSONObject("header");
            String namespace = (String) header.get("namespace");
            String name = (String) header.get("name");
            if (!TextUtils.isEmpty(namespace)) {
                switch (namespace) {
                    case "SpeechSynthesizer":
                        switch (name) {
                            case "Speak":
                                return true;
                            default:
                                break;
                        }
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
