package com.obbetia.ai.ourex.common.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.Util;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * Record loop that reads from the focused source and feeds the consumer. Focus moves between the
 * focused source, one pending requester and a stack of LTS sources waiting to resume.
 */
public class RecordThread extends Thread implements IAudioSink {
    private int readBufferSize = 2560;
    private IAudioSource requester;
    private Stack<IAudioSource> ltsStack;
    private boolean running = false;
    private volatile boolean breaking;
    private final Object lock = new Object();

    private IAudioSource focused;
    private final IDataConsumer consumer;

    private RecordWriter recordWriter;

    private static final String TAG = "RecordThread";
    private static final int SAMPLE_RATE_HZ = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; //单声道
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; //量化位数
    /**
     * 19,200,000 bytes at 16000 Hz, mono, 16-bit (32,000 bytes/s) is 600 s of audio per LTS file.
     */
    static final long RECORD_SAVE_MAX_SIZE = 19200000L;

    public RecordThread(IDataConsumer consumer) {
        this.consumer = consumer;
        ltsStack = new Stack<>();
        focused = null;
        breaking = false;
        if(Util.fullLogEnabled()) {
            recordWriter = RecordWriter.getInstance();
            Log.d("moks log","moks RecordThread getInstance");
        } else {
            RecordWriter.deleteAllFiles();
        }
    }

    public void setReadBufferSize(int size) {
        readBufferSize = size;
    }

    public void setRecordWriter(RecordWriter recordWriter) {
        this.recordWriter = recordWriter;
    }

    @Override
    public void run() {
        running = true;
        try {
            while (!breaking) {
                // A fresh array on each pass, because the consumer receives the array itself.
                byte[] buffer = new byte[readBufferSize];
                try {
                    if (read(buffer, 0, readBufferSize)) {
                        consumer.fill(buffer);
                        if (recordWriter != null) {
                            // The writer queues its own copy, so the data it saves is independent
                            // of what the consumer does with buffer.
                            byte[] item = new byte[readBufferSize];
                            System.arraycopy(buffer, 0, item, 0, buffer.length);
                            recordWriter.addRecordItem(item, false);
                        }
                    } else {
                        // With nothing focused, or the source not recording, back off 30 ms
                        // instead of spinning.
                        TimeUnit.MILLISECONDS.sleep(30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sources are released only after breaking() ends the loop.
            releaseAudioSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        running = false;
    }

    private boolean read(byte[] buffer, int offset, int length) {
        //Record audio data from current audio source.
        IAudioSource source;
        synchronized (lock) {
            source = focused;
        }
        // Reads outside the lock: a source calls onFocusReleased, which takes the lock, while
        // holding its own lock, which its read takes too.
        if (source != null && source.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            source.read(buffer, offset, length);
            return true;
        } else {
            return false;
        }
    }

    private void releaseAudioSource() {
        if (requester != null) {
            requester.release();
        }
        if (focused != null) {
            focused.release();
        }
        while (!ltsStack.isEmpty()) {
            IAudioSource as = ltsStack.pop();
            as.release();
        }
    }

    @Override
    public void start() {
        if (!running) {
            super.start();
        }
    }

    void breaking() {
        this.breaking = true;
        if (recordWriter != null) {
            recordWriter.release();
        }
    }

    public void release() {
        breaking();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public IAudioSource getFocused() {
        return focused;
    }

    @Override
    public boolean requestFocusOn(IAudioSource source) {
        Log.i(TAG, "requestFocusOn");
        if (breaking) {
            return false;
        }
        synchronized (lock) {
            if(requester != null){
                Log.w(TAG,"Last requester audio source can't gain focus" +
                        " because has new audio source request focus");
            }
            // Hand-over is deferred: the focused source is asked to release, and focus moves when
            // it calls onFocusReleased. A newer request overwrites an older pending requester.
            if (focused != null) {
                // If current audio source works normally may release focus soon otherwise will keep
                // working. It will call onFocusReleased() finally and audio dispatch to new one.
                this.requester = source;
                this.focused.shouldReleaseFocus(this);
            } else {
                // jump directly
                this.requester = source;
                this.onFocusReleased(null);
            }
        }
        // Runs after the lock, so focused may already be the new source when it is checked here.
        if (recordWriter != null && focused!=null && !focused.isLTS()) {
            //new音源的时候生成一份other录音
            recordWriter.newOtherRecordSaveFile();
        }
        return true;
    }

    @Override
    public void onFocusReleased(IAudioSource source) {
        //Jump to focus new applicant's audio source.
        Log.i(TAG, "onFocusReleased");
        if (breaking) {
            return;
        }
        synchronized (lock) {
            // Most of the time the focused==source
            if ((source == null || focused == source) && requester != null) {
                focused = null;
                // LTS release focus should push to stack
                if (source != null && source.isLTS()) {
                    ltsStack.push(source);
                }

                // If the requester cannot take focus, fall back to the most recently stacked LTS
                // source.
                if(!transferFocus(requester)){
                    //try next lts
                    focusLastLTS();
                }
                requester = null;
            } else if (source != null && requester == null) {
                // No new requester, just a LTS request stop working
                if(ltsStack.contains(source)) {
                    ltsStack.remove(source);
                }

                if (focused == source) {
                    focused = null;
                    // Resume focus from LTS stack.
                    focusLastLTS();
                }
            }
        }
    }

    private boolean transferFocus(IAudioSource as) {
        //Change next audio source focus.
        if(as.canGainFocus() && !as.isFocused()){
            if(configureSource(as) && as.onFocused(this)) {
                focused = as;
                return true;
            }
        }
        return false;
    }

    private boolean configureSource(IAudioSource as){
        // The minimum is rounded up to the next multiple of
        // readBufferSize and always ends up above it. Example: a minimum of 1280 with reads of
        // 2560 gives 2560, and a minimum of 2560 gives 5120.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
        bufferSize = (bufferSize/readBufferSize+ 1) * readBufferSize;
        return as.configure(SAMPLE_RATE_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
    }

    private void focusLastLTS() {
        // Get next available entry from LTS stack
        while (focused == null && !ltsStack.isEmpty()){
            IAudioSource as = ltsStack.pop();
            transferFocus(as);
        }
        if (focused == null) {
            Log.i(TAG, "Resume focus form LTS stack failed, No audio source working");
        }
        // The open "other" recording is closed whenever focus falls back to the stack.
        if (recordWriter != null) {
            recordWriter.requestOtherRecordClose();
        }
    }
}
