/*
 * Watches whether one package's activity is on top of the running tasks, and tells registered
 * callbacks once it no longer is. getInstance keeps one helper per package name. addCallback
 * registers a callback and starts a polling thread if none is running. That thread checks every
 * two seconds. On the first check that is not a positive match, postOnExit empties the list and
 * marks the thread inactive under the helper's monitor, then notifies a snapshot of the callbacks.
 */
package com.obbetia.ai.ourex.common;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopAPPHelper {
    public static final String TAG = TopAPPHelper.class.getSimpleName();
    /**
     * Shared by all packages and guarded by the class lock in getInstance; entries are never
     * removed.
     */
    private static HashMap<String, TopAPPHelper> topAPPHelpers = new HashMap<>();
    private final String packageName;
    private final List<Callback> callbacks = new ArrayList<>();
    /**
     * Guarded by this helper's monitor; it keeps addCallback from starting a second thread while
     * one is polling.
     */
    private boolean threadActive;

    private TopAPPHelper(String packageName) {
        this.packageName = packageName;
    }

    public synchronized static TopAPPHelper getInstance(@NonNull String packageName) {
        if (topAPPHelpers.containsKey(packageName)) {
            return topAPPHelpers.get(packageName);
        }
        TopAPPHelper topAPPHelper = new TopAPPHelper(packageName);
        topAPPHelpers.put(packageName, topAPPHelper);
        return topAPPHelper;
    }

    public synchronized void addCallback(final Context context, Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (!threadActive) startCheck(context);
    }

    /**
     * Returns 1 when the top task's activity belongs to packageName and 0 when another package is
     * on top. It returns -1 when the service is missing or the lookup throws, for example when
     * there are no running tasks.
     */
    private int isTopAPP(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return -1;
            ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);
            return packageName.equals(rti.topActivity.getPackageName()) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void startCheck(final Context context) {
        threadActive = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                } while (isTopAPP(context) > 0);
                Log.d(TAG, "app exit:" + packageName);
                // Callbacks are dropped when notified. To watch the next session, add them
                // again, which starts a new thread.
                postOnExit();
            }
        }).start();
    }

    private void postOnExit() {
        List<Callback> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(callbacks);
            callbacks.clear();
            threadActive = false;
        }
        // Callbacks run on the polling thread outside the lock, so a callback may call addCallback
        // again without deadlock.
        for (Callback callback : snapshot) {
            callback.onExit();
        }
    }

    public interface Callback {
        public void onExit();
    }
}
