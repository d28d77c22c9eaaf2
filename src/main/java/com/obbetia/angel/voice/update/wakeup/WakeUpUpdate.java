/*
 * Assembles the wake-up update pipeline with SkyUpdate's builder: a checker that asks Ourex for
 * its state and version, a downloader, the wake-up cache directory under the files directory, and
 * a completion handler that hands the file back to the same Ourex, with background download
 * enabled. update() only logs and delegates to the built proxy.
 */
package com.obbetia.angel.voice.update.wakeup;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.Ourex;
import com.obbetia.angel.voice.update.common.SkyUpdate;
import com.obbetia.angel.voice.update.common.proxy.IUpdateProxy;
import com.obbetia.angel.voice.update.common.util.SkyUpdateUtil;

public class WakeUpUpdate {

    private static final String TAG = "WakeUpUpdate";

    @NonNull
    private final IUpdateProxy wakeUpdate;

    public WakeUpUpdate(@NonNull Context context, @NonNull Ourex ourex) {
        wakeUpdate = SkyUpdate
                .newBuilder(context)
                .updateChecker(new WakeUpUpdateChecker( ourex))
                .updateDownLoader(new WakeUpUpdateDownloader())
                .fileCacheDir(SkyUpdateUtil.getWakeUpDefaultDiskCacheDirPath(context))
                .setOnFileDownloadListener(new WakeUpFileProcess(ourex))
                .isBackgroundDownload(true)
                .build();
    }

    public void update() {
        Log.d(TAG, "trigger update: ");
        wakeUpdate.update();
    }
}
