/*
 * Declares an SDK facade that takes Android recognition listeners, exposes the voice manager, sets
 * the TTS speaker, speaks local TTS, registers client context singly or in a batch and updates the
 * login id. IVeraSdkStatus reports init and destroy, and isSdkInitialed lets callers check the
 * init state.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.speech.RecognitionListener;
import android.speech.RecognitionService;

import java.util.ArrayList;

public interface IVeraSDKApi {
    interface IVeraSdkStatus {
        void onVeraInited();
        void onVeraDestroyed();
    }

    void setRecognitionListener(RecognitionListener recognitionListener);
    void setServiceRecognitionCallback(RecognitionService.Callback serviceRecognitionCallback);

    // 获取语音管理器
    IBaseVoiceManager getVoiceManager();

    // 释放SDK
    void release();
    boolean isSdkInitialed();
    void setTtsSpeaker(String speaker);

    void speakLocalTts(String text, boolean immdtly);

    /**
     * 注册context信息
     */
    void registerClientContext(String namespace, String name, String payload);

    void registerClientContexts(ArrayList<String> payload);


    /**
     * 更新login信息
     */
    void updateLoginId(String loginId);
}
