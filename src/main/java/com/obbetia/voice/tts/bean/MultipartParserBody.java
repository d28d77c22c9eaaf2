/*
 * Mutable holder that bundles everything one multipart parse needs: the response input stream, the
 * boundary bytes, an NLPImpl callback and the dialog request id. It has no logic of its own, and
 * each value is stored and returned by reference exactly as given.
 */
package com.obbetia.voice.tts.bean;

import com.obbetia.voice.tts.NLPImpl;

import java.io.InputStream;

public class MultipartParserBody {
    private InputStream inputStream;
    /**
     * The array is not copied, so if the caller changes it afterwards, the change shows up through
     * getBoundary.
     */
    private byte[] boundary;
    private NLPImpl.Callback callback;
    private String dialogRequestId;

    /**
     * All four values are assigned directly and none is checked, so nulls are accepted here.
     */
    public MultipartParserBody(InputStream inputStream, byte[] boundary, NLPImpl.Callback callback,String dialogRequestId) {
        this.inputStream = inputStream;
        this.boundary = boundary;
        this.callback = callback;
        this.dialogRequestId = dialogRequestId;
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
}
