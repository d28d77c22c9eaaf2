/*
 * Turns pushed PCM chunks into listener callbacks on a worker thread. writeData queues byte
 * arrays, and the thread started by startRecord takes them in order and hands each one to
 * fireData. Status listeners hear END then BEGIN on each start and END on each stop. release stops
 * recording but keeps the data listeners, which only clearListeners removes.
 */
package com.obbetia.ai.ourex.solution.tenos.api.recorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class PcmAudioRecorderImpl extends BaseAudioRecorder {
    /**
     * Volatile so that the worker loop sees the false written by stopRecord.
     */
    protected volatile boolean isStartRecord = false;
    private Thread recordThread;
    private final List<IRecordStatusListener> recordStatusListeners = new CopyOnWriteArrayList<IRecordStatusListener>();
    private final LinkedBlockingDeque<byte[]> dataQueue = new LinkedBlockingDeque<byte[]>();

    /**
     * 录音状态
     */
    public enum RecordStatus {
        BEGIN, END
    }

    public interface IRecordStatusListener {
        void onRecordStatus(RecordStatus status);
    }

    @Override
    public void startRecord() {
        Thread previousThread = this.recordThread;
        if (previousThread != null) {
            previousThread.interrupt();
        }
        isStartRecord = true;
        // Drops any chunks written before this start, so a session only delivers audio queued
        // after it began.
        dataQueue.clear();
        // END is fired before BEGIN on every start, even the first, so each start also closes any
        // earlier session for status listeners.
        fireOnRecordStatus(RecordStatus.END);
        fireOnRecordStatus(RecordStatus.BEGIN);
        recordThread = new Thread() {
            @Override
            public void run() {
                while (isStartRecord) {
                    try {
                        // take blocks until a chunk arrives; an interrupt from stopRecord or from
                        // the next startRecord ends the wait and the loop.
                        byte[] data = dataQueue.take();
                        fireData(data);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        recordThread.start();
    }

    @Override
    public void stopRecord() {
        isStartRecord = false;
        dataQueue.clear();
        // END is fired even when no recording was running.
        fireOnRecordStatus(RecordStatus.END);
        Thread recordThread = this.recordThread;
        if (recordThread != null) {
            recordThread.interrupt();
        }
    }

    public void clearListeners() {
        super.release();
    }

    @Override
    public void release() {
        stopRecord();
    }

    public void writeData(byte[] data) {
        dataQueue.add(data);
    }

    public void addRecordStatusListener(IRecordStatusListener listener) {
        // There is no null or duplicate check here, so a listener added twice is notified twice.
        recordStatusListeners.add(listener);
    }

    public void removeRecordStatusListener(IRecordStatusListener listener) {
        recordStatusListeners.remove(listener);
    }

    private void fireOnRecordStatus(RecordStatus status) {
        for (IRecordStatusListener listener : recordStatusListeners) {
            listener.onRecordStatus(status);
        }
    }
}
