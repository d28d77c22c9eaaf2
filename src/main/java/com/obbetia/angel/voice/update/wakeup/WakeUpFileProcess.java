/*
 * Handles a finished wake-up download by passing the file's absolute path to Ourex under the
 * wakeUpOTA setting on ThreadManager's single pool. onCompleted returns true as soon as the task
 * is queued, without waiting for Ourex, and errors are ignored.
 */
package com.obbetia.angel.voice.update.wakeup;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.Ourex;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;

import java.io.File;

class WakeUpFileProcess implements OnFileDownloadListener {

    private static final String TAG = "WakeUpFileProcess";

    @NonNull
    private final Ourex ourex;

    WakeUpFileProcess(@NonNull Ourex ourex) {
        this.ourex = ourex;
    }

    @Override
    public boolean onCompleted(@NonNull File file) {
        String filePath = file.getAbsolutePath();
        Log.d(TAG, "onCompleted: file = " + filePath);
        ThreadManager.getSinglePool().execute(() -> {
            ourex.handSettingsChanged("wakeUpOTA", filePath);
        });
        return true;
    }

    @Override
    public void onError(String msg) {

    }
}
