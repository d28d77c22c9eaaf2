/*
 * Receives a failed update as an UpdateError; EMPTY_INSTANCE is a default listener that only
 * writes the error's detail message to the error log.
 */
package com.obbetia.angel.voice.update.common.listener;

import android.util.Log;

import com.obbetia.angel.voice.update.common.bean.UpdateError;

public interface OnUpdateFailureListener {

    void onFailure(UpdateError error);

    OnUpdateFailureListener EMPTY_INSTANCE = new OnUpdateFailureListener() {
        private static final String TAG = "VoiceUpdateFailure";
        @Override
        public void onFailure(UpdateError error) {
            Log.e(TAG, "onFailure: msg = " + error.getDetailMsg());
        }
    };
}
