/*
 * Fluent configuration object for the SDK: each configuration setter returns the builder, so calls
 * can be chained, and build passes the builder itself to the SdkImpl constructor. It also keeps a
 * list of change listeners, but no setter calls notifyDataChange. Callers who change settings must
 * call notifyDataChange themselves for the listeners to hear about it.
 */
package com.obbetia.voice.tts.bean;

import android.content.Context;

import com.obbetia.voice.tts.HttpConfig;
import com.obbetia.voice.tts.SdkImpl;
import com.obbetia.voice.tts.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SDKBuilder {
    private String sn;

    /**
     * 上下文、Android Application Context or Service Context
     */
    private Context context;

    private String appKey;

    private String accessToken;

    private String protocolVersion;

    /**
     * Tts 播报时使用的音频流类型，默认 3
     */
    private int ttsStreamType = 3;

    private String productType;

    private String clientId;

    private String userId;

    /**
     * 语音识别模式，默认 400
     */
    private int asrMode = HttpConfig.DEFAULT_ASR_MODE;

    /**
     * Plain ArrayList with no synchronization. A listener added twice is called twice, and remove
     * takes out only its first occurrence.
     */
    private final List<OnDataChangeListener> listeners = new ArrayList<>();

    public SDKBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public SDKBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SDKBuilder setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Context getContext() {
        return context;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public SDKBuilder setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public String getProductType() {
        return productType;
    }

    public SDKBuilder setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public int getTtsStreamType() {
        return ttsStreamType;
    }

    public String getClientId() {
        return clientId;
    }

    public SDKBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public SDKBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getAsrMode() {
        return asrMode;
    }

    public SDKBuilder setAsrMode(String asrMode) {
        this.asrMode = Util.getIntByString(asrMode, HttpConfig.DEFAULT_ASR_MODE);
        return this;
    }

    @Override
    public String toString() {
        return "SDKBuilder{" +
                "sn='" + sn + '\'' +
                ", context=" + context +
                ", appKey='" + appKey + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", productType='" + productType + '\'' +
                ", ttsStreamType=" + ttsStreamType +
                ", clientId='" + clientId + '\'' +
                ", userId='" + userId + '\'' +
                ", asrMode='" + asrMode + '\'' +
                ", listeners=" + listeners +
                '}';
    }

    public SDKBuilder setTtsStreamType(int ttsStreamType) {
        this.ttsStreamType = ttsStreamType;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public SDKBuilder setSn(String sn) {
        this.sn = sn;
        return this;
    }

    /**
     * Each call creates a new SdkImpl that is handed this same builder object, not a snapshot of
     * its values.
     */
    public SdkImpl build() {
        return new SdkImpl(this);
    }

    public  void addDataChangeListener(OnDataChangeListener listener) {
        listeners.add(listener);
    }

    public  void removeDataChangeListener(OnDataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls listeners in the order they were registered. If a listener adds or removes a listener
     * from inside onChanged, the ArrayList iterator throws ConcurrentModificationException.
     */
    public  void notifyDataChange() {

        for (OnDataChangeListener listener : listeners)  {
            listener.onChanged(this);
        }
    }

    /**
     * Receives the builder itself, so the listener reads the current values through its getters.
     */
    public interface OnDataChangeListener  {
        void onChanged(SDKBuilder builder);
    }


}
