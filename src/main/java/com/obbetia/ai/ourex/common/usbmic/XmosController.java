/*
 * XMOS implementation that drives the mic's LED from voice events and runs the version query and
 * firmware upgrade through CmdConnection. LED changes are posted to a lazily created background
 * HandlerThread. Each event first cancels any pending LED change, so only the newest state is
 * applied: enabling wakeup mode goes dark, disabling it goes bright, speech start flickers and
 * speech end goes dark.
 */
package com.obbetia.ai.ourex.common.usbmic;

import android.os.Handler;
import android.os.HandlerThread;

import com.obbetia.ai.ourex.common.utils.CmdConnection;

public class XmosController implements IUsbMicController {
    private final Object lock = new Object();
    private HandlerThread ht;
    private volatile Handler handler;

    /**
     * Double-checked creation under the lock; handler is volatile, so another thread never sees a
     * handler whose looper thread has not yet started.
     */
    private void initHandlerThread() {
        if (ht == null || handler == null) {
            synchronized (lock) {
                if (ht == null || handler == null) {
                    ht = new HandlerThread("XmosControllerBackgroundWorker");
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
    }

    /**
     * Removes only queued runs; a runnable already executing on the worker still completes.
     */
    private void removeAllCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(switchToBrigthStatus);
            handler.removeCallbacks(switchToDarkStatus);
            handler.removeCallbacks(switchToFlickerStatus);
        }
    }

    private Runnable switchToFlickerStatus = new Runnable() {
        @Override
        public void run() {
            CmdConnection.get().switchLEDStatus_Xmos(CmdConnection.LED_STATUS_FLICKER);
        }
    };

    private Runnable switchToBrigthStatus = new Runnable() {
        @Override
        public void run() {
            CmdConnection.get().switchLEDStatus_Xmos(CmdConnection.LED_STATUS_BRIGTH);
        }
    };

    private Runnable switchToDarkStatus = new Runnable() {
        @Override
        public void run() {
            CmdConnection.get().switchLEDStatus_Xmos(CmdConnection.LED_STATUS_DARK);
        }
    };

    @Override
    public boolean handleWakeupModeEnable(boolean enable) {
        initHandlerThread();
        removeAllCallbacks();
        if (enable) {
            handler.post(switchToDarkStatus);
        } else {
            handler.post(switchToBrigthStatus);
        }
        return true;
    }

    @Override
    public String getVersion() {
        return CmdConnection.get().queryVersion_Xmos();
    }

    @Override
    public boolean updateVersion(String path) {
        // On a successful write, switches the channel and then blocks the caller for five seconds;
        // a failed write returns false at once without either step.
        if (CmdConnection.get().writeUpgrade_Xmos(path)) {
            CmdConnection.get().channelSwitch_to_2_Xmos();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }

    }


    @Override
    public boolean handleOnBeginningOfSpeech() {
        initHandlerThread();
        removeAllCallbacks();
        handler.post(switchToFlickerStatus);
        return true;
    }


    @Override
    public boolean handleOnEndOfSpeech() {
        initHandlerThread();
        removeAllCallbacks();
        handler.post(switchToDarkStatus);
        return true;
    }

    @Override
    public boolean handleOther(String key, Object args) {
        return false;
    }
}
