package com.obbetia.angel.voice.utils.response;

/**
 * Common body of the voice server's responses: errorCode (see VoiceRespCode) and errorMsg.
 */
public class VoiceBaseResp {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
