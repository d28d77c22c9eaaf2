/*
 * Captures 16 kHz mono 16-bit PCM on a dedicated thread between startRecord and stopRecord.
 * startRecord creates and checks the AudioRecord on the caller's thread and reports creation
 * failures there. The worker thread reads 1280-byte chunks and hands them to every listener until
 * stopped or until a read fails, then stops and releases the recorder itself. Stopping only clears
 * the flag and the thread reference, so the worker ends after its current read.
 */
package com.obbetia.ai.ourex.solution.tenos.voiceprint;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on a thread of its own between startRecord
 * and stopRecord, handing each buffer to the listeners.
 */
public class TVSAudioRecorder {
    private static final String TAG = "TVSAudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Copy-on-write lets listeners be added while the worker thread iterates over the list.
     */
    private final List<IAudioRecordListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean recording;
    /**
     * The worker keeps running only while it is still this thread, so a quick stop followed by a
     * new start ends the old worker instead of having two deliver audio.
     */
    private volatile Thread recordThread;

    public void addAudioRecordListener(IAudioRecordListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecord() {
        // A second start while recording is a no-op.
        if (recording) {
            return;
        }
        // 1280 bytes is 640 samples, or 40 ms at 16000 samples per second × 2 bytes. The platform
        // minimum wins if it is larger.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 1280);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        } catch (Exception e) {
            Log.w(TAG, "startRecord: " + e.getMessage());
            for (IAudioRecordListener listener : listeners) {
                listener.onRecordCreateError();
            }
            return;
        }
        // A recorder that failed to initialise, for example because the microphone is busy, is
        // released at once and reported as a create error.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            for (IAudioRecordListener listener : listeners) {
                listener.onRecordCreateError();
            }
            return;
        }
        // Set before the thread starts so the loop condition holds on its first check.
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    audioRecord.startRecording();
                    for (IAudioRecordListener listener : listeners) {
                        listener.onRecordingStart();
                    }
                    byte[] data = new byte[1280];
                    while (recording && recordThread == Thread.currentThread()) {
                        // Blocks until data arrives; a negative value is an AudioRecord error
                        // code.
                        int len = audioRecord.read(data, 0, data.length);
                        if (len < 0) {
                            // A failed read ends this session and returns without onRecordingEnd;
                            // the finally block still stops and releases the recorder.
                            recording = false;
                            for (IAudioRecordListener listener : listeners) {
                                listener.onRecordingFailed();
                            }
                            return;
                        }
                        if (len > 0) {
                            for (IAudioRecordListener listener : listeners) {
                                // The same array is reused for every chunk, so a listener that
                                // keeps the audio must copy data before returning.
                                listener.onRecording(data, len);
                            }
                        }
                    }
                    for (IAudioRecordListener listener : listeners) {
                        listener.onRecordingEnd();
                    }
                } finally {
                    // stop throws IllegalStateException on a recorder that never started, and that
                    // is ignored so release still runs.
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    audioRecord.release();
                }
            }
        }, TAG);
        recordThread.start();
    }

    /**
     * Does not wait for the worker. The recorder is released on the worker thread after its
     * current read returns.
     */
    public synchronized void stopRecord() {
        recording = false;
        recordThread = null;
    }
}
