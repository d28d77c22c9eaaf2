/*
 * Holds the voice ball's current and previous state and tells weakly referenced listeners when the
 * current state changes. Every method synchronizes on the manager, so state reads and transitions
 * from different threads are serialized. Listener callbacks run while that lock is held.
 */
package com.obbetia.angel.voice.ui.voiceball;

import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 唤醒浮标状态管理器
 */

public class VoiceBallStateManager {

    private static final String TAG = "VoiceBallStateManager";

    @NonNull
    private VoiceBallState mCurrentState = VoiceBallState.NONE;

    @NonNull
    private VoiceBallState mLastState = VoiceBallState.NONE;

    @NonNull
    private final ArrayList<WeakReference<StateChangeListener>> mListenerRefs = new ArrayList<>(0);

    public VoiceBallStateManager() {

    }

    public synchronized void resetState() {
        mLastState = VoiceBallState.NONE;
        mCurrentState = VoiceBallState.NONE;
    }

    public synchronized void transferTo(@NonNull VoiceBallState state) {
        // Moving to the state already held does nothing: the previous state is not updated and no
        // callback runs.
        if (mCurrentState == state) {
            Log.i(TAG, "has been in state : " + state + ", no need transfer to");
            return;
        }
        Log.i(TAG, "transferTo from " + mCurrentState + " to " + state);
        mLastState = mCurrentState;
        mCurrentState = state;
        // The loop iterates a copy so it stays valid if a listener registers or unregisters during
        // its callback. The lock is reentrant, so such a call from the same thread would otherwise
        // change the list being iterated.
        ArrayList<WeakReference<StateChangeListener>> listenerRefs = new ArrayList<>(mListenerRefs);
        int len = listenerRefs.size();
        for (int i = 0; i < len; i++) {
            WeakReference<StateChangeListener> listenerRef = listenerRefs.get(i);
            StateChangeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStateChanged(mLastState, mCurrentState);
            } else {
                // Cleared references are only logged and stay in the list until they are
                // unregistered with the same reference object.
                Log.w(TAG, "onStateChange, listener is null");
            }
        }
    }

    public synchronized VoiceBallState getCurrentState() {
        return mCurrentState;
    }

    public synchronized VoiceBallState getLastState() {
        return mLastState;
    }

    public synchronized void registerStateChangeListener(WeakReference<StateChangeListener> listener) {
        if (listener == null) {
            Log.w(TAG, "registerStateChangeListener, listener is null");
            return;
        }
        // contains compares WeakReference objects by identity, so two different references to the
        // same listener are both added.
        if (!mListenerRefs.contains(listener)) {
            mListenerRefs.add(listener);
        }
    }

    public synchronized void unRegisterStateChangeListener(WeakReference<StateChangeListener> listener) {
        if (listener == null) {
            Log.w(TAG, "unRegisterStateChangeListener, listener is null");
            return;
        }
        mListenerRefs.remove(listener);
    }

    public interface StateChangeListener {
        void onStateChanged(VoiceBallState oldState, VoiceBallState newState);
    }
}
