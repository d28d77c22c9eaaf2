package com.obbetia.angel.voice.api;

/**
 * 基于安卓TTS progress的改进
 */
public abstract class TtsProgressListener {
    /**
     * 开始播报事件
     * @param utteranceId 与播报时文本对应的utteranceID
     */
    public abstract void onStart(String utteranceId);

    /**
     * 播报结束时调用
     * @param utteranceId 与播报时文本对应的utteranceID
     */
    public abstract void onDone(String utteranceId);
}
