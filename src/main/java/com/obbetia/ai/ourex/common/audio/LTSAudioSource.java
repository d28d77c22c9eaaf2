/*
 * A microphone AudioSource, flagged as LTS, that follows USB microphones being plugged in and out.
 * Construction registers a USB attach and detach receiver. Attaching a device that
 * Util.isMicrophone accepts posts focusRequester, which waits in 500 ms steps until the stored
 * sink has no focused source or an LTSAudioSource. It then drops its own focus and asks that sink
 * to focus on it again. Detaching cancels a pending request and releases focus. release stops both
 * and unregisters the receiver.
 */
package com.obbetia.ai.ourex.common.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.common.utils.Util;

public class LTSAudioSource extends AudioSource {
    private Context context;
    private Handler handler;
    private static final int DELAY_MILLS = 500;
    private boolean released = false;

    public LTSAudioSource(Context context) {
        super(MediaRecorder.AudioSource.MIC, true);
        this.context = context;
        // Handler() binds to the constructing thread's looper, so construction must happen on a
        // thread that has one; the retries run there.
        handler = new Handler();
        registerReceiver();
    }

    @Override
    public boolean canGainFocus() {
        // Only release turns this false; the base acceptFocus flag is not consulted.
        return !released;
    }

    @Override
    public void read(@NonNull byte[] buffer, int offsetInBytes, int sizeInBytes) {
        // Reads only while recording; otherwise the buffer is left unchanged.
        synchronized (lock) {
            if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.read(buffer, offsetInBytes, sizeInBytes);
            }
        }
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacks(focusRequester);
        context.unregisterReceiver(mUsbReceiver);
        super.release();
    }

    @Override
    public boolean onFocused(IAudioSink sink) {
        boolean success = super.onFocused(sink);
        // The sink is kept even when starting the record failed, which gives focusRequester a sink
        // to ask again on the next attach.
        this.sink = sink;
        return success;
    }

    private Runnable focusRequester = new Runnable() {
        @Override
        public void run() {
            if (released) return;//invoked after release
            // This also matches this instance itself. When it already holds focus, it releases
            // first so requestFocusOn starts a fresh record. With no sink yet, it keeps retrying
            // every 500 ms until release removes it.
            if (sink != null &&
                    (sink.getFocused() == null || sink.getFocused() instanceof LTSAudioSource)) {
                if (focused)
                    shouldReleaseFocus(sink);
                sink.requestFocusOn(LTSAudioSource.this);
            } else {
                handler.postDelayed(focusRequester, DELAY_MILLS);
            }
        }
    };

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                if (isMicrophoneDevice(intent)) {
                    handler.post(focusRequester);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if (isMicrophoneDevice(intent)) {
                    handler.removeCallbacks(focusRequester);
                    // Releases through the stored sink, which is notified through onFocusReleased.
                    shouldReleaseFocus(sink);
                }
            }
        }

    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(mUsbReceiver, filter);
    }

    private boolean isMicrophoneDevice(Intent intent) {
        if (intent == null) return false;
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        return Util.isMicrophone(device);
    }
}
