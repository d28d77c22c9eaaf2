/*
 * Receives progress for queued utterances by id; subclasses must implement onStart and onDone,
 * while the other callbacks default to doing nothing and can be overridden as needed.
 */
package com.obbetia.ai.ourex.tts;

public abstract  class UtteranceProgressListener {
    public abstract void onStart(String utteranceId);
    public abstract void onDone(String utteranceId);
    public void onError(String id,int error){}
    public void onStop(String utteranceId, boolean interrupted){}
    public void onAudioAvailable(String utteranceId, byte[] audio){}
    public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount){}
    public void onRangeStart(String utteranceId,int start,int end,int frame){}
}
