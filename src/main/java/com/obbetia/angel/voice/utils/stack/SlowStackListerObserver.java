package com.obbetia.angel.voice.utils.stack;

import com.obbetia.angel.voice.utils.TopActivityInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * Hands TaskStackListener's checks on to a StackListener: each one to isStackTop, and a change of
 * the top activity also to onStackTopChangedPkg.
 */
public class SlowStackListerObserver implements Observer {

    private StackListener mCallback;
    private TopActivityInfo mLast;

    public void setStackListenerCallback(StackListener callback) {
        mCallback = callback;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof TopActivityInfo) || mCallback == null) {
            return;
        }
        TopActivityInfo info = (TopActivityInfo) arg;
        mCallback.isStackTop(info);
        if (!info.equals(mLast)) {
            mLast = info;
            mCallback.onStackTopChangedPkg(info);
        }
    }
}
