/*
 * Listens only for wake-up triggers. It creates and binds its own VoiceServiceManager with itself
 * as the voice callback, ignores every other callback, and forwards onTrigger to the ITriggerEvent
 * set by the caller. release detaches the callback and unbinds.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

/**
 * 用于获取语音唤醒事件的接口
 */


public class VoiceEventGet implements VoiceCallback {
    private final static String TAG = VoiceEventGet.class.getSimpleName();
    private VoiceServiceManager voiceServiceManager;
    private Context mContext;
    /**
     * May be set after construction; triggers that arrive while it is null are only logged.
     */
    private ITriggerEvent iTriggerEvent;

    public VoiceEventGet(Context context) {
        this.mContext = context;
        // Each instance owns a separate manager and binding, which only release ends.
        voiceServiceManager = new VoiceServiceManager(mContext);
        voiceServiceManager.setVoiceCallback(this);
        voiceServiceManager.bind();
    }

    public void release() {
        try {
            if (voiceServiceManager != null) {
                // The callback is cleared before unbinding, so no event reaches this object during
                // teardown; exceptions are printed, not thrown.
                voiceServiceManager.setVoiceCallback(null);
                voiceServiceManager.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setITriggerEvent(ITriggerEvent iTriggerEvent) {
        this.iTriggerEvent = iTriggerEvent;
    }

    @Override
    public void onResult(String s) {

    }

    @Override
    public void onPartialResults(String s) {

    }

    @Override
    public void onFinalReconnition(String s) {

    }

    @Override
    public void onVoiceCanceled(String s) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onHandleDirective(String s) {

    }

    @Override
    public void onDirective(Directive directive) {

    }

    @Override
    public void onTtsStart(String s) {

    }

    @Override
    public void onTtsDone(String s) {

    }

    @Override
    public void onTrigger(String wakeupPhrase, String preContent) {
        Log.d(TAG, "onTrigger: " + wakeupPhrase + " name: " + preContent);
        if (iTriggerEvent != null) {
            iTriggerEvent.onTrigger(wakeupPhrase, preContent);
        }
    }
}
