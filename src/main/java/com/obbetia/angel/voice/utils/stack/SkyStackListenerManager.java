/*
 * Polls the foreground activity on a main-thread Handler. listenerStack posts one Runnable that
 * reads the top activity, looks up the pid of the process named after its package, and hands both
 * to the callback. The Runnable then reposts itself CHECK_PERIOD ms later. stopListenerStack
 * clears the flag and removes any queued run, which ends the loop.
 */
package com.obbetia.angel.voice.utils.stack;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.TopActivityInfo;

import java.util.List;

/**
 * Checks the top activity (and its process id) every CHECK_PERIOD ms on the main thread and
 * hands it to the callback, from listenerStack() until stopListenerStack().
 */
public class SkyStackListenerManager {

    private static final String TAG = "SkyStackListenerManager";
    public static final long CHECK_PERIOD = 3000;

    public interface StackListenerManager {
        void isStackTop(TopActivityInfo activityInfo, int topPid);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StackListenerManager mCallback;
    private boolean mListening;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            // A run that is already dequeued when stopListenerStack is called exits here without
            // rescheduling.
            if (!mListening) {
                return;
            }
            try {
                TopActivityInfo info = SysUtils.getTopActivityInfo(mContext);
                // A check with no package name, or with no callback set, is skipped, but polling
                // goes on.
                if (mCallback != null && info.packageName != null) {
                    mCallback.isStackTop(info, getPid(info.packageName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rescheduling sits after the try, so an exception in one check does not end the
            // polling.
            mHandler.postDelayed(this, CHECK_PERIOD);
        }
    };

    public SkyStackListenerManager(Context context) {
        // Keeping the application context when there is one stops the manager from holding an
        // activity alive.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setStackListenerManagerCallback(StackListenerManager callback) {
        mCallback = callback;
    }

    public void listenerStack() {
        Log.d(TAG, "listenerStack: ");
        // The guard keeps repeated calls from queueing a second copy of mCheck, which would double
        // the polling rate.
        if (!mListening) {
            mListening = true;
            mHandler.post(mCheck);
        }
    }

    public void stopListenerStack() {
        mListening = false;
        mHandler.removeCallbacks(mCheck);
    }

    /**
     * The pid of the package's process, -1 when it is not running.
     */
    private int getPid(String packageName) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matching is on process name, so a package running under another process name
                // gives -1.
                if (packageName.equals(process.processName)) {
                    return process.pid;
                }
            }
        }
        return -1;
    }
}
