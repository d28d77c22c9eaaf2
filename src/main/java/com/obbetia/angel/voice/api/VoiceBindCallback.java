/*
 * Callbacks for connection changes and for completion of two SDK initialisations.
 */
package com.obbetia.angel.voice.api;

public interface VoiceBindCallback {
    void onServiceConnected();
    void onServiceDisconnected();
    void initLocalSdkComplete();
    void initEngineSdkComplete();
}
