/*
 * Single-method callback through which a module state string reaches the implementer.
 */
package com.obbetia.angel.voice.api;

/**
 * @Description: 上报系统模块的开关状态
 */

public interface IVoiceModuleStateCallback {


    void getVoiceModuleState(String state);

}
