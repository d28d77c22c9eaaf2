package com.obbetia.angel.voice.utils.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.obbetia.angel.voice.utils.SysUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在单线程中播放在线音源
 */
public class SoundMediaPlayer implements Runnable{

    private static final String TAG = "SkyMediaPlayer";
    private Context mContext;
    private OnCompleteListener onCompleteListener;
    private MediaPlayer mediaPlayer;
    private String url;
    private ExecutorService mSingleThreadExecutor;

    /**
     * Each instance owns one worker thread, so queued plays run one after another in call order.
     */
    public SoundMediaPlayer(Context context) {
        mContext = context;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public void play(String url) {
        Log.d(TAG, "play: "  + url);
        // run() reads this field when it executes, not when play() queues it.
        this.url = url;
        mSingleThreadExecutor.execute(this);
    }

    public void setOnComplete(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void run() {
        try {
            // Each run makes a fresh MediaPlayer and stores it in the field that release() frees.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(SysUtils.getAudioTrackStreamType(mContext));
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "Play online sound onError: " + what + ", " + extra);
                // Read once into a local so a release() that clears the field cannot null it
                // between the check and the call.
                OnCompleteListener listener = onCompleteListener;
                if (listener != null) listener.onComplete();
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                OnCompleteListener listener = onCompleteListener;
                if (listener != null) listener.onComplete();
            });
        } catch (IOException e) {
            Log.e(TAG, "url: ",e );
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        try {
            // Cleared first so no completion or error callback reaches the caller after release.
            onCompleteListener = null;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
