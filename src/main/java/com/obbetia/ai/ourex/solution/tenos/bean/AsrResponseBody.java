/*
 * Carries one recognition result text together with its dialog request id, end flag, confidence,
 * VAD flag and packet index. Each constructor fills a different subset, and the fields it skips
 * keep Java defaults (null, false, 0).
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

/**
 * NLP传说过来的ASR结果，Json格式
 *
 */
public class AsrResponseBody {
    private String responseBody;
    private String dialogRequestId;
    private boolean isEnd;//标识是否结束
    /**
     * Set only through the two confidence constructors; there is no setter, so otherwise it stays
     * 0.0.
     */
    private double confidence;//asr识别可信度
    /**
     * Only the five-argument constructor or setVad sets it.
     */
    private boolean isVad;//vad

    /**
     * Stays 0 unless it is given through the int index constructor or setIndex.
     */
    private int index;//nlp返回数据时对应asr 数据包序列

    public AsrResponseBody() {
    }

    /**
     * @param responseBody
     * @param dialogRequestId
     * @param isEnd
     */
    public AsrResponseBody(String responseBody, String dialogRequestId, boolean isEnd) {
        this.responseBody = responseBody;
        this.dialogRequestId = dialogRequestId;
        this.isEnd = isEnd;
    }

    public AsrResponseBody(String responseBody, String dialogRequestId, boolean isEnd, int index) {
        this.responseBody = responseBody;
        this.dialogRequestId = dialogRequestId;
        this.isEnd = isEnd;
        this.index = index;
    }

    public AsrResponseBody(String responseBody, String dialogRequestId, boolean isEnd, double confidence) {
        this.responseBody = responseBody;
        this.dialogRequestId = dialogRequestId;
        this.isEnd = isEnd;
        this.confidence = confidence;
    }

    public AsrResponseBody(String responseBody, String dialogRequestId, boolean isEnd, double confidence, boolean isVad) {
        this.responseBody = responseBody;
        this.dialogRequestId = dialogRequestId;
        this.isEnd = isEnd;
        this.confidence = confidence;
        this.isVad = isVad;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public double getConfidence() {
        return confidence;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }
}
