/*
 * Wraps an android.media.AudioRecord that exists only while a sink holds focus on this source.
 * configure stores the format, and onFocused builds and starts a new record with it. read pulls
 * samples while the record is recording, and shouldReleaseFocus or release frees the record and
 * tells a sink. A ReentrantLock serializes record creation, reads and release. The requestRelease
 * flag is set without the lock, so state queries and reads act stopped at once while release waits
 * for that lock.
 */
package com.obbetia.ai.ourex.common.audio;

import android.media.AudioRecord;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioSource implements IAudioSource {
    public static final String TAG = AudioSource.class.getSimpleName();
    protected final Lock lock = new ReentrantLock();
    protected int channelConfig;
    protected int audioFormat;
    protected int bufferSizeInBytes;
    /**
     * Set by release and cleared by onFocused; getState, getRecordingState and read treat the
     * source as stopped while it is set.
     */
    private boolean requestRelease;
    protected boolean focused;
    protected IAudioSink sink;
    protected AudioRecord record;
    protected int audioSource;
    protected int sampleRate;
    protected boolean acceptFocus;
    protected boolean isLTS;

    public AudioSource(int audioResource, boolean isLTS) {
        audioSource = audioResource;
        this.isLTS = isLTS;
        focused = false;
        record = null;
        acceptFocus = true;
    }

    @Override
    public boolean configure(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        this.sampleRate = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.bufferSizeInBytes = Math.max(bufferSizeInBytes, getMinBufferSize());

        return true;
    }

    @Override
    public int getState() {
        return record != null && !requestRelease ? record.getState() : AudioRecord.STATE_UNINITIALIZED;
    }

    @Override
    public int getRecordingState() {
        return record != null && !requestRelease ? record.getRecordingState() : AudioRecord.RECORDSTATE_STOPPED;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getChannelConfig() {
        return channelConfig;
    }

    @Override
    public int getAudioFormat() {
        return audioFormat;
    }

    @Override
    public int getBufferSize() {
        return bufferSizeInBytes;
    }

    @Override
    public void read(@NonNull byte[] buffer, int offset, int length) {
        lock.lock();
        try {
            if (record != null
                    && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                    && !requestRelease) {
                record.read(buffer, offset, length);
            }
        } catch (Exception e) {
            Log.w(TAG, "read fail " + e);
        } finally {
            lock.unlock();
        }
    }


    @Override
    public void shouldReleaseFocus(IAudioSink focusedNextSink) {
        lock.lock();
        try {
            if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.release();
            }
            if (focusedNextSink != null) {
                focusedNextSink.onFocusReleased(this);
            }
            focused = false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean onFocused(IAudioSink focusedSink) {
        if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return true;
        }
        boolean result = false;
        lock.lock();
        try {
            requestRelease = false;
            // Each successful focus builds a fresh record from the configured values, so configure
            // must be called first.
            record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.startRecording();
                Log.i(TAG, "onFocused: startRecording");
            }
            focused = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            if (focused) {
                sink = focusedSink;
                result = true;
            } else {
                // A record that did not start is released here and focus is refused.
                record.release();
                result = false;
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public boolean canGainFocus() {
        return acceptFocus;
    }

    @Override
    public boolean isLTS() {
        return isLTS;
    }


    /**
     * Unlike shouldReleaseFocus, this notifies the sink stored by onFocused.
     */
    private void releaseRecord() {
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.release();
        }
        if (sink != null) {
            sink.onFocusReleased(this);
        }
    }

    @Override
    public void release() {
        requestRelease = true;
        try {
            // Waits at most 200 ms for a read or focus change that holds the lock; after that it
            // releases without the lock. If the wait is interrupted, nothing is released.
            if (lock.tryLock(200, TimeUnit.MILLISECONDS)) {
                try {
                    releaseRecord();
                } finally {
                    lock.unlock();
                }
            } else {
                Log.d(TAG, "release get lock timeout");
                releaseRecord();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "AudioRecord: release");
    }

    /**
     * Only canGainFocus reads this flag; onFocused does not refuse focus when it is false.
     */
    public void setAcceptFocus(boolean accept) {
        this.acceptFocus = accept;
    }

    private int getMinBufferSize() {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }
}
