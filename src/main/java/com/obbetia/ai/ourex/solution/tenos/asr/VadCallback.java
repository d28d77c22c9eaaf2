package com.obbetia.ai.ourex.solution.tenos.asr;

/**
 * 音频回调
 */
public interface VadCallback {

    /**
     * 开始说话回调
     */
    void onStart();
    /**
     * 音频录制结束
     */
    void onEnd();
}
