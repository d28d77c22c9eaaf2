/*
 * Carries an error code, the dialog request id it belongs to and optional text; the two-argument
 * constructor leaves errorInfo null.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

public class ErrorData {
    public int errorCode;
    public String dialogRequestId;
    public String errorInfo;

    public ErrorData(int errorCode, String dialogRequestId, String errorInfo) {
        this.errorCode = errorCode;
        this.dialogRequestId = dialogRequestId;
        this.errorInfo = errorInfo;
    }

    public ErrorData(int errorCode, String dialogRequestId) {
        this.errorCode = errorCode;
        this.dialogRequestId = dialogRequestId;
    }
}
