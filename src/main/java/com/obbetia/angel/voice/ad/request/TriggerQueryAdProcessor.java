/*
 * Tracks whether a triggered ad query is pending and collects callbacks that receive the ad it
 * finds. Every method is synchronized on the instance, so the flag and the listener list change
 * together across threads. The expected order is start, then add listeners, notify, and end; end
 * clears the flag and drops all listeners.
 */
package com.obbetia.angel.voice.ad.request;

import android.util.Log;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.ad.request.bean.QueryAdBean;
import com.obbetia.angel.voice.utils.listener.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

class TriggerQueryAdProcessor {

    private static final String TAG = "TriggerQueryAdProcessor";

    private boolean isPendingTriggerQueryAd = false;
    @Nullable
    private List<SimpleCallback<QueryAdBean>> triggerQueryAdListener;

    public synchronized void triggerQueryAdStart() {
        isPendingTriggerQueryAd = true;
    }

    public synchronized boolean hasPendingTriggerQueryAd() {
        return isPendingTriggerQueryAd;
    }

    /**
     * Clearing the listeners here means callbacks added for one trigger are not notified by the
     * next.
     */
    public synchronized void triggerQueryAdEnd() {
        isPendingTriggerQueryAd = false;
        releaseTriggerQueryAdListener();
    }

    /**
     * A null listener is ignored, and one already present by equals is not added again. The list
     * is created on first add.
     */
    public synchronized void addTriggerQueryAdListener(@Nullable SimpleCallback<QueryAdBean> triggerQueryAdListener) {
        if (triggerQueryAdListener == null) {
            return;
        }
        if (this.triggerQueryAdListener == null) {
            this.triggerQueryAdListener = new ArrayList<>();
        }
        if (!this.triggerQueryAdListener.contains(triggerQueryAdListener)) {
            this.triggerQueryAdListener.add(triggerQueryAdListener);
        }
    }

    public synchronized void releaseTriggerQueryAdListener() {
        if (this.triggerQueryAdListener != null) {
            this.triggerQueryAdListener.clear();
            this.triggerQueryAdListener = null;
        }
    }

    /**
     * A null ad only logs, and the listeners stay registered for a later notify. Notifying does
     * not remove listeners, and callbacks run while this object's lock is held.
     */
    public synchronized void notifyTriggerQueryAdListener(@Nullable QueryAdBean queryAdBean) {
        if (queryAdBean == null) {
            Log.d(TAG, "notifyTriggerQueryAdListener: not find");
            return;
        }
        if (this.triggerQueryAdListener != null) {
            Log.d(TAG, "notifyTriggerQueryAdListener: size = " + this.triggerQueryAdListener.size());
            for (SimpleCallback<QueryAdBean> listener : triggerQueryAdListener) {
                listener.onResult(queryAdBean);
            }
        }
    }
}
