/*
 * Collects the settings for a SkyUpdate and checks them in build, and SkyUpdate's constructor
 * reads them straight from these package-private fields.
 */
package com.obbetia.angel.voice.update.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;
import com.obbetia.angel.voice.update.common.listener.OnUpdateFailureListener;
import com.obbetia.angel.voice.update.common.proxy.IUpdateChecker;
import com.obbetia.angel.voice.update.common.proxy.IUpdateDownloader;
import com.obbetia.angel.voice.update.common.proxy.IUpdateProxy;
import com.obbetia.angel.voice.update.common.util.SkyUpdateUtil;

import java.util.Objects;

public class SkyUpdateBuilder {

    final Context context;
    IUpdateChecker updateChecker;
    OnUpdateFailureListener onUpdateFailureListener;
    String fileCacheDir;
    boolean isBackgroundDownload;
    IUpdateDownloader updateDownloader;
    OnFileDownloadListener onFileDownloadListener;

    public SkyUpdateBuilder(Context context) {
        // Only the application context is kept, so the built updater does not hold an activity or
        // service.
        this.context = context.getApplicationContext();
    }

    public SkyUpdateBuilder updateChecker(@NonNull IUpdateChecker val) {
        updateChecker = val;
        return this;
    }

    public SkyUpdateBuilder onUpdateFailureListener(@NonNull OnUpdateFailureListener val) {
        onUpdateFailureListener = val;
        return this;
    }

    public SkyUpdateBuilder fileCacheDir(@NonNull String val) {
        fileCacheDir = val;
        return this;
    }

    public SkyUpdateBuilder isBackgroundDownload(boolean val) {
        isBackgroundDownload = val;
        return this;
    }

    /**
     * This setter is not marked NonNull, but build still rejects a null downloader.
     */
    public SkyUpdateBuilder updateDownLoader(IUpdateDownloader val) {
        updateDownloader = val;
        return this;
    }

    public SkyUpdateBuilder setOnFileDownloadListener(OnFileDownloadListener val) {
        onFileDownloadListener = val;
        return this;
    }

    public IUpdateProxy build() {
        // Missing required parts fail at once with a NullPointerException, since the checker and
        // downloader have no defaults.
        Objects.requireNonNull(context, "[WakeUpUpdateBuilder.Builder] : context == null");
        Objects.requireNonNull(updateChecker, "[WakeUpUpdateBuilder.Builder] : updateChecker == null");
        Objects.requireNonNull(updateDownloader, "[WakeUpUpdateBuilder.Builder] : updateDownloader == null");
        // Defaults are written back into the builder, so a later build from the same builder
        // reuses them.
        if (onUpdateFailureListener == null) {
            onUpdateFailureListener = OnUpdateFailureListener.EMPTY_INSTANCE;
        }
        // TextUtils.isEmpty treats both null and an empty string as unset.
        if (TextUtils.isEmpty(fileCacheDir)) {
            fileCacheDir = SkyUpdateUtil.getDefaultDiskCacheDirPath(context);
        }
        return new SkyUpdate(this);
    }

    public void update() {
        // Each call builds a new SkyUpdate and starts it; the builder's settings are reused, but
        // no updater instance is kept.
        build().update();
    }
}
