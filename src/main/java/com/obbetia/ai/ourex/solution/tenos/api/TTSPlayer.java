/*
 * Plays text-to-speech audio as 16 kHz mono 16-bit PCM through an AudioTrack in streaming mode.
 * The audio comes either from a bundled asset (play with a URL) or from a queue of sample buffers
 * filled elsewhere (play with a Speak). Each play call stops any playback in progress, then builds
 * a player thread whose constructor creates a fresh track, applies the stored volume and starts it
 * before the thread feeds it data. The shared audioTrack field points at the most recently created
 * track until it is released, while each thread keeps its own reference so it releases exactly the
 * track it wrote to. State changes go through setPlayState, which notifies the registered
 * listeners. A finished thread reports COMPLETED only if it is still the current player thread.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.common.utils.SPUtils;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.FollowupManager;
import com.obbetia.ai.ourex.solution.tenos.bean.Speak;
import com.obbetia.ai.ourex.solution.tenos.utils.SavePcmDataUtil;
import com.obbetia.ai.ourex.tts.IMediaPlayerListener;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class TTSPlayer implements IMediaPlayer {
    public static final String TAG = "TTSPlayer";
    public static final boolean isSaveTTS = Util.getDcsAudioEnabled();
    private static final int SAMPLE_RATE = 16000;
    /**
     * Copy-on-write, so sendState, which runs on player threads, iterates a snapshot while
     * listeners are added or removed from other threads.
     */
    private List<IMediaPlayerListener> listeners;
    private int streamType;
    private PlayState playState;
    private AudioTrack audioTrack;
    private BasePlayerThread playerThread;
    public static final String KEY_TTS_VOLUME = "tts_volume";
    /**
     * Gain applied to each new track; loaded in the constructor from SPUtils under KEY_TTS_VOLUME,
     * with 1.0 as the default.
     */
    private float volume = 1.0f;
    private SavePcmDataUtil savePcmDataUtil;
    private String speaker;
    private Context context;
    public TTSPlayer(Context context, int streamType) {
        this.context = context;
        this.streamType = streamType;
        Log.d(TAG, "TTSPlayer: "+this.streamType);
        playState = PlayState.IDLE;
        listeners = new CopyOnWriteArrayList<>();
        volume = (float) SPUtils.get(SystemServiceManager.getAppContext(),KEY_TTS_VOLUME,volume);
    }

    /**
     * Creates a new streaming track sized to the platform minimum buffer for this format and
     * stores it in the audioTrack field, replacing the previous reference without releasing it;
     * each player thread keeps its own copy so an older track is still released when its thread
     * ends.
     */
    public AudioTrack getAudioTrack(){
        int bufferInBytes = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(streamType, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferInBytes, AudioTrack.MODE_STREAM);
        return audioTrack;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    /**
     * Only the exact suffixes WAV and wav count, so a mixed-case name keeps its first 44 bytes in
     * the stream.
     */
    private boolean isWav(String ttsUrl) {
        return ttsUrl.endsWith("WAV") || ttsUrl.endsWith("wav");
    }

    @Override
    public void play(String url, String dialogReQuestId, ITTSPlayerCallback callback) {
        play(url, dialogReQuestId, callback, true);
    }

    /**
     * With isLocal true, a speaker other than null or wy selects the asset named speaker_url, e.g.
     * speaker a and url hello.wav opens a_hello.wav. If that asset is missing, the
     * FileNotFoundException path calls again with isLocal false, which opens hello.wav as is. A
     * failure of that second attempt, or any other exception, reports onFailed when a callback is
     * given.
     */
    public synchronized void play(String url, String dialogReQuestId, ITTSPlayerCallback callback, boolean isLocal) {
        if (playState == PlayState.PLAYING) {
            stop();
        }
        try {
            // Try the speaker-specific asset first, falling back to the plain name if it is missing
            String assetName = url;
            if (isLocal && this.speaker != null && !this.speaker.equals("wy")) {
                assetName = this.speaker + "_" + url;
            }
            InputStream inputStream = context.getAssets().open(assetName);
            // 44 bytes is the canonical WAV header length; the remaining bytes go to the track
            // unchanged, so the file must already be 16 kHz mono 16-bit PCM.
            if (isWav(assetName)) {
                // Skip the WAV header
                inputStream.skip(44);
            }
            // The thread constructor creates and starts the track on the caller's thread, inside
            // this lock; only the data copying runs on the new thread.
            playerThread = new LocalPlayerThread(inputStream, dialogReQuestId);
            playerThread.start();
        } catch (Exception e) {
            if (e instanceof FileNotFoundException && isLocal) {
                play(url, dialogReQuestId, callback, false);
                return;
            }
            if (callback != null) {
                callback.onFailed();
            }
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void play(Speak speak, ITTSPlayerCallback callback) {
        if (playState == PlayState.PLAYING) {
            stop();
        }
        try {
            playerThread = new OnlinePlayerThread(speak);
            playerThread.start();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void seekTo(int position) {

    }

    @Override
    public synchronized void pause() {
        // Only an active state with an initialized track moves to PAUSED; in every other case the
        // call does nothing, and the player thread is not touched.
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

    /**
     * IDLE, PREPARING and PREPARED fall to the default branch, so listeners hear nothing for them.
     */
    private void sendState(PlayState playState) {

        for (IMediaPlayerListener listener : listeners) {
            switch (playState) {
                case PLAYING:
                    listener.onPlaying();
                    break;
                case PAUSED:
                    listener.onPaused();
                    break;
                case STOPPED:
                    listener.onStopped();
                    break;
                case COMPLETED:
                    listener.onCompletion();
                    break;
                default:
            }
        }
    }

    @Override
    public synchronized void stop() {
        // STOPPED and the pause apply to the track in the shared field; the thread is then
        // interrupted regardless of state, and its own cleanup releases its track and, if it is
        // still the current thread, moves the state to IDLE and possibly COMPLETED.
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
        if (playerThread != null) {
            playerThread.stopPlay();
        }
    }

    @Override
    public void reset() {
        // Sets the field directly, without releasing any track or going through setPlayState.
        playState = PlayState.IDLE;
    }

    @Override
    public synchronized void release() {
        releaseAudioTrack();
        setPlayState(PlayState.IDLE);
    }

    /**
     * Called by a player thread when it ends. If the shared field still holds this thread's track,
     * it is released through releaseAudioTrack so the field is cleared; otherwise a newer track
     * owns the field and only this thread's own track is released. Returns true and moves to IDLE
     * only when the thread is still the current playerThread, so a thread replaced by a newer play
     * call changes no state.
     */
    private synchronized boolean releaseTrack(BasePlayerThread thread, AudioTrack track) {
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
            // Cleared in finally so a failed flush or release still leaves no stale reference.
            audioTrack = null;
        }
    }

    @Override
    public void setMute(boolean mute) {

    }

    /**
     * API 21 and later take a single gain; earlier versions set left and right to the same value.
     */
    private void setAudioTrackVolume(float volume){
        if(audioTrack != null){
            Log.d(TAG, "setAudioTrackVolume: " + volume);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                audioTrack.setVolume(volume);
            }else{
                audioTrack.setStereoVolume(volume, volume);
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        // Persisted for later sessions, but applied only when the next player thread creates its
        // track; a track already playing keeps its old gain.
        this.volume = volume;
        SPUtils.put(SystemServiceManager.getAppContext(),KEY_TTS_VOLUME,volume);
    }

    @Override
    public boolean getMute() {
        return false;
    }

    @Override
    public float getVolume() {
        return this.volume;
    }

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

    /**
     * Inserts at the given index, which must lie between 0 and the current size, so this listener
     * is notified before those already at or after that index.
     */
    public void addMediaPlayerListener(int position, IMediaPlayerListener listener) {
        listeners.add(position, listener);
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setTtsSpeaker(String speaker) {
        this.speaker = speaker;
    }

    /**
     * A null id always counts as current; otherwise DialogRequestIdAuthority decides whether the
     * id belongs to the current dialog request.
     */
    private boolean isCallbackState(String dialogRequestId) {
        return dialogRequestId == null || DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId);
    }

    /**
     * A repeated state is ignored, so listeners get one callback per change, e.g. PLAYING after
     * PLAYING sends nothing.
     */
    private void setPlayState(PlayState playState) {
        Log.i(TAG, "setPlayState: lastPlayState = " + this.playState + " PlayState = " + playState);
        if (this.playState == playState) {
            return;
        }
        this.playState = playState;
        sendState(playState);
    }
    private final class OnlinePlayerThread extends BasePlayerThread {

        /**
         * Taken from the Speak object, so the producer keeps adding buffers here; an empty array
         * marks the end of the speech.
         */
        private final LinkedBlockingDeque<short[]> data;
        private String dialogReQuestId;
        private AudioTrack track;

        /**
         * Runs on the caller's thread: creates the track, applies the volume and starts it before
         * any data arrives, keeping its own reference for cleanup.
         */
        public OnlinePlayerThread(Speak speak) {
            this.data = speak.getDataQueue();
            this.dialogReQuestId = speak.getDialogReQuestId();
            audioTrack = TTSPlayer.this.getAudioTrack();
            setAudioTrackVolume(volume);
            audioTrack.play();
            track = audioTrack;
        }

        @Override
        public void stopPlay() {
            // Clearing drops pending buffers, and the interrupt wakes a blocked poll with an
            // InterruptedException, which the catch turns into the end of the loop.
            data.clear();
            interrupt();
        }

        @Override
        public void run() {
            boolean isStart = true;
            while (true) {
                try {
                    // Null means nothing arrived within 10 seconds.
                    short[] buffer = data.poll(10, TimeUnit.SECONDS);
                    if (isStart) {
                        // Checked once, after the first buffer or timeout: playback is skipped
                        // unless the dialog request is current or a follow-up is listening, and in
                        // that case PLAYING is never sent.
                        if (!TTSPlayer.this.isCallbackState(dialogReQuestId) && !FollowupManager.getInstance().isFollowupListening()) {
                            Log.i(TAG, "not need play,and return");
                            break;
                        }
                        TTSPlayer.this.setPlayState(PlayState.PLAYING);
                        Log.i(TAG, "tts start");
                        isStart = false;
                    }
                    // An empty array is the normal end of speech; a null from the timeout is
                    // logged as an error before leaving.
                    if (buffer == null || buffer.length <= 0) {
                        if (buffer == null) {
                            Log.w(TAG, "data is error");
                        }
                        break;

                    }
                    // A negative return is an AudioTrack error code and stops playback.
                    int r = track.write(buffer, 0, buffer.length);
                    if (r < 0) {
                        Log.w(TAG, "write  failed" + r);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            // COMPLETED is sent only while this is still the current player thread and the dialog
            // request is still current or the id is null.
            if(TTSPlayer.this.releaseTrack(this, track) && isCallbackState(dialogReQuestId)) {
                TTSPlayer.this.setPlayState(PlayState.COMPLETED);
            }

        }
    }

    private final class LocalPlayerThread extends BasePlayerThread {
        private InputStream inputStream;
        private String dialogRequestId;
        private AudioTrack track;

        /**
         * A null stream leaves track unset, and run then returns at once.
         */
        public LocalPlayerThread(InputStream inputStream, String dialogReQuestId) {
            this.inputStream = inputStream;
            this.dialogRequestId = dialogReQuestId;
            if (inputStream != null) {
                audioTrack = TTSPlayer.this.getAudioTrack();
                setAudioTrackVolume(volume);
                audioTrack.play();
                track = audioTrack;
            }
        }

        @Override
        void stopPlay() {
            // Only sets the interrupt flag, which the read loop checks between chunks, so a chunk
            // already read is still written.
            interrupt();
        }

        @Override
        public void run() {
            if (inputStream == null) return;
            if (isCallbackState(dialogRequestId)) {
                TTSPlayer.this.setPlayState(PlayState.PLAYING);
                Log.i(TAG, "tts start");
                // Written as 16-bit PCM, so each full 1024-byte chunk holds 512 samples, 32 ms at
                // 16 kHz.
                byte[] buffer = new byte[1024];
                int readCount;
                try {
                    // Stops at end of stream (-1), on a zero-length read and when stop interrupts it.
                    while (!isInterrupted() && (readCount = inputStream.read(buffer)) > 0) {
                        int write = track.write(buffer, 0, readCount);
                        if (write < 0) {
                            Log.w(TAG, "write  failed" + write);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "not need play,and return");
            }
            // Reached on the skipped-dialog path, at the end of the data and after a read failure,
            // so the stream is closed before the track is released.
            Util.closeQuietly(inputStream);
            if(TTSPlayer.this.releaseTrack(this, track) && isCallbackState(dialogRequestId)) {
                TTSPlayer.this.setPlayState(PlayState.COMPLETED);
            }
        }
    }

}
