/*
 * Describes a message click by message id, push id, source package and where the click happened
 * (floating UI by default), and round-trips these through a flat JSON object; setters return this
 * for chaining.
 */
package com.elraro.pushapisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackMsgClickData extends BaseData {
    private String messageId = "";
    private String pushId = "";
    private String fromPkg = "";

    public enum FROM_WHERE{
        FROM_FLOAT_UI,
        FROM_MESSAGE_LIST
    }
    private FROM_WHERE clickFromWhere = FROM_WHERE.FROM_FLOAT_UI;

    public TrackMsgClickData() {
        super(TrackData.TYPE_MSG_CLICK);
    }

    public String getMessageId() {
        return messageId;
    }

    public TrackMsgClickData setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getPushId() {
        return pushId;
    }

    public TrackMsgClickData setPushId(String pushId) {
        this.pushId = pushId;
        return this;
    }

    public String getFromPkg() {
        return fromPkg;
    }

    public TrackMsgClickData setFromPkg(String fromPkg) {
        this.fromPkg = fromPkg;
        return this;
    }

    public FROM_WHERE getClickFromWhere() {
        return clickFromWhere;
    }

    public TrackMsgClickData setClickFromWhere(FROM_WHERE fromWhere) {
        this.clickFromWhere = fromWhere;
        return this;
    }

    @Override
    String toJson() {
        JSONObject msgHandleJsonObject = new JSONObject();
        try {
            msgHandleJsonObject.put("messageId", messageId);
            msgHandleJsonObject.put("pushId", pushId);
            msgHandleJsonObject.put("fromPkg", fromPkg);
            // The enum goes out by constant name, e.g. "FROM_MESSAGE_LIST", so renaming a constant
            // breaks parsing of JSON written earlier. If clickFromWhere was set to null, name()
            // throws, the catch logs it and the result lacks this key.
            msgHandleJsonObject.put("clickFromWhere", clickFromWhere.name());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgHandleJsonObject.toString();
    }

    @Override
    public void parseJson(String json) {

        try {
            JSONObject msgReceiveJsonObject = new JSONObject(json);
            messageId = msgReceiveJsonObject.getString("messageId");
            pushId = msgReceiveJsonObject.getString("pushId");
            fromPkg = msgReceiveJsonObject.getString("fromPkg");
            // valueOf throws IllegalArgumentException on an unknown name and the cast throws
            // ClassCastException on a non-string value; neither is a JSONException, so both escape
            // this method after the three strings are already assigned.
            clickFromWhere = FROM_WHERE.valueOf((String)msgReceiveJsonObject.get("clickFromWhere"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
