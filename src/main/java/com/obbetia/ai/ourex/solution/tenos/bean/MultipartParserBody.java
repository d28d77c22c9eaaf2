/*
 * Groups what a multipart response parser needs: the input stream to read, the boundary bytes that
 * separate parts, the callback to report to, and the request's dialog request id and listening
 * type. Getters and setters hand out the same references they hold, so the stream and the boundary
 * array stay shared with the caller.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

import com.obbetia.ai.ourex.solution.tenos.asr.NLPImpl;

import java.io.InputStream;

public class MultipartParserBody {
    private InputStream inputStream;
    /**
     * Holds the caller's array itself, so changing that array afterwards changes what getBoundary
     * returns.
     */
    private byte[] boundary;
    private NLPImpl.Callback callback;
    private String dialogRequestId;
    private String listeningType;

    public MultipartParserBody(InputStream inputStream, byte[] boundary, NLPImpl.Callback callback, String dialogRequestId, String listeningType) {
        this.inputStream = inputStream;
        this.boundary = boundary;
        this.callback = callback;
        this.dialogRequestId = dialogRequestId;
        this.listeningType = listeningType;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public byte[] getBoundary() {
        return boundary;
    }

    public void setBoundary(byte[] boundary) {
        this.boundary = boundary;
    }

    public NLPImpl.Callback getCallback() {
        return callback;
    }

    public void setCallback(NLPImpl.Callback callback) {
        this.callback = callback;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    public String getListeningType() {
        return listeningType;
    }

    public void setListeningType(String listeningType) {
        this.listeningType = listeningType;
    }
}
