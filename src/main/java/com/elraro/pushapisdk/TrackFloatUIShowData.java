/*
 * Describes a floating UI display event by message id, push id and source package, converting them
 * to and from a JSON object with keys messageId, pushId and fromPkg; setters return this for
 * chaining.
 */
package com.elraro.pushapisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackFloatUIShowData extends BaseData {

    private String messageId = "";
    private String pushId = "";
    private String fromPkg = "";

    public TrackFloatUIShowData() {
        super(TrackData.TYPE_MSG_FLOAT_SHOW);
    }

    public String getMessageId() {
        return messageId;
    }

    public TrackFloatUIShowData setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getPushId() {
        return pushId;
    }

    public TrackFloatUIShowData setPushId(String pushId) {
        this.pushId = pushId;
        return this;
    }

    public String getFromPkg() {
        return fromPkg;
    }

    public TrackFloatUIShowData setFromPkg(String fromPkg) {
        this.fromPkg = fromPkg;
        return this;
    }

    @Override
    String toJson() {
        JSONObject msgShowJsonObject = new JSONObject();
        try {
            // A field set to null is not written, since JSONObject.put drops the key for a null
            // value.
            msgShowJsonObject.put("messageId", messageId);
            msgShowJsonObject.put("pushId", pushId);
            msgShowJsonObject.put("fromPkg", fromPkg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgShowJsonObject.toString();
    }

    @Override
    public void parseJson(String json) {

        try {
            JSONObject msgShowJsonObject = new JSONObject(json);
            // getString throws on a missing key and the catch only logs it, so fields read before
            // the gap take new values while later ones keep their old ones.
            messageId = msgShowJsonObject.getString("messageId");
            pushId = msgShowJsonObject.getString("pushId");
            fromPkg = msgShowJsonObject.getString("fromPkg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
