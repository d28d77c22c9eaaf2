package com.obbetia.angel.voice.api;

/**
 * 接口 语音服务 event回调
 */
public interface VoiceEventCallback {
    /**
     * Unlike VoicePipeCallback.onVoiceEvent, this variant returns a String reply.
     */
    String onVoiceEvent(int id, String response);
}
