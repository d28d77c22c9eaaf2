/*
 * Receives wake-up results: default, custom-word and hot-word matches with scores, voiceprint
 * data, and raw wake info text.
 */
package com.obbetia.ai.ourex.solution.tenos;

import com.obbetia.ai.ourex.VoicePrint;

public interface IWakeupAgentListener {
    void onWakeupSucceed(float score);

    void onVoicePrintInfo(VoicePrint voicePrint);

    void onCustomWakeupSucceed(int wordId, float score);

    void onHotWordsSucceed(int wordId, float score);

    void onWakeInfo(String info);
}
