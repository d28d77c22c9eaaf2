/*
 * Holds the push id reported under TYPE_PUSH_ID and converts it to and from a one-key JSON object.
 */
package com.elraro.pushapisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackRegData extends BaseData {

    private String pushId = "";

    public TrackRegData() {
        super(TrackData.TYPE_PUSH_ID);
    }
    public String getPushId() {
        return pushId;
    }


    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    String toJson() {
        JSONObject regJsonObject = new JSONObject();
        try {
            // The key is "push_id", unlike the "pushId" key the other track classes use, so
            // readers must match it.
            regJsonObject.put("push_id", pushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return regJsonObject.toString();
    }

    @Override
    void parseJson(String json) {
        try {
            JSONObject regJsonObject = new JSONObject(json);
            // A missing key or bad JSON is only logged, leaving pushId unchanged.
            pushId = regJsonObject.getString("push_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
