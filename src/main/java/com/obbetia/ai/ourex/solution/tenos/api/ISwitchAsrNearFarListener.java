/*
 * Single-method callback; PufferVoiceManager's private cancelRecognition calls onEnd after a
 * cancel succeeds.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

/**
 * 收音模式(近场、远场)切换回调
 */
public interface ISwitchAsrNearFarListener {

    void onEnd();
}
