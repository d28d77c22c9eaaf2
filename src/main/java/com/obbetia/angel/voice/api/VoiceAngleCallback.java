/*
 * Callback that delivers a single integer angle to its implementer.
 */
package com.obbetia.angel.voice.api;

public interface VoiceAngleCallback {
    void onAngleCallback(int angle);
}
