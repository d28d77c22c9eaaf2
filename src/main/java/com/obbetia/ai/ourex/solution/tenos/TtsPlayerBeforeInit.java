/*
 * Wraps a TTSPlayer and passes its play and stop calls straight through, while relaying the
 * player's playing, resume, stopped and completion events to an IVoiceOutputListener. The listener
 * is fixed at construction and every event is dropped with a warning when it is null.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.util.Log;

import com.obbetia.ai.ourex.common.IVoiceOutputListener;
import com.obbetia.ai.ourex.solution.tenos.api.IMediaPlayer;
import com.obbetia.ai.ourex.solution.tenos.api.TTSPlayer;

public class TtsPlayerBeforeInit {
    public static final String TAG = TtsPlayerBeforeInit.class.getSimpleName();

    private final IVoiceOutputListener mediaPlayerListener;
    private final TTSPlayer ttsPlayer;

    public TtsPlayerBeforeInit(Context context, int type, final IVoiceOutputListener mediaPlayerListener){
        ttsPlayer = new TTSPlayer(context, type);
        this.mediaPlayerListener = mediaPlayerListener;
        // Registered once in the constructor, so events start reaching the listener from the first
        // play call.
        ttsPlayer.addMediaPlayerListener(new IMediaPlayer.SimpleMediaPlayerListener() {
            @Override
            public void onPlaying() {
                if (checkNeedCallback()) {
                    mediaPlayerListener.onVoiceOutputStarted();
                }
            }

            @Override
            public void onResume() {
                if (checkNeedCallback()) {
                    mediaPlayerListener.onVoiceOutputResume();
                }
            }

            @Override
            public void onStopped() {
                if (checkNeedCallback()) {
                    mediaPlayerListener.onVoiceOutputStop();
                }
            }

            @Override
            public void onCompletion() {
                if (checkNeedCallback()) {
                    mediaPlayerListener.onVoiceOutputFinished();
                }
            }
        });
    }

    public void play(String text, String type, IMediaPlayer.ITTSPlayerCallback callback) {
        ttsPlayer.play(text, type, callback);
    }

    public void stop() {
        ttsPlayer.stop();

    }
    /**
     * The listener is final, so this result never changes for a given instance; with a null
     * listener every event is logged and dropped.
     */
    private boolean checkNeedCallback() {
        if (mediaPlayerListener == null) {
            Log.w(TAG, "checkNeedCallback:  the mediaPlayerListener is null");
            return false;
        }
        return true;
    }
}
