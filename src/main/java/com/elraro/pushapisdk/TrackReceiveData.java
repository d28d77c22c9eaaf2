/*
 * Describes a message receipt by message id, push id, package name and time, all kept as strings,
 * and converts them to and from a flat JSON object whose keys match the field names; setters
 * return void, so they cannot be chained.
 */
package com.elraro.pushapisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackReceiveData extends BaseData {

    private String messageId = "";
    private String pushId = "";
    private String pkgName = "";
    private String time = "";

    public TrackReceiveData() {
        super(TrackData.TYPE_MSG_RECEIVE);
    }

    public String getMessageId() {
        return messageId;
    }


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPushId() {
        return pushId;
    }


    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPkgName() {
        return pkgName;
    }


    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTime() {
        return time;
    }


    public void setTime(String time) {
        this.time = time;
    }

    @Override
    String toJson() {
        JSONObject regJsonObject = new JSONObject();
        try {
            regJsonObject.put("messageId", messageId);
            regJsonObject.put("pushId", pushId);
            regJsonObject.put("pkgName", pkgName);
            // time is written as whatever string the caller set; no format is checked on either
            // side.
            regJsonObject.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regJsonObject.toString();
    }

    @Override
    public void parseJson(String json) {

        try {
            JSONObject regJsonObject = new JSONObject(json);
            // Keys are read in write order; a missing key stops parsing there, leaving that field
            // and the ones after it unchanged.
            messageId = regJsonObject.getString("messageId");
            pushId = regJsonObject.getString("pushId");
            pkgName = regJsonObject.getString("pkgName");
            time = regJsonObject.getString("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
