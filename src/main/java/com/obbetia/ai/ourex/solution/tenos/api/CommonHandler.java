/*
 * Passes TTS, query and event calls to an SdkImpl. It also turns the TTS player's playing, stopped
 * and completed events into started, stop and finished calls on one registered voice-output
 * listener. The setters, speakOnlineTts and release have empty bodies.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.common.IVoiceOutputListener;
import com.obbetia.ai.ourex.nlu.message.request.Event;

public class CommonHandler implements ICommonHandler {
    public static final String TAG = "CommonHandler";

    protected SdkImpl mDcsSdk;
    private IVoiceOutputListener voiceOutputListener;
    /**
     * A single player listener object is used, so removeVoiceOutputListener detaches the same
     * instance that addVoiceOutputListener attached.
     */
    private IMediaPlayer.SimpleMediaPlayerListener ttsPlayerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
        @Override
        public void onPlaying() {
            super.onPlaying();
            if (voiceOutputListener != null) {
                voiceOutputListener.onVoiceOutputStarted();
            }
        }

        @Override
        public void onStopped() {
            super.onStopped();
            if (voiceOutputListener != null) {
                voiceOutputListener.onVoiceOutputStop();
            }
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            if (voiceOutputListener != null) {
                voiceOutputListener.onVoiceOutputFinished();
            }
        }
    };

    public CommonHandler(SdkImpl sdk) {
        this.mDcsSdk = sdk;
    }

    @Override
    public void setAppKey(String appKey) {

    }

    @Override
    public void setPid(int pid) {

    }

    @Override
    public void setVoiceRecognitionId(int mPid, int quality) {

    }

    @Override
    public void speakOnlineTts(String tts) {

    }

    @Override
    public boolean addVoiceOutputListener(IVoiceOutputListener listener) {
        // Only one voice-output listener is kept, and a later call replaces the earlier one. The
        // method returns false in every case.
        this.voiceOutputListener = listener;
        mDcsSdk.getTtsPlayer().addMediaPlayerListener(0,
                ttsPlayerListener);
        return false;
    }

    @Override
    public void removeVoiceOutputListener(IVoiceOutputListener listener) {
        // The listener is cleared whichever listener is passed in.
        this.voiceOutputListener = null;
        mDcsSdk.getTtsPlayer().removeMediaPlayerListener(ttsPlayerListener);
    }

    @Override
    public void stopTts() {
        mDcsSdk.getTtsPlayer().stop();
    }

    @Override
    public void speakTts(String tts, String speechProvider, String options,
            boolean sync) {
        mDcsSdk.speakTts(tts, speechProvider, options, sync);
    }

    @Override
    public void speakLocalTts(String tts, boolean sync) {
        // The SDK's local TTS call gets null as its first argument.
        mDcsSdk.speakLocTts(null, tts, sync);
    }

    @Override
    public void sendQuery(String query) {
        // Same as the three-argument form with manual and extra set to null.
        mDcsSdk.sendQuery(query, null, null);
    }

    @Override
    public void sendQuery(String query, String manual, String extra) {
        mDcsSdk.sendQuery(query, manual, extra);
    }

    @Override
    public void sendEvent(Event event, ISendEventListener listener) {
        mDcsSdk.sendEvent(event, listener);
    }

    /**
     * Not part of ICommonHandler; it returns false for every id.
     */
    public boolean isActiveDialogRequestId(String dialogRequestId) {
        return false;
    }

    @Override
    public void release() {

    }


}
