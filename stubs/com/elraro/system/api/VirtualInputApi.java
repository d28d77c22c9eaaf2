package com.elraro.system.api;

import android.app.Instrumentation;
import android.content.Context;

/**
 * Stand-in for the TV system SDK's key and touch injection: a key click is sent as that Android
 * key code through Instrumentation (on a worker thread, as injection may not run on the main
 * thread). The stand-in has no touch screen: touches do nothing.
 */
public class VirtualInputApi {

    public VirtualInputApi(Context context) {
    }

    public void clickKey(final int keyCode) {
        new Thread(() -> {
            try {
                new Instrumentation().sendKeyDownUpSync(keyCode);
            } catch (RuntimeException e) {
                // no window to take the key
            }
        }, "VirtualInputApi").start();
    }

    public void touch(float[] from, float[] to, int duration) {
    }

    public void touchDown() {
    }

    public void touchUp() {
    }
}
