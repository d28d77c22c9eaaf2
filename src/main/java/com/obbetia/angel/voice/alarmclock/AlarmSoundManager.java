/*
 * Plays alarm sounds from app assets through one SoundPool per caller-chosen id, held in a
 * process-wide singleton built on the application context. Three maps keyed by that id hold the
 * pool with its last stream id, the loaded file name and the loaded sample id. playSound loads the
 * asset on first use or when the file name changes, and playback starts from the load callback; a
 * repeat call with the same file replays the cached sample. pauseSound, resumeSound and stopSound
 * act on the last stream id, and release frees the pool and clears all three entries.
 */
package com.obbetia.angel.voice.alarmclock;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;

import com.obbetia.angel.voice.utils.SysUtils;

import java.io.IOException;

public class AlarmSoundManager {

    private static final String TAG = "AlarmSoundManager";
    public final static String FILE_ALARM_CLOCK = "romethium.ogg";

    public final static int ID_ALARM_CLOCK = 1;

    private static AlarmSoundManager sAlarmSoundManager;

    private Context mContext;
    /**
     * first is the stream id from the latest play, or -1 while a load is pending; second is the
     * pool for that id.
     */
    private LongSparseArray<Pair<Integer, SoundPool>> soundPools;
    private LongSparseArray<String> fileNames;
    private LongSparseArray<Integer> soundIds;

    private AlarmSoundManager(Context context) {
        // Kept as the application context so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        soundPools = new LongSparseArray<>();
        fileNames = new LongSparseArray<>();
        soundIds = new LongSparseArray<>();
    }

    public static AlarmSoundManager get(Context context) {
        if (sAlarmSoundManager == null) {
            synchronized (AlarmSoundManager.class) {
                if (sAlarmSoundManager == null) {
                    sAlarmSoundManager = new AlarmSoundManager(context);
                }
            }
        }
        return sAlarmSoundManager;
    }


    public void playSound(int id, String voice_file, int loop) {
        playSound(id, voice_file, loop, null);
    }

    public void playSound(int id, String voice_file, int loop, LoadCompleteListener listener) {
        try {
            if (soundPools.get(id) == null) {//首次播放
                Log.d(TAG, "playSound: initPool");
                loadPlaySound(id, voice_file, loop, listener, initSoundPool(id));
            } else {//本地存在
                // Names are compared ignoring case; a different file is loaded into the existing
                // pool for this id.
                if (!voice_file.equalsIgnoreCase(fileNames.get(id))) {//不是同一个文件
                    Log.d(TAG, "playSound: load other voice_file!");
                    loadPlaySound(id, voice_file, loop, listener, soundPools.get(id).second);
                } else {//同一个文件
                    Log.d(TAG, "playSound: last voice_file!");
                    playSound(id, loop);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseSound(int id) {
        Pair<Integer, SoundPool> soundPool = soundPools.get(id);
        if (soundPool != null) {
            soundPool.second.pause(soundPool.first);
        }
    }

    public void resumeSound(int id) {
        Pair<Integer, SoundPool> soundPool = soundPools.get(id);
        if (soundPool != null) {
            soundPool.second.resume(soundPool.first);
        }
    }

    public void playSound(int id, int loop) {
        Pair<Integer, SoundPool> soundPool = soundPools.get(id);
        if (soundPool != null) {
            Integer soundId = soundIds.get(id);
            int streamId = soundPool.second.play(soundId != null ? soundId : soundPool.first, 1, 1, 0, loop, 1.0f);
            // Stores the new stream id so later pause, resume and stop act on this playback.
            soundPools.put(id, new Pair<Integer, SoundPool>(streamId, soundPool.second));
        }
    }

    public void stopSound(int id) {
        Pair<Integer, SoundPool> soundPool = soundPools.get(id);
        if (soundPool != null) {
            soundPool.second.stop(soundPool.first);
        }
    }

    public void release(int id) {
        Log.d(TAG, "release: ");
        Pair<Integer, SoundPool> soundPool = soundPools.get(id);
        if (soundPool != null) {
            // The listener is cleared first so no load callback can put entries for this id back
            // after they are removed.
            soundPool.second.setOnLoadCompleteListener(null);
            soundPool.second.release();
            soundPools.remove(id);
            fileNames.remove(id);
            soundIds.remove(id);
        }
    }

    private SoundPool initSoundPool(int id) {
        Log.d(TAG, "ttsmute: " + SysUtils.getTtsMute(mContext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            // With one stream, starting another play on this pool stops the sound still playing.
            poolBuilder.setMaxStreams(1);
            AudioAttributes.Builder allBuilder = new AudioAttributes.Builder();
            allBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            poolBuilder.setAudioAttributes(allBuilder.build());
            return poolBuilder.build();
        } else {
            SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            return soundPool;
        }
    }

    private void loadPlaySound(int id, String voice_file, int loop, LoadCompleteListener listener, SoundPool soundPool) throws IOException {
        // Marks the load as pending with stream id -1 until the callback stores the real one;
        // pause or stop in the meantime pass -1 to the pool.
        soundPools.put(id, new Pair<Integer, SoundPool>(-1, soundPool));
        soundPool.setOnLoadCompleteListener((loadedPool, sampleId, status) -> {
            Log.d(TAG, "playSound onLoadComplete (0 = success)：" + status);
            if (listener != null) {
                listener.onComplete();
            }
            // loop is passed to SoundPool.play, where 0 plays once and -1 repeats until stopped;
            // the listener has already been told before playback begins.
            soundPools.put(id, new Pair<Integer, SoundPool>(loadedPool.play(sampleId, 1, 1, 0, loop, 1.0f), loadedPool));
            fileNames.put(id, voice_file);
            soundIds.put(id, sampleId);
        });
        // openFd works only for assets stored uncompressed; its IOException reaches playSound,
        // which prints it.
        AssetFileDescriptor afd = mContext.getAssets().openFd(voice_file);
        try {
            soundPool.load(afd, 1);
        } finally {
            afd.close();
        }
    }

}
