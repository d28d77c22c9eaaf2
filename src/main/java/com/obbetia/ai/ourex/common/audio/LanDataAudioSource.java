/*
 * Stands in for a recorder that a sink can pull from. feedRawData appends to a buffer only while
 * the source is focused. read blocks until the buffer holds the requested count and then removes
 * those bytes. Losing focus makes a waiting read return and causes later feeds to be dropped. lock
 * guards the buffer between the feeding thread and the reading thread.
 */
package com.obbetia.ai.ourex.common.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;

/**
 * Its audio comes from feedRawData instead of hardware, and read hands the bytes out in order. Bytes
 * are discarded from the buffer once read; offsetRawData marks the read position in the buffer.
 */
class LanDataAudioSource implements IAudioSource {
    private static final String TAG = LanDataAudioSource.class.getSimpleName();
    protected final Object lock = new Object();
    protected int channelConfig;
    protected int audioFormat;
    protected int bufferSizeInBytes;
    /**
     * Volatile because read polls it without the lock while focus changes on other threads.
     */
    protected volatile boolean focused;
    protected IAudioSink sink;
    protected int sampleRate;
    /**
     * Always 0 between reads, since read compacts the buffer each time.
     */
    private int offsetRawData;
    /**
     * Once true it stays true, so getRecordingState reports recording after the first accepted
     * feed even when the buffer is empty.
     */
    private volatile boolean rawDataFed;
    private ByteArrayOutputStream rawDataBuffer = new ByteArrayOutputStream();
    private Context context;

    LanDataAudioSource(Context context) {
        Log.d(TAG, "LanDataAudioSource");
        this.context = context;
        focused = false;
        offsetRawData = 0;
        rawDataBuffer.reset();
    }

    /**
     * rawData must not be null, since its length is read.
     */
    void feedRawData(byte[] rawData) {
        feedRawData(rawData, 0, rawData.length);
    }

    void feedRawData(byte[] rawData, int offset, int size) {
        // Bytes fed while not focused are dropped, not queued.
        if (!focused) {
            return;
        }
        synchronized (lock) {
            try {
                rawDataBuffer.write(rawData, offset, size);
                rawDataFed = true;
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean configure(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        Log.d(TAG, "configure: sampleRateInHz = " + sampleRateInHz + ", channelConfig = " + channelConfig + ", audioFormat = " + audioFormat + ", bufferSizeInBytes = " + bufferSizeInBytes);
        this.sampleRate = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        // Stored as given; unlike the microphone source, no minimum size is applied.
        this.bufferSizeInBytes = bufferSizeInBytes;
        return true;
    }

    @Override
    public int getState() {
        Log.d(TAG, "getState");
        // Always initialized, since there is no device to set up.
        return AudioRecord.STATE_INITIALIZED;
    }

    @Override
    public int getRecordingState() {
        int size = rawDataBuffer.size();
        Log.d(TAG, "getRecordingState : " + size);
        if (size > 0 || rawDataFed)
            return AudioRecord.RECORDSTATE_RECORDING;
        return AudioRecord.RECORDSTATE_STOPPED;
    }

    @Override
    public int getSampleRate() {
        Log.d(TAG, "getSampleRate");
        return sampleRate;
    }

    @Override
    public int getChannelConfig() {
        Log.d(TAG, "getChannelConfig");
        return channelConfig;
    }

    @Override
    public int getAudioFormat() {
        Log.d(TAG, "getAudioFormat");
        return audioFormat;
    }

    @Override
    public int getBufferSize() {
        Log.d(TAG, "getBufferSize");
        return bufferSizeInBytes;
    }

    @Override
    public void read(@NonNull byte[] buffer, int offsetInBytes, int sizeInBytes) {
        // Polls every 20 ms. Example: with 700 bytes buffered, a 320-byte read returns at once and
        // leaves 380, and the next one leaves 60. A third waits until feeds bring the buffer to
        // 320 bytes or focus is lost. If interrupted, it restores the flag and returns without
        // filling the buffer.
        try {
            // wait data
            while (focused && (rawDataBuffer.size() - offsetRawData) < sizeInBytes) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Focus lost while waiting ends the read and leaves the caller's buffer untouched.
        if (!focused) {
            return;
        }
        // Holding lock keeps feeds from appending between the copy and the reset, which would lose
        // those bytes.
        synchronized (lock) {
            // Copies the whole buffer, takes bytes from the offset, then keeps only the unread bytes.
            byte[] data = rawDataBuffer.toByteArray();
            System.arraycopy(data, offsetRawData, buffer, offsetInBytes, sizeInBytes);
            offsetRawData += sizeInBytes;
            rawDataBuffer.reset();
            rawDataBuffer.write(data, offsetRawData, data.length - offsetRawData);
            offsetRawData = 0;
        }
    }

    @Override
    public void shouldReleaseFocus(IAudioSink nextSink) {
        Log.d(TAG, "shouldReleaseFocus");
        // Notifies the given sink rather than the stored one. The buffered bytes are kept for a
        // later read.
        synchronized (lock) {
            if (nextSink != null) {
                nextSink.onFocusReleased(this);
            }
            focused = false;
        }
    }

    @Override
    public boolean onFocused(IAudioSink nextSink) {
        Log.d(TAG, "onFocused");
        // Always accepts, and bytes left over from before stay readable.
        focused = true;
        sink = nextSink;
        return true;
    }

    @Override
    public boolean isFocused() {
        Log.d(TAG, "isFocused");
        return focused;
    }

    @Override
    public boolean canGainFocus() {
        Log.d(TAG, "canGainFocus");
        return true;
    }

    @Override
    public boolean isLTS() {
        Log.d(TAG, "isLTS");
        return false;
    }

    @Override
    public void release() {
        Log.d(TAG, "release");
        // Clearing focus first lets a read that is waiting for data return and drops later feeds;
        // the stored sink is then told that focus is gone.
        focused = false;
        synchronized (lock) {
            if (sink != null) {
                sink.onFocusReleased(this);
            }
        }
    }

}
