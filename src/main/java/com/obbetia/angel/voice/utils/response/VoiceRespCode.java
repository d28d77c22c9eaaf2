/*
 * Error codes matched against VoiceBaseResp.getErrorCode() by the response callbacks.
 */
package com.obbetia.angel.voice.utils.response;

public class VoiceRespCode {
    public static final int FAIL_CODE = -1;
    public static final int SUCCESS_CODE = 0;
    public static final int NO_LATEST_DATA_CODE = 1;
}
