/*
 * Mutes and restores audio around TTS playback, choosing between two strategies based on
 * SysUtils.getTtsMute. When it returns "1", the new path sends setskyvoicetts start and stop audio
 * parameters on a background thread and coordinates with the system mute through a system property
 * and a cached flag. Otherwise, the old path calls SysUtils.setAudioMuteNoUi directly.
 * requestSoundMute pairs with the cancel method for the active strategy, or with abandonSoundMute,
 * which undoes whichever strategy is active.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundMuteManager {

    private static final String TAG = "SoundMuteManager";
    private Context mContext;
    private volatile static SoundMuteManager mInstance;
    private AudioManager audioManager;
    private ExecutorService mSingleThreadExecutor;

    /**
     * Uses double-checked locking on the volatile field; the context from the first call is kept
     * and later contexts are ignored.
     */
    public static SoundMuteManager getInstance(Context context) {

        if (mInstance == null) {
            synchronized (SoundMuteManager.class) {
                if (mInstance == null) {
                    mInstance = new SoundMuteManager(context);
                }
            }
        }
        return mInstance;
    }

    private SoundMuteManager(Context context) {
        mContext = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A single worker thread, so mute and unmute tasks run in submission order and their
        // sleeps never block the caller.
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Log.d(TAG, "SoundMuteManager: singpool " + mSingleThreadExecutor);
    }

    /**
     * 请求tts前设置静音
     */
    public void requestSoundMute() {
        if ("1".equals(SysUtils.getTtsMute(mContext))) {
            setMuteSystem(true);
        } else {
            SysUtils.setAudioMuteNoUi(mContext, true);
        }
    }

    /**
     * 取消之前设置的静音（旧静音方式）
     */
    public void oldmuteCancelSoundMute() {
        // Does nothing under the new strategy.
        if (!"1".equals(SysUtils.getTtsMute(mContext))) {
            SysUtils.setAudioMuteNoUi(mContext, false);
        }
    }

    /**
     * 取消之前设置的静音（新静音方式）
     */
    public void newmuteCancelSoundMute() {
        // Does nothing under the old strategy.
        if ("1".equals(SysUtils.getTtsMute(mContext))) {
            setMuteSystem(false);
        }
    }

    /**
     * 放弃设置静音
     */
    public void abandonSoundMute() {
        if ("1".equals(SysUtils.getTtsMute(mContext))) {
            setMuteSystem(false);
        } else {
            SysUtils.setAudioMuteNoUi(mContext, false);
        }
    }

    private void setMuteSystem(boolean isMute) {
        Log.e(TAG, "setMuteSystem:  " + isMute);
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (audioManager != null) {
                    if (isMute) {
                        audioManager.setParameters("setskyvoicetts=start");
                        Log.d(TAG, "start");
                        // This first read only decides whether to wait; the checks below use the
                        // value re-read after the 450 ms pause.
                        String moviesys = SystemPropertiesProxy.get(mContext, "third.get.movie.mutesys", "0");
                        Log.d(TAG, "moviesys: " + moviesys);
                        if ("1".equalsIgnoreCase(moviesys)) {
                            try {
                                Thread.sleep(450);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        String movieSysNow = SystemPropertiesProxy.get(mContext, "third.get.movie.mutesys", "0");
                        boolean sysmute = SysUtils.isSysMute(mContext);
                        Log.d(TAG, "sysmute: " + sysmute);
                        // Records in the cache that the system was muted, so the unmute branch can
                        // restore that mute later.
                        if ("1".equalsIgnoreCase(movieSysNow) && sysmute) {
                            SkyLafiteCacheUtils.setMuteState(mContext, "1");
                        }
                        // While the property reads "1", the system mute is lifted so the TTS can
                        // be heard.
                        if ("1".equalsIgnoreCase(movieSysNow)) {
                            SysUtils.setAudioMuteNoUi(mContext, false);
                            Log.d(TAG, "setAudioMuteNoUi false");
                        }
                    } else {
                        String moviesys = SystemPropertiesProxy.get(mContext, "third.get.movie.mutesys", "0");
                        Log.d(TAG, "moviesys: " + moviesys);
                        // Same pattern as the mute branch: waits 200 ms if the property reads "1",
                        // then re-reads it.
                        if ("1".equalsIgnoreCase(moviesys)) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        String movieSysNow = SystemPropertiesProxy.get(mContext, "third.get.movie.mutesys", "0");
                        String mutesys = SkyLafiteCacheUtils.getMuteState(mContext);
                        Log.d(TAG, "mutesys: " + mutesys);
                        // Restores the system mute only when the mute branch recorded one, then
                        // resets the flag to "0" so the mute is restored once.
                        if ("1".equalsIgnoreCase(movieSysNow) && "1".equalsIgnoreCase(mutesys)) {
                            SysUtils.setAudioMuteNoUi(mContext, true);
                            SkyLafiteCacheUtils.setMuteState(mContext, "0");
                            Log.d(TAG, "setAudioMuteNoUi true");
                        }
                        // Sends stop only when SysUtils.getSkyVoiceTts reports that start is in
                        // effect.
                        if ("start".equalsIgnoreCase(SysUtils.getSkyVoiceTts(mContext))) {
                            audioManager.setParameters("setskyvoicetts=stop");
                            Log.d(TAG, "stop");
                        }
                    }
                }
            }
        });
    }
}
