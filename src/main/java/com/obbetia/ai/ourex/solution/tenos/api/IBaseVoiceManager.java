/*
 * Contract for starting, stopping and cancelling recognition. The startRecognition overloads add a
 * near-cut flag, trigger, trigger word, source and options. cancelRecognition takes one of the
 * CANCEL_TYPE codes, and the manager also accepts a PcmAudioRecorderImpl and end listeners.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import com.obbetia.ai.ourex.solution.tenos.api.recorder.PcmAudioRecorderImpl;

import java.util.HashMap;

public interface IBaseVoiceManager {
    /**
     * The cancel codes are distinct values from 1 to 7.
     */
    int CANCEL_TYPE_USER = 1;
    int CANCEL_TYPE_NEAR = 2;
    int CANCEL_TYPE_FAR = 3;
    int CANCEL_TYPE_MIR = 4;
    int CANCEL_TYPE_EVENT = 5;
    int CANCEL_TYPE_ERROR = 6;
    int CANCEL_TYPE_OTHER = 7;

    void startRecognition();

    void startRecognition(boolean hasNearCut);

    void startRecognition(boolean hasNearCut, String trigger);

    void startRecognition(boolean hasNearCut, String trigger, String triggerWord);

    void startRecognition(boolean hasNearCut, String trigger, String source,
            HashMap<String, Object> options);

    void stopRecognition();

    void cancelRecognition(int type);

    void release();

    void setAsrRecorder(PcmAudioRecorderImpl recorder);

    void addAsrEndListener(IAsrEndListener listener);
}
