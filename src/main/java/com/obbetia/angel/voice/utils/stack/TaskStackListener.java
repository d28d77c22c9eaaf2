/*
 * Process-wide singleton that turns the manager's polling callback into Observable notifications.
 * Each poll marks the object changed and passes the TopActivityInfo to every observer, dropping
 * the pid. The context of the first getInstance call creates the manager; later contexts are
 * ignored.
 */
package com.obbetia.angel.voice.utils.stack;

import android.content.Context;

import com.obbetia.angel.voice.utils.TopActivityInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * One watcher of the top activity for the whole app: its observers get each TopActivityInfo that
 * SkyStackListenerManager finds. Watching starts with the first observer.
 */
public class TaskStackListener extends Observable implements SkyStackListenerManager.StackListenerManager {

    private static volatile TaskStackListener sInstance;
    private final SkyStackListenerManager mManager;

    private TaskStackListener(Context context) {
        mManager = new SkyStackListenerManager(context);
        mManager.setStackListenerManagerCallback(this);
    }

    public static TaskStackListener getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TaskStackListener.class) {
                if (sInstance == null) {
                    sInstance = new TaskStackListener(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        // Called on every add; the manager's own guard stops polling from starting twice. Removing
        // observers never stops it.
        mManager.listenerStack();
    }

    @Override
    public void isStackTop(TopActivityInfo activityInfo, int topPid) {
        // Observable delivers nothing unless setChanged comes before each notify.
        setChanged();
        notifyObservers(activityInfo);
    }
}
