package com.obbetia.ai.ourex.solution.tenos.api;

/**
 * VoiceRequest 结束监听器
 *
 */
public interface IVoiceRequestListener {

    /**
     * VoiceRequest 结束成功
     */
    void onSucceed();
}
