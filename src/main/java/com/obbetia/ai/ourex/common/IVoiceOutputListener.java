/*
 * Listener for voice output starting, finishing, resuming and stopping.
 */
package com.obbetia.ai.ourex.common;

public interface IVoiceOutputListener {
    void onVoiceOutputStarted();
    void onVoiceOutputFinished();
    void onVoiceOutputResume();
    void onVoiceOutputStop();
}
