/*
 * Receives audio recorder callbacks: start, each data chunk with its length, failure, end and
 * creation error.
 */
package com.obbetia.ai.ourex.solution.tenos.voiceprint;

public interface IAudioRecordListener {

    void onRecordingStart();

    void onRecording(byte[] audioData, int length);

    void onRecordingFailed();

    void onRecordingEnd();

    void onRecordCreateError();
}
