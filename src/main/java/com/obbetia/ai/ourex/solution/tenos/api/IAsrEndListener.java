/*
 * One-method callback that is registered through IBaseVoiceManager.addAsrEndListener.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

public interface IAsrEndListener {
    void onEnd();
}
