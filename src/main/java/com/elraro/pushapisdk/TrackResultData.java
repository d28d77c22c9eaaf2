/*
 * Reports the outcome of handling a message: message id, message type (BACK_DOOR by default), push
 * id, package name, a success flag and an error string, converted to and from a flat JSON object.
 * Enums travel by constant name; setters return this for chaining.
 */
package com.elraro.pushapisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackResultData extends BaseData {

    /**
     * Values intended for the error field; setError accepts any string.
     */
    public static final String ERROR_FORMAT_ERROR = "format_error";
    public static final String ERROR_PARAM_INVALID = "param_invalid";

    public enum HandleResultEnum{
        RESULT_SUCCESS,
        RESULT_FAILED
    }

    private String messageId = "";
    private MessageTypeEnum messageType = MessageTypeEnum.BACK_DOOR;
    private String pushId = "";
    private String pkgName = "";
    /**
     * Left null until set; both toJson and parseJson treat null as an absent handleSuccess key.
     */
    private HandleResultEnum handleSuccess;
    private String error = "";

    public TrackResultData() {
        super(TrackData.TYPE_MSG_HANDLE);
    }

    public String getMessageId() {
        return messageId;
    }

    public TrackResultData setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }



    public MessageTypeEnum getMessageType() {
        return messageType;
    }

    public TrackResultData setMessageType(MessageTypeEnum messageType) {
        this.messageType = messageType;
        return this;
    }

    public String getPushId() {
        return pushId;
    }

    public TrackResultData setPushId(String pushId) {
        this.pushId = pushId;
        return this;
    }

    public String getPkgName() {
        return pkgName;
    }

    public TrackResultData setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public HandleResultEnum getHandleSuccess() {
        return handleSuccess;
    }

    public TrackResultData setHandleSuccess(HandleResultEnum handleSuccess) {
        this.handleSuccess = handleSuccess;
        return this;
    }

    public String getError() {
        return error;
    }

    public TrackResultData setError(String error) {
        this.error = error;
        return this;
    }

    @Override
    String toJson() {
        JSONObject msgHandleJsonObject = new JSONObject();
        try {
            msgHandleJsonObject.put("messageId", messageId);
            // If messageType is null, name() throws and the catch only logs it, so the output
            // holds just messageId; pushId, pkgName, handleSuccess and error are dropped.
            msgHandleJsonObject.put("messageType", messageType.name());
            msgHandleJsonObject.put("pushId", pushId);
            msgHandleJsonObject.put("pkgName", pkgName);
            // handleSuccess is null until setHandleSuccess is called. In that case the output has
            // no handleSuccess key.
            if (handleSuccess != null) {
                msgHandleJsonObject.put("handleSuccess", handleSuccess.name());
            }
            msgHandleJsonObject.put("error", error);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgHandleJsonObject.toString();
    }

    @Override
    public void parseJson(String json) {

        try {
            JSONObject msgHandleJsonObject = new JSONObject(json);
            // getString throws on a missing key and only JSONException is logged, so if error is
            // absent, messageId and pkgName are already updated while pushId, handleSuccess and
            // messageType keep their previous values.
            messageId = msgHandleJsonObject.getString("messageId");
            pkgName = msgHandleJsonObject.getString("pkgName");
            error = msgHandleJsonObject.getString("error");
            pushId = msgHandleJsonObject.getString("pushId");
            // A missing key restores null rather than aborting the parse.
            handleSuccess = msgHandleJsonObject.has("handleSuccess")
                    ? HandleResultEnum.valueOf((String)msgHandleJsonObject.get("handleSuccess")) : null;
            // An unknown name in valueOf throws IllegalArgumentException, which the JSONException
            // catch does not handle, so it escapes after the other fields are set.
            messageType = MessageTypeEnum.valueOf((String)msgHandleJsonObject.get("messageType"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
