/*
 * Declares what a speech recognition engine offers: start, feed audio, stop, cancel, set a region
 * and send a forced end.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

public interface IAsrEngine {
    int AUDIO_RECORD_TIMEOUT = 4000;

    void startAsr(boolean isVadMode, String dialogRequestId, String wakeUpWord, String trigger);

    void fill(byte[] data);

    void stopAsr(String forceEnd);

    void cancelAsr(int type, String dialogRequestId);

    void setRegionId(String value);

    void sendForceEndVoice(String op);
}
