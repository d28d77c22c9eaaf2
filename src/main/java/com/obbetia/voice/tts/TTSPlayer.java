/*
 * Plays 16 kHz mono 16-bit PCM speech through an AudioTrack, either from an app asset file or from
 * a deque of short[] chunks filled elsewhere. A play call stops a session that is PLAYING, then
 * creates a player thread whose constructor builds a new track, sets its volume, starts it and
 * stores it in the shared audioTrack field. The thread's run then writes data until the data ends,
 * a write fails or the thread is stopped. State changes go through setPlayState, which notifies
 * listeners. Each thread ends in releaseTrack, which reports completion only for the thread that
 * is still current.
 */
package com.obbetia.voice.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.obbetia.voice.tts.interfaces.IMediaPlayer;
import com.obbetia.ai.ourex.tts.IMediaPlayerListener;
import com.obbetia.voice.tts.thread.BasePlayerThread;
import com.obbetia.voice.tts.utils.SPUtils;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.voice.tts.utils.Util;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class TTSPlayer implements IMediaPlayer {

    public static final String TAG = TTSPlayer.class.getSimpleName();
    /**
     * Copy-on-write list, so sendState iterates a snapshot while listeners are added or removed
     * from other threads.
     */
    private List<IMediaPlayerListener> listeners;
    /**
     * Written from both caller and player threads; setPlayState notifies listeners, while reset
     * writes it silently.
     */
    private PlayState playState;
    public static final String KEY_TTS_VOLUME = "tts_volume";
    private Context context;
    /**
     * Loaded from preferences in the constructor, with 1.0 as the default; applied only when a
     * player thread builds its track.
     */
    private float volume = 1.0f;
    private static final int SAMPLE_RATE = 16000;
    private int streamType;
    private BasePlayerThread playerThread;


    /**
     * The most recently built track. Player threads write through this field rather than through
     * their own saved reference, and releaseAudioTrack sets it to null.
     */
    private AudioTrack audioTrack;
    private SavePcmDataUtil savePcmDataUtil;
    public static final boolean isSaveTTS = Util.getDcsAudioEnabled();

    public TTSPlayer(Context context, int streamType) {
        this.context = context;
        this.streamType = streamType;
        Log.d(TAG, "TTSPlayer: "+this.streamType);
        playState = PlayState.IDLE;
        listeners = new CopyOnWriteArrayList<>();
        volume = (Float) SPUtils.get(SystemServiceManager.getAppContext(), KEY_TTS_VOLUME, volume);
    }

    public AudioTrack getAudioTrack() {
        // Every call builds a new track and stores it in the field. The player threads' writes,
        // pause and stop all act on whichever track was built last.
        int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        return audioTrack;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    /**
     * Duration, position, buffer and mute are not tracked; these getters return fixed values.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public float getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean getMute() {
        return false;
    }


    @Override
    public void seekTo(int ms) {

    }

    private boolean isWav(String voiceUrl) {
        // Only the exact suffixes "WAV" and "wav" match, so a name ending in "Wav" is played from
        // byte zero.
        return voiceUrl.endsWith("WAV") || voiceUrl.endsWith("wav");
    }

    @Override
    public void play(String voiceUrl, ITTSPlayerCallback mIPlayerCallback) {
        // Only a PLAYING session is stopped before the new thread replaces playerThread.
        if (playState == PlayState.PLAYING) {
            stop();
        }
        try {
            InputStream inputStream = context.getAssets().open(voiceUrl);
            if (isWav(voiceUrl)) {
                // Skips the 44-byte canonical WAV header so that only samples reach the track.
                inputStream.skip(44);
            }
            // The constructor builds and starts the track on this calling thread. An exception
            // there, or from opening the asset, goes to onFailed.
            playerThread = new LocalPlayerThread(inputStream);
            playerThread.start();
        } catch (Exception e) {
            if (mIPlayerCallback != null) {
                mIPlayerCallback.onFailed();
            }
            e.printStackTrace();
        }
    }


    @Override
    public void play(LinkedBlockingDeque<short[]> dataBytes, ITTSPlayerCallback mIPlayerCallback) {
        if (playState == PlayState.PLAYING) {
            stop();
        }
        try {
            // The track is built and started here, before any chunk arrives; a failure while
            // building it goes to onFailed.
            playerThread = new OnlinePlayerThread(dataBytes);
            playerThread.start();
        } catch (Exception e) {
            if (mIPlayerCallback != null) {
                mIPlayerCallback.onFailed();
            }
            e.printStackTrace();
        }
    }
    @Override
    public void pause() {
        // Acts only while PLAYING, PREPARED or PREPARING with an initialized track, and PAUSED is
        // reported before the track pauses. resume is empty, so nothing here restarts the track.
        if (playState == PlayState.PLAYING || playState == PlayState.PREPARED || playState == PlayState.PREPARING) {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                setPlayState(PlayState.PAUSED);
                try {
                    audioTrack.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Only PLAYING, PAUSED, STOPPED and COMPLETED produce a callback; the other states change the
     * field without notifying anyone.
     */
    private void sendState(PlayState state) {
        for (IMediaPlayerListener mediaPlayerListener : listeners) {
            switch (state) {
                case CREATING:

                    break;
                case PREPARING:

                    break;
                case PREPARED:

                    break;
                case PLAYING:
                    mediaPlayerListener.onPlaying();
                    break;
                case PAUSED:
                    mediaPlayerListener.onPaused();
                    break;
                case STOPPED:
                    mediaPlayerListener.onStopped();
                    break;
                case IDLE:

                    break;
                case COMPLETED:
                    mediaPlayerListener.onCompletion();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void stop() {

        // STOPPED is set before the thread is stopped. When the thread's run ends it releases its
        // track and, unless a newer play has replaced it, reports COMPLETED, so listeners get
        // STOPPED followed by COMPLETED.
        if (playState == PlayState.PLAYING || playState == PlayState.PREPARED || playState == PlayState.PREPARING) {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                setPlayState(PlayState.STOPPED);
                try {
                    audioTrack.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called in any state, so a thread still waiting for its first chunk is stopped too.
        if (null != playerThread) {
            playerThread.stopPlay();
        }
    }

    @Override
    public void reset() {
        // Bypasses setPlayState, so no listener hears IDLE.
        playState = PlayState.IDLE;
    }

    @Override
    public void release() {
        // Releases whichever track the field holds, then moves to IDLE. A thread still running
        // later releases its own track in releaseTrack.
        releaseAudioTrack();
        setPlayState(PlayState.IDLE);
    }

    /**
     * Synchronized together with releaseTrack. The finally block nulls the field even if flush or
     * release throws, so a second call returns at once.
     */
    private synchronized void releaseAudioTrack() {
        if (audioTrack == null) {
            return;
        }

        try {
            audioTrack.flush();
            audioTrack.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            audioTrack = null;
        }
    }

    /**
     * Releases the track a player thread built, and leaves a newer thread's track alone. Only a
     * thread that is still the current one moves the state to IDLE and gets true back.
     */
    private synchronized boolean releaseTrack(BasePlayerThread thread, AudioTrack track) {
        // Example: thread A plays, then play starts thread B, so the field holds B's track. When A
        // ends, releaseTrack(A, trackA) releases only trackA, finds that playerThread is B and
        // returns false, so A reports no COMPLETED.
        if (audioTrack == track) {
            releaseAudioTrack();
        } else {
            try {
                track.flush();
                track.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (playerThread != thread) {
            return false;
        }
        setPlayState(PlayState.IDLE);
        return true;
    }

    /**
     * On API 21 and up, setVolume sets the gain for all channels; older releases set left and
     * right to the same value.
     */
    private void setAudioTrackVolume(float currVolume) {
        if (audioTrack != null) {
            Log.d(TAG, "setAudioTrackVolume: "+currVolume);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(currVolume);
            } else {
                audioTrack.setStereoVolume(currVolume, currVolume);
            }
        }
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setVolume(float currentVolume) {
        // Only stored and persisted. The track already playing keeps its volume, and the next
        // player thread applies the new one.
        this.volume = currentVolume;
        SPUtils.put(SystemServiceManager.getAppContext(), KEY_TTS_VOLUME, volume);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    public void addMediaPlayerListener(int index, IMediaPlayerListener mediaPlayerListener) {
        // An index beyond the list size throws IndexOutOfBoundsException; a valid index shifts
        // later listeners back.
        listeners.add(index, mediaPlayerListener);
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener mediaPlayerListener) {
        listeners.add(mediaPlayerListener);
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener mediaPlayerListener) {
        listeners.remove(mediaPlayerListener);
    }

    private void setPlayState(PlayState playState) {
        // Repeated states are dropped, so each transition is heard once. STOPPED and then
        // COMPLETED both go out because IDLE is set between them.
        if (this.playState == playState) {
            return;
        }
        this.playState = playState;
        sendState(playState);
    }

    /**
     * Streams short[] chunks from the deque; an empty array or a 10-second gap ends playback.
     */
    private final class OnlinePlayerThread extends BasePlayerThread {
        private final LinkedBlockingDeque<short[]> data;
        private AudioTrack track;

        public OnlinePlayerThread(LinkedBlockingDeque<short[]> dataBytes) {
            this.data = dataBytes;
            audioTrack = getAudioTrack();
            setAudioTrackVolume(volume);
            audioTrack.play();
            track = audioTrack;
        }

        @Override
        public void stopPlay() {
            // Clearing first drops any queued chunks. The interrupt wakes a waiting poll, which
            // throws and leaves the loop.
            data.clear();
            interrupt();
        }

        @Override
        public void run() {
            boolean isFirst = true;
            try {
                while (true) {
                    // The code is not continuous, may block here
                    short[] shorts = data.poll(10, TimeUnit.SECONDS);
                    // Set after the first poll returns, even when it timed out with null, so
                    // PLAYING may be reported just before the thread finishes.
                    if (isFirst) {
                        setPlayState(PlayState.PLAYING);
                        Log.i(TAG, "tts start");
                        isFirst = false;
                    }
                    // Example: when nothing arrives within 10 seconds, poll returns null, "data is
                    // error" is logged and the loop ends. An empty array ends it without that
                    // warning.
                    if (shorts != null && shorts.length > 0) {
                        // A negative return is an AudioTrack error code; writing stops rather than
                        // retrying.
                        int ret = audioTrack.write(shorts, 0, shorts.length);
                        if (ret < 0) {
                            Log.w(TAG, "write  failed" + ret);
                            break;
                        }
                    } else {
                        if (shorts == null) {
                            Log.w(TAG, "data is error");
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs however the loop ended. For the current thread the state moves to IDLE, so the
            // following COMPLETED always differs from it and is sent.
            if (releaseTrack(this, track)) {
                setPlayState(PlayState.COMPLETED);
            }
        }
    }

    // Because the playback thread needs a thread, the code is encapsulated
    private final class LocalPlayerThread extends BasePlayerThread {
        private InputStream inputStream;
        private AudioTrack track;

        /**
         * With a null stream no track is built, and run returns at once without touching the state
         * or releasing anything.
         */
        public LocalPlayerThread(InputStream inputStream) {
            this.inputStream = inputStream;
            if (inputStream != null) {
                audioTrack = getAudioTrack();
                setAudioTrackVolume(volume);
                audioTrack.play();
                track = audioTrack;
            }
        }

        @Override
        public void run() {
            if (inputStream == null) {
                return;
            }
            // Set before the first read, since asset data is already available.
            setPlayState(PlayState.PLAYING);
            Log.i(TAG, "tts start");
            // Each read of up to 1024 bytes carries at most 512 16-bit samples.
            byte[] mBuff = new byte[1024];
            try {
                int len;
                while (!isInterrupted()) {
                    // Read returns -1 at end of stream. A return of 0 also ends the loop, and so does
                    // the interrupt from stopPlay.
                    len = inputStream.read(mBuff);
                    if (len > 0) {
                        int ret = audioTrack.write(mBuff, 0, len);
                        if (ret < 0) {
                            Log.w(TAG, "write  failed" + ret);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closed on every exit from the loop, before the track is released.
            Util.closeQuietly(inputStream);
            if (releaseTrack(this, track)) {
                setPlayState(PlayState.COMPLETED);
            }
        }

        @Override
        public void stopPlay() {
            // Only sets the flag that the loop checks, so a read already in progress finishes
            // first.
            interrupt();
        }
    }
}
