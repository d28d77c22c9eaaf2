/*
 * Connects a caller's voice output listener to the TTS player and forwards speak and stop requests
 * to the SDK. One shared player listener adapter turns playing, stopped and completion events into
 * the voice output callbacks. It reads the current listener field at each event, so it stays valid
 * when the listener is swapped or cleared.
 */
package com.obbetia.voice.tts;

import android.util.Log;

import com.obbetia.voice.tts.interfaces.IMediaPlayer;
import com.obbetia.voice.tts.interfaces.IVoiceOutputListener;

public class CommonHandler {
    protected SdkImpl mDcsSdk;
    public static final String TAG = CommonHandler.class.getSimpleName();

    private IVoiceOutputListener voiceOutputListener;

    public CommonHandler(SdkImpl dcsSdk) {
        mDcsSdk = dcsSdk;
    }

    /**
     * Each callback runs the parent behaviour first and forwards only while a listener is set, so
     * events after removal are dropped.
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

    public boolean addVoiceOutputListener(IVoiceOutputListener listener) {
        // Only one listener is held: a second call replaces the first and registers the same
        // adapter again.
        this.voiceOutputListener = listener;
        mDcsSdk.getTtsPlayer().addMediaPlayerListener(0, ttsPlayerListener);
        return false;
    }

    public void removeVoiceOutputListener(IVoiceOutputListener listener) {
        // The argument is not compared; whichever listener is held is cleared and the adapter
        // detached.
        this.voiceOutputListener = null;
        mDcsSdk.getTtsPlayer().removeMediaPlayerListener(ttsPlayerListener);
    }

    public void stopTts() {
        mDcsSdk.getTtsPlayer().stop();
    }

    public void speakTts(String tts) {
        mDcsSdk.speakTts(tts);
    }

    public void speakLocalTts(String tts) {
        mDcsSdk.speakTts(null, tts);
    }

    public void speakTtsUrl(String url) {
        Log.d(TAG, "speakTtsUrl: " + url);
        mDcsSdk.speakTtsUrl(url);
    }

    public boolean isActiveDialogRequestId(String dialogRequestId) {
        return false;
    }
}
