package com.obbetia.angel.voice.utils.stack;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.TopActivityInfo;

/**
 * Told by SlowStackListerObserver about the activity on top.
 */
public interface StackListener {

    /**
     * Every check of the top activity.
     */
    void isStackTop(@NonNull TopActivityInfo topActivityInfo);

    /**
     * Only when the top activity differs from the one checked before.
     */
    void onStackTopChangedPkg(@NonNull TopActivityInfo topActivityInfo);
}
