/*
 * Plays short WAV assets through a fresh single-stream SoundPool for each request, on a fixed pool
 * of five worker threads. Each task builds a pool and plays the sample once its asynchronous load
 * completes. It then sleeps for the requested number of seconds and releases the pool. The trigger
 * path picks a random clip from a voice-dependent list, never repeating the previous pick, and
 * runs only when the TTS mute setting reads "1". The error path plays a file the caller names and
 * registers its pool so releaseAll can stop it early; the stream type of every pool follows the
 * same mute setting.
 */
package com.obbetia.angel.voice.alarmclock;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SoundPoolManager {

    private static final String TAG = SoundPoolManager.class.getSimpleName();
    /**
     * Lazily created single instance, holding the Context passed to the first get call.
     */
    private static SoundPoolManager sSoundPoolManager;
    /**
     * Shared clip names for the trigger path, rebuilt by initWakeUpWords before every random pick.
     */
    private static List<String> filelist = new ArrayList<>();
    /**
     * Each task occupies a worker for its whole sleep, so a sixth concurrent request waits until
     * one of the five finishes.
     */
    private ExecutorService threadPool;
    private int maxThreads = 5;
    /**
     * Index of the previous random pick; it starts at 0, so the first pick is never index 0.
     */
    private int lastIndex = 0;
    /**
     * Pools started by playSoundOnError that have not yet been released; access is guarded by
     * synchronizing on the list itself.
     */
    private List<SoundPool> soundPools = new ArrayList<>();
    private Context mContext;

    private SoundPoolManager(Context context) {
        mContext = context;
        threadPool = Executors.newFixedThreadPool(maxThreads);
    }

    /**
     * Double-checked creation under the class lock; a Context passed on later calls is ignored.
     */
    public static SoundPoolManager get(Context context) {
        if (sSoundPoolManager == null) {
            synchronized (SoundPoolManager.class) {
                if (sSoundPoolManager == null) {
                    sSoundPoolManager = new SoundPoolManager(context);
                }
            }
        }
        return sSoundPoolManager;
    }

    /**
     * Does nothing unless the TTS mute setting is "1". The pool built here is not added to
     * soundPools, so releaseAll does not reach it and it lives for its full time seconds.
     */
    public void playSoundOnTriger(final long time) {
        Log.d(TAG, "playSoundOnTriger: " + time);
        if ("1".equals(SysUtils.getTtsMute(mContext))) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String moviesys = SystemPropertiesProxy.get(mContext, "third.get.movie.mutesys", "0");
                        Log.d(TAG, "moviesys: " + moviesys);
                        String filename;
                        // Rebuilding and picking happen under the class lock, so a concurrent
                        // trigger cannot clear filelist between the two steps.
                        synchronized (SoundPoolManager.class) {
                            initWakeUpWords();
                            filename = filelist.get(getRandomIndex());
                        }
                        // When the system property reads "1", the random clip is replaced by
                        // ding.wav after a 450 ms pause.
                        if ("1".equalsIgnoreCase(moviesys)) {
                            try {
                                Thread.sleep(450);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            filename = "ding.wav";
                        }
                        Log.d(TAG, "execute thread_id: " + Thread.currentThread().getId());
                        SoundPool soundPool = initSoundPool();
                        // load is asynchronous, so playback starts from this callback at volume 1
                        // on both channels, with no loop and normal rate.
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                                Log.d(TAG, "onLoadComplete sampleId: " + soundId);
                                soundPool.play(soundId, 1, 1, 0, 0, 1);
                            }
                        });
                        // The descriptor is closed as soon as load has been issued.
                        try (AssetFileDescriptor afd = mContext.getAssets().openFd(filename)) {
                            soundPool.load(afd, 1);
                        }
                        //播放指定时间后释放
                        TimeUnit.SECONDS.sleep(time);
                        // Releasing after time seconds ends any playback still running on this
                        // pool.
                        soundPool.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Plays the named asset and releases its pool after time seconds, unless releaseAll releases
     * it first.
     */
    public void playSoundOnError(final String filename, final long time) {
        Log.d(TAG, "playSoundOnError filename: " + filename + " time: " + time);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "execute thread_id: " + Thread.currentThread().getId());
                    SoundPool soundPool = initSoundPool();
                    synchronized (soundPools) {
                        soundPools.add(soundPool);
                    }
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                            Log.d(TAG, "onLoadComplete");
                            soundPool.play(soundId, 1, 1, 0, 0, 1);
                        }
                    });
                    try (AssetFileDescriptor afd = mContext.getAssets().openFd(filename)) {
                        soundPool.load(afd, 1);
                    }
                    //播放指定时间后释放
                    TimeUnit.SECONDS.sleep(time);
                    // If releaseAll already cleared the list, this remove finds nothing.
                    synchronized (soundPools) {
                        soundPools.remove(soundPool);
                    }
                    soundPool.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a one-stream pool on the notification stream when the mute setting is "1" in any
     * case, otherwise on the music stream. The builder API is used from Lollipop up and the legacy
     * constructor below it.
     */
    private SoundPool initSoundPool() {
        String ttsmute = SysUtils.getTtsMute(mContext);
        Log.d(TAG, "ttsmute: " + ttsmute);
        SoundPool soundPool;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            if ("1".equalsIgnoreCase(ttsmute)) {
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            } else {
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            }
            poolBuilder.setAudioAttributes(attrBuilder.build());

            soundPool = poolBuilder.build();
        } else {
            if ("1".equalsIgnoreCase(ttsmute)) {
                soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 5);
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            }
        }
        return soundPool;
    }

    /**
     * Draws until the index differs from lastIndex; every list built by initWakeUpWords has two or
     * three entries, so the loop ends. With the two-entry default list, picks alternate 1, 0, 1, 0
     * from the first call.
     */
    private int getRandomIndex() {
        int index;
        Random random = new Random();
        do {
            index = random.nextInt(filelist.size());
        } while (lastIndex == index);
        lastIndex = index;
        return index;
    }

    /**
     * Releases and forgets every pool registered by playSoundOnError, while trigger pools are
     * unaffected. The tasks that own these pools keep sleeping and call release again when they
     * wake.
     */
    public void releaseAll() {
        try {
            synchronized (soundPools) {
                Log.d(TAG, "releaseAll: " + soundPools.size());
                if (soundPools != null && soundPools.size() > 0) {
                    for (SoundPool soundPool : soundPools) {
                        soundPool.release();
                    }
                    soundPools.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears filelist, then fills it with three clips for each recognised voice value, or with two
     * copies of ding.wav otherwise.
     */
    public void initWakeUpWords() {
        filelist.clear();
        if ("wy".equalsIgnoreCase(SkySpUtils.getCurrentYINSE())) {
            filelist.add("000097_2.wav");
            filelist.add("000098_2.wav");
            filelist.add("000100_2.wav");
        } else if ("wgvhk".equalsIgnoreCase(SkySpUtils.getCurrentYINSE())) {
            filelist.add("man-ai-11.wav");
            filelist.add("man-zai-12.wav");
            filelist.add("man-ei-13.wav");
        } else if ("f007".equalsIgnoreCase(SkySpUtils.getCurrentYINSE())) {
            filelist.add("child--ai.wav");
            filelist.add("child--ei.wav");
            filelist.add("child--zai.wav");
        } else {
            filelist.add("ding.wav");
            filelist.add("ding.wav");
        }
    }
}
