package com.obbetia.angel.voice.utils.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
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
     * Each instance owns one worker thread, so queued plays start in call order; a later play frees
     * the player of the one before.
     */
    public SoundMediaPlayer(Context context) {
        mContext = context;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public void play(String url) {
        Log.d(TAG, "play: "  + url);
        // Each queued task sets this field to its own url just before run() reads it.
        this.url = url;
        if (mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        mSingleThreadExecutor.execute(() -> {
            this.url = url;
            run();
        });
    }

    public void setOnComplete(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void run() {
        try {
            // Each run frees the previous MediaPlayer, makes a fresh one and stores it in the field that release() frees.
            if (mediaPlayer != null) mediaPlayer.release();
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
                return true;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                OnCompleteListener listener = onCompleteListener;
                if (listener != null) listener.onComplete();
            });
        } catch (IOException e) {
            Log.e(TAG, "url: ",e );
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Posted to the main thread, where the player's own callbacks arrive.
            new Handler(Looper.getMainLooper()).post(() -> {
                OnCompleteListener listener = onCompleteListener;
                if (listener != null) listener.onComplete();
            });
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
            mSingleThreadExecutor.shutdown();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
