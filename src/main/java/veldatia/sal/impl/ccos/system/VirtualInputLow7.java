package veldatia.sal.impl.ccos.system;

import android.app.Instrumentation;
import android.util.Log;

import com.obbetia.framework.virtualinput.ObbetiaKeyMap;

/**
 * Key clicks on TV-OS below 7, which has no VirtualInputApi: the key's code is injected as a key
 * down and up (on a worker thread, as injection may not run on the main thread).
 */
public class VirtualInputLow7 {

    private static final String TAG = "SAL-Ccos-Input7";
    private static VirtualInputLow7 instance;

    public static synchronized VirtualInputLow7 getInstance() {
        if (instance == null) {
            instance = new VirtualInputLow7();
        }
        return instance;
    }

    public void invokeKey(final ObbetiaKeyMap.ObbetiaKey key) {
        new Thread(() -> {
            try {
                new Instrumentation().sendKeyDownUpSync(key.key_value());
            } catch (RuntimeException e) {
                Log.e(TAG, "invokeKey " + key + " failed: " + e);
            }
        }, "VirtualInputLow7").start();
    }
}
