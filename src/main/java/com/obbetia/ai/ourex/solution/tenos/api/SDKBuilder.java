/*
 * Collects the settings needed to create an SdkImpl through chained setters and passes itself to
 * the SdkImpl constructor in build. The app key is static, so setting it on any builder changes it
 * for every builder and for getAppKey. Wake-up words live in two lists: the constructor fills the
 * custom list from CustomModel, and the default list falls back to xiaowei, which setContext reads
 * from a string resource. Listeners added with addDataChangeListener run only when
 * notifyDataChange is called; no setter calls it.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.R;
import com.obbetia.ai.ourex.solution.tenos.huwen.CustomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化SDK 需要的数据
 *
 */
public class SDKBuilder {

    private static String TAG = "SDKBuilder";

    //全局参数
    private static String appKey;

    //context
    private Context context;

    private String accessToken, protocolVersion, productType;

    //TTS streamtype 设置
    private int ttsStreamType = AudioManager.STREAM_MUSIC;

    //dbId 用户Id
    private String clientId, userId;

    //入口模式
    private int asrMode = 400;

    /**
     * Called in insertion order by notifyDataChange; the same listener can be added twice, and
     * remove drops only the first match.
     */
    private final List<OnDataChangeListener> listeners = new ArrayList<OnDataChangeListener>();

    // 场景参数
    private String module;
    private String type;

    // TTS 发音人
    private String ttsSpeaker;
    private String sn;

    private String regionId;

    private String brand;

    /**
     * Both lists are replaced by reference in their setters, so the getters return the caller's
     * own list object.
     */
    private ArrayList<String> customWakeupWords = new ArrayList<>();
    private ArrayList<String> defaultWakeupWords = new ArrayList<>();
    /**
     * Fallback wake-up word: set by setContext, and returned by getWakeupWord for any out-of-range
     * index.
     */
    private String xiaowei = ""; // 默认唤醒词
    private String location;

    public SDKBuilder() {
        // The custom list comes from CustomModel at construction; a null or empty result leaves an
        // empty list.
        setCustomWakeUpWords(CustomModel.getSpCustomKeyWords());
    }

    public SDKBuilder setContext(Context context) {
        this.context = context;
        // A null context leaves xiaowei as it was.
        if (this.context != null) {
            xiaowei = context.getString(R.string.ourex_default_wakeup_words);
        }
        return this;
    }

    public SDKBuilder setAppKey(String appKey) {
        // Writes the static field, so the value is shared by all builders and stays after this
        // builder is gone.
        SDKBuilder.appKey = appKey;
        return this;
    }

    public SDKBuilder setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public static String getAppKey() {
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

    public SDKBuilder setUserId(String dbId) {
        this.userId = dbId;
        return this;
    }

    public int getAsrMode() {
        return asrMode;
    }

    public SDKBuilder setAsrMode(String asrMode) {
        // 400 is passed along with the string and matches the field's starting value.
        this.asrMode = Util.getIntByString(asrMode, 400);
        return this;
    }

    public String getModule() {
        return module;
    }

    public SDKBuilder setModule(String module) {
        this.module = module;
        return this;
    }

    public String getType() {
        return type;
    }

    public SDKBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public String getTtsSpeaker() {
        return ttsSpeaker;
    }

    public SDKBuilder setTtsSpeaker(String ttsSpeaker) {
        this.ttsSpeaker = ttsSpeaker;
        return this;
    }

    public String getRegionId() {
        return regionId;
    }

    public SDKBuilder setRegionId(String regionId) {
        this.regionId = regionId;
        return this;
    }

    public String getBrand() {
        return brand;
    }

    public SDKBuilder setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public void setDefaultWakeupWord(ArrayList<String> defaultWakeupWord) {
        // A null or empty list becomes a one-element list holding xiaowei, so setContext must run
        // first for that element to be the resource string. Until this method is called, the
        // default list is empty.
        if (defaultWakeupWord != null && defaultWakeupWord.size() > 0) {
            this.defaultWakeupWords = defaultWakeupWord;
        } else {
            this.defaultWakeupWords = new ArrayList<>();
            this.defaultWakeupWords.add(xiaowei);
        }
    }

    public ArrayList<String> getDefaultWakeupWord() {
        return this.defaultWakeupWords;
    }

    public void setCustomWakeUpWords(ArrayList<String> wakeUpWords) {
        if (wakeUpWords != null && wakeUpWords.size() > 0) {
            // Unlike the default list, an empty input leaves an empty list with no xiaowei
            // fallback.
            this.customWakeupWords = wakeUpWords;
        } else {
            this.customWakeupWords = new ArrayList<>();
        }
        Log.d(TAG, "this.customWakeupWords = " + this.customWakeupWords);
    }

    public ArrayList<String> getCustomWakeUpWords() {
        return this.customWakeupWords;
    }

    public String getWakeupWord(boolean isCustom, int wakeUpWordIndex) {
        ArrayList<String> wakeupWords = getWakeupWords(isCustom);
        // Valid indices run from 0 to size minus 1; with two custom words, index 1 returns the
        // second word while index 2 or -1 returns xiaowei.
        boolean isRightWakeUpWorldIndex = wakeUpWordIndex >= 0 && wakeupWords != null && wakeupWords.size() > wakeUpWordIndex;
        return isRightWakeUpWorldIndex ? wakeupWords.get(wakeUpWordIndex) : xiaowei;
    }

    public ArrayList<String> getWakeupWords(boolean isCustom) {
        return isCustom ? this.customWakeupWords : this.defaultWakeupWords;
    }

    public ArrayList<String> getAllWakeupWords() {
        // A new list is built on each call, default words first and then custom words; a word in
        // both lists appears twice.
        ArrayList<String> wakeupWords = new ArrayList<>();
        if (this.defaultWakeupWords != null && this.defaultWakeupWords.size() > 0) {
            wakeupWords.addAll(this.defaultWakeupWords);
        }
        if (this.customWakeupWords != null && this.customWakeupWords.size() > 0) {
            wakeupWords.addAll(this.customWakeupWords);
        }
        return wakeupWords;
    }

    @Override
    public String toString() {
        // location and xiaowei are not included in the output.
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
                ", asrMode=" + asrMode +
                ", listeners=" + listeners +
                ", module='" + module + '\'' +
                ", type='" + type + '\'' +
                ", ttsSpeaker='" + ttsSpeaker + '\'' +
                ", regionId='" + regionId + '\'' +
                ", brand='" + brand + '\'' +
                ", customWakeupWords=" + customWakeupWords +
                ", defaultWakeupWords=" + defaultWakeupWords +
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

    public SdkImpl build() {
        // Each call makes a new SdkImpl and passes this builder itself to it.
        return new SdkImpl(this);
    }

    public void addDataChangeListener(OnDataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangeListener(OnDataChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyDataChange() {
        // Walks the live ArrayList, so a listener must not add or remove listeners from inside
        // onChanged, or the iteration fails.
        for (OnDataChangeListener listener : listeners) {
            listener.onChanged(this);
        }
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns void like the wake-up word setters, so it cannot be part of a setter chain.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Receives the builder itself, so a listener reads the current values through its getters.
     */
    public interface OnDataChangeListener {
        void onChanged(SDKBuilder builder);
    }
}
