/*
 * Records microphone audio to a file as raw PCM, using two threads that share one queue and one
 * running flag. startRecorder creates the AudioRecord, prepares the target file, sets the flag,
 * then starts ReadThread, which pulls chunks from the recorder into the queue. It also starts
 * WriteThread, which takes chunks off the queue and appends them to the file. Recording ends when
 * stopRecorder clears the flag, when a read fails, or when either thread sees that maxTime
 * milliseconds have passed since the start time. The reader stops and releases the recorder, and
 * the writer closes the file.
 */
package com.obbetia.ai.ourex.diagnose.index.vm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyRecorder {

    private final String TAG = MyRecorder.class.getSimpleName();

    /**
     * Set by getRecordFromMIC and read by ReadThread as both its buffer size and its read length;
     * being static, it holds the value from the most recent getRecordFromMIC call across all
     * instances.
     */
    private static int bufferSizeInBytes = 0;

    /**
     * Shared with both threads: stopRecorder clears it, and either thread clears it on timeout,
     * and the reader also clears it on a failed read.
     */
    private volatile AtomicBoolean mAtbIsRecording = new AtomicBoolean(false);

    /**
     * Unbounded hand-off from reader to writer, so a slow file write never stalls the microphone
     * reads.
     */
    private LinkedBlockingDeque<byte[]> mBytesQueue = new LinkedBlockingDeque<>();

    /**
     * Read only inside getRecordFromMIC, so changes to these public settings apply from the next
     * startRecorder call.
     */
    public int sampleRateInHz = 16000;
    public int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int audioSource = MediaRecorder.AudioSource.MIC;

    private AudioRecord mAudioRecord;


    /**
     * Returns true once both threads are running; false if the recorder cannot be built, the
     * directory cannot be made, the file cannot be opened, or a reader is still alive; maxTime is
     * in milliseconds from the moment this method is entered.
     */
    public boolean startRecorder(String path, String fileName, long maxTime) {
        final long startTime = System.currentTimeMillis();
        // On the first call mAudioRecord is null, so the check short-circuits before readThread is
        // touched.
        if (mAudioRecord == null || !readThread.isAlive()) {
            mAudioRecord = getRecordFromMIC();
            if (mAudioRecord == null) {
                Log.d(TAG, "recorder create fail 1");
                return false;
            } else {
                Log.d(TAG, "recorder create success 1");

                File filePath = new File(path);
                if (!filePath.exists()) {
                    if (filePath.mkdirs()) {
                        Log.d(TAG, "create file success 3");
                    } else {
                        Log.d(TAG, "create file fail 3" + path);
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        mAudioRecord = null;
                        return false;
                    }
                }

                // Deleting first makes the output start at length zero; opening an existing file
                // in "rw" mode would overwrite from offset 0 and leave stale trailing bytes.
                File file = new File(path + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }

                Log.d(TAG, "file name = " + file.getAbsoluteFile());

                RandomAccessFile randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile(file, "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mAudioRecord.release();
                    mAudioRecord = null;
                    return false;
                }

                // Must be set before either thread starts, or both loops would exit on their first
                // check.
                mAtbIsRecording.set(true);

                Log.d(TAG, "debug recorder start");
                readThread = new ReadThread(mAudioRecord, mBytesQueue, mAtbIsRecording, startTime, maxTime);
                readThread.start();

                writeThread = new WriteThread(mBytesQueue, randomAccessFile, mAtbIsRecording, startTime, maxTime);
                writeThread.start();
                return true;
            }
        } else {
            Log.i(TAG, "recorder create fail 2");
            return false;
        }

    }

    /**
     * Tied to the reader thread because it owns the recorder lifecycle; the writer may still be
     * running when this returns true.
     */
    public boolean isStoped() {
        if (mAudioRecord == null || !readThread.isAlive()) {
            return true;
        }
        return false;
    }

    /**
     * Only signals; the reader exits after its current read returns, and the writer after its
     * current take returns a chunk.
     */
    public void stopRecorder() {
        mAtbIsRecording.set(false);
    }

    private static class WriteThread extends Thread {
        private String TAG = WriteThread.class.getSimpleName();

        private LinkedBlockingDeque<byte[]> mQueue;
        private RandomAccessFile mFile;
        private volatile AtomicBoolean mIsRunning;
        private long mStartTime;
        private long mMaxTime;

        public WriteThread(LinkedBlockingDeque<byte[]> queue,
                           RandomAccessFile file,
                           AtomicBoolean isRunning,
                           long startTime,
                           long maxTime) {
            this.mQueue = queue;
            this.mFile = file;
            this.mIsRunning = isRunning;
            this.mStartTime = startTime;
            this.mMaxTime = maxTime;
        }

        @Override
        public void run() {
            try {
                while (mIsRunning.get()) {

                    // take blocks until a chunk arrives; the empty chunk queued by the reader
                    // writes nothing and just lets the flag check run.
                    mFile.write(mQueue.take());

                    // The writer enforces the same limit on its own, using the shared start time.
                    if (System.currentTimeMillis() - mStartTime > mMaxTime) {
                        Log.d(TAG, "超过了" + mMaxTime + " 毫秒");
                        mIsRunning.set(false);
                        break;
                    }
                    Log.d("MyRecorder", "写入");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // the file may not have been opened
                if (mFile != null) {
                    try {
                        mFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static class ReadThread extends Thread {

        private String TAG = ReadThread.class.getSimpleName();

        private AudioRecord mAudioRecord;
        private LinkedBlockingDeque<byte[]> mQueue;
        private volatile AtomicBoolean mIsRunning;
        private long mStartTime;
        private long mMaxTime;

        public ReadThread(AudioRecord audioRecord,
                          LinkedBlockingDeque<byte[]> queue,
                          AtomicBoolean isRunning,
                          long startTime,
                          long maxTime) {
            this.mAudioRecord = audioRecord;
            this.mQueue = queue;
            this.mIsRunning = isRunning;
            this.mStartTime = startTime;
            this.mMaxTime = maxTime;
        }

        @Override
        public void run() {
            // One buffer is reused for every read, which is why each result is copied into its own
            // array before queuing.
            byte[] buffer = new byte[bufferSizeInBytes];
            mAudioRecord.startRecording();
            try {
                while (mIsRunning.get()) {
                    // read returns the byte count or a negative error code; zero or less ends the
                    // session.
                    long buflen = mAudioRecord.read(buffer, 0, bufferSizeInBytes);
                    if (buflen <= 0) {
                        Log.d(TAG, "debug read buf ret <= 0 :" + buflen);
                        mIsRunning.set(false);
                        // an empty chunk wakes the writer so it sees the cleared flag
                        mQueue.put(new byte[0]);
                        break;
                    }
                    byte[] chunk = new byte[(int) buflen];
                    System.arraycopy(buffer, 0, chunk, 0, (int) buflen);
                    mQueue.put(chunk);
                    // With maxTime 10000, the first chunk queued more than 10000 ms after
                    // startTime is kept and the loop then stops.
                    if (System.currentTimeMillis() - mStartTime > mMaxTime) {
                        Log.d(TAG, "超过了" + mMaxTime + " 毫秒");
                        mIsRunning.set(false);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including exceptions, so the recorder is always stopped
                // and released here.
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
                Log.d(TAG, "recorder stopped");
            }
        }
    }

    private AudioRecord getRecordFromMIC() {
        // Negative values are error codes; they skip construction below and go to the error log.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        Log.d(TAG, "bufferSizeInBytes:" + bufferSizeInBytes);
        // Raises small positive sizes to 4096 bytes; at 16000 Hz and 2 bytes per sample that is
        // 2048 samples, 128 ms per channel.
        if (bufferSizeInBytes > 0 && bufferSizeInBytes < 0x1000/* 4096 */) {
            bufferSizeInBytes = 0x1000;
        }
        AudioRecord audioRecord = null;
        if (bufferSizeInBytes > 0) {
            audioRecord = new AudioRecord(audioSource,
                    sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
            // A failed construction can yield an uninitialized object rather than an exception, so
            // state is checked.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord = null;
            } else {
                return audioRecord;
            }
        }
        if (audioRecord == null) {
            // Only the log message differs between the ERROR code and other failures.
            if (bufferSizeInBytes == AudioRecord.ERROR) {
                Log.e(TAG, "have not find hardware is wrong!");
            } else {
                Log.e(TAG, "audio recorder is failed!");
            }
        }
        return audioRecord;
    }

    private ReadThread readThread;
    private WriteThread writeThread;

}
