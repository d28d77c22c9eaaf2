/*
 * Holds the state of one recognition round, keyed by dialog request id: what started it, its
 * timing, flags for end of speech, final result and cancel, and error and network details.
 * isInvalid decides when AsrDataManager may drop the record. getReportedData turns part of it into
 * JSON, and getAsrIdByTrigger packs an engine id and a trigger code into one number.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrData {
    public static final int TEN_ASR_ID = 0;
    public static final int SOGOU_ASR_ID = 1;
    public static final int TEN_ASR_WEBSOCKET_ID = 2;
    public static final int TEXTINPUT_ID = 3;
    public static final int TEN_ASR_WEBSOCKET_YUEYU_ID = 4;

    /**
     * 1 * 3 * 60 * 1000 = 180000 ms, the age beyond which isInvalid treats a record as stale.
     */
    int DURATION_TIME = 1 * 3 * 60 * 1000;
    public int asrId;//流程id

    public long createTime;
    public String wakeupWord;//唤醒词或触发词
    public long firstWordDuration;
    public long lastWordDuration;
    public String dialogRequestId;
    public String sessionId = "";//云端sessionId
    public boolean isVad;
    public boolean isEndSpeech;
    public boolean hasFinalResult;
    public int cancelType;//0 不是取消
    public boolean hasSendEnd;
    public boolean hasForceEnd;
    public String lastResult;
    public int postIndex = 0;
    public int duration;
    public String ipInfo;
    public String netErrorInfo;
    public int asrErrorCode;
    private String listenType;
    public int asrDataLen;
    public int dropLen;

    public AsrData(int asrId, long createTime, String dialogRequestId, boolean isVad, String wakeupWord) {
        this.asrId = asrId;
        this.createTime = createTime;
        this.dialogRequestId = dialogRequestId;
        this.isVad = isVad;
        this.wakeupWord = wakeupWord;
    }

    /**
     * Defaults the engine id to TEN_ASR_ID and leaves wakeupWord null.
     */
    public AsrData(long createTime, String dialogRequestId, boolean isVad) {
        this(TEN_ASR_ID, createTime, dialogRequestId, isVad, null);
    }

    private static final HashMap<String, Integer> TRIGGERS = new HashMap<>();

    static {
        TRIGGERS.put("SOUND_TRIGGER", 1);
        TRIGGERS.put("KEY_EVENT_TRIGGER", 2);
        TRIGGERS.put("CLICK_TRIGGER", 3);
        TRIGGERS.put("LAN_EVENT_TRIGGER", 4);
        TRIGGERS.put("LOOSTONEKARAOKE_EVENT_TRIGGER", 5);
        TRIGGERS.put("FOLLOWUP_TRIGGER", 6);
    }

    /**
     * The trigger code becomes the ones digit and the engine id the rest. For example, asrId 2
     * with "CLICK_TRIGGER" gives 2 * 10 + 3 = 23, while a null, empty or unknown trigger adds 0
     * and gives 20.
     */
    public static int getAsrIdByTrigger(int asrId, String trigger) {
        int lastTrigger = 0;
        if (!TextUtils.isEmpty(trigger) && TRIGGERS.containsKey(trigger)) {
            lastTrigger = TRIGGERS.get(trigger);
        }
        return asrId * 10 + lastTrigger;
    }

    boolean isInvalid() {
        // A record is invalid once speech has ended and it has either a final result or a cancel.
        // It is also invalid when its createTime is more than 180000 ms away from now in either
        // direction, so a record created 200000 ms ago is invalid whatever its flags.
        return (isEndSpeech && (hasFinalResult || cancelType > 0)) || (Math.abs(createTime - System.currentTimeMillis()) > DURATION_TIME);
    }

    public boolean isCanceled() {
        return cancelType > 0;
    }

    /**
     * Returns null if building the JSON throws. isEndSpeech, hasFinalResult, hasSendEnd,
     * hasForceEnd, postIndex, listenType and asrDataLen are not included.
     */
    public String getReportedData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("asrId", asrId);
            jsonObject.put("createTime", createTime);
            jsonObject.put("wakeupWord", wakeupWord);//唤醒词
            jsonObject.put("dialogRequestId", dialogRequestId);//请求ID
            jsonObject.put("sessionId", sessionId);//云端sessionId
            jsonObject.put("isVad", isVad);
            jsonObject.put("lastResult", lastResult);//结果
            jsonObject.put("duration", duration);//流程时长
            jsonObject.put("firstWordDuration", firstWordDuration);//首字时长
            jsonObject.put("lastWordDuration", lastWordDuration);//尾字时长
            jsonObject.put("cancelType", cancelType);
            jsonObject.put("ipInfo", ipInfo);
            jsonObject.put("netErrorInfo", netErrorInfo);
            jsonObject.put("asrErrorCode", asrErrorCode);
            jsonObject.put("dropLen", dropLen);
            return jsonObject != null ? jsonObject.toString() : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasResult() {
        // A null lastResult and an empty one both count as no result.
        return !TextUtils.isEmpty(lastResult);
    }

    public String getListenType() {
        return listenType;
    }

    public void setListenType(String listenType) {
        this.listenType = listenType;
    }

    /**
     * Lists every field except dropLen.
     */
    @Override
    public String toString() {
        return "AsrData{" +
                "DURATION_TIME=" + DURATION_TIME +
                ", asrId=" + asrId +
                ", createTime=" + createTime +
                ", wakeupWord='" + wakeupWord + '\'' +
                ", firstWordDuration=" + firstWordDuration +
                ", lastWordDuration=" + lastWordDuration +
                ", dialogRequestId='" + dialogRequestId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", isVad=" + isVad +
                ", isEndSpeech=" + isEndSpeech +
                ", hasFinalResult=" + hasFinalResult +
                ", cancelType=" + cancelType +
                ", hasSendEnd=" + hasSendEnd +
                ", hasForceEnd=" + hasForceEnd +
                ", lastResult='" + lastResult + '\'' +
                ", postIndex=" + postIndex +
                ", duration=" + duration +
                ", ipInfo='" + ipInfo + '\'' +
                ", netErrorInfo='" + netErrorInfo + '\'' +
                ", asrErrorCode=" + asrErrorCode +
                ", listenType='" + listenType + '\'' +
                ", asrDataLen=" + asrDataLen +
                '}';
    }
}
