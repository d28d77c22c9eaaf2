/*
 * Coordinates an update run by handing version checks to an IUpdateChecker and file downloads to
 * an IUpdateDownloader, and passes itself to both as the proxy. update() checks its preconditions
 * and then starts the check. findNewVersion either reports a file already downloaded or starts a
 * download. Each failure reported here is wrapped in an UpdateError for the failure listener. Its
 * settings come from SkyUpdateBuilder, which puts in defaults when the failure listener or the
 * cache directory is missing.
 */
package com.obbetia.angel.voice.update.common;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.update.common.bean.SkyUpdateCommonInfo;
import com.obbetia.angel.voice.update.common.bean.UpdateError;
import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;
import com.obbetia.angel.voice.update.common.listener.OnUpdateFailureListener;
import com.obbetia.angel.voice.update.common.proxy.IUpdateChecker;
import com.obbetia.angel.voice.update.common.proxy.IUpdateDownloader;
import com.obbetia.angel.voice.update.common.proxy.IUpdateProxy;
import com.obbetia.angel.voice.update.common.util.SkyUpdateUtil;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;

/**
 * 公共的处理更新的模块
 * 版本检查交给 IUpdateChecker，文件下载交给 IUpdateDownloader
 */
public class SkyUpdate implements IUpdateProxy {

    private static final String TAG = "SkyUpdate";

    @NonNull
    private final Context context;

    @NonNull
    private final IUpdateChecker updateChecker;

    @NonNull
    private final OnUpdateFailureListener onUpdateFailureListener;

    @NonNull
    private final String fileCacheDir;

    /**
     * Copied onto each update info as its silent flag by refreshSkyUpdateInfo.
     */
    private final boolean isBackgroundDownload;

    @NonNull
    private final IUpdateDownloader updateDownloader;

    @Nullable
    private final OnFileDownloadListener onFileDownloadListener;

    public static SkyUpdateBuilder newBuilder(Context context) {
        return new SkyUpdateBuilder(context);
    }

    SkyUpdate(@NonNull SkyUpdateBuilder builder) {
        this.context = builder.context;
        this.updateChecker = builder.updateChecker;
        this.onUpdateFailureListener = builder.onUpdateFailureListener;
        this.fileCacheDir = builder.fileCacheDir;
        this.isBackgroundDownload = builder.isBackgroundDownload;
        this.updateDownloader = builder.updateDownloader;
        this.onFileDownloadListener = builder.onFileDownloadListener;
    }

    /**
     * 启动更新任务
     */
    @Override
    public void update() {
       // The checks run in this order and stop at the first that fails, so with no support and no
       // network only 2009 is reported.
       if (!updateChecker.isSupportCheck()) {
           onUpdateError(2009);
           return;
       }
       if (!NetWorkUtil.isConnected(context)) {
           onUpdateError(2002);
           return;
       }
       // Busy state is read from the checker and downloader rather than from this object, because
       // SkyUpdateBuilder.update builds a new SkyUpdate on every call.
       if (isCheckUpdating()) {
           onUpdateError(2003);
           return;
       }
       checkVersion();
    }

    /**
     * 任务正在执行
     */
    private boolean isCheckUpdating() {
        return updateChecker.isRunningCheck() || updateDownloader.isDownloading();
    }

    /**
     * 检查版本信息
     */
    @Override
    public void checkVersion() {
        Log.d(TAG, "checkVersion: ");
        updateChecker.checkVersion(this);
    }

    /**
     * 刷新需要更新的信息
     */
    @NonNull
    @Override
    public SkyUpdateCommonInfo refreshSkyUpdateInfo(@NonNull SkyUpdateCommonInfo info) {
        // Changes and returns the same info object, overwriting any cache directory or silent flag
        // it already had.
        info.setFileCacheDir(this.fileCacheDir);
        info.setSilent(this.isBackgroundDownload);
        return info;
    }

    /**
     * 检测到新版本信息
     */
    @Override
    public void findNewVersion(@NonNull SkyUpdateCommonInfo skySystemUpdateInfo,
                               @NonNull IUpdateProxy proxy) {
        Log.d(TAG, "findNewVersion: ");
        // Only silent infos are handled here; for a non-silent info this method does nothing.
        if (skySystemUpdateInfo.isSilent()) {
            //静默下载, 如果已下载过，直接回调下载完成
            if (SkyUpdateUtil.isFileDownloaded(skySystemUpdateInfo)) {
                Log.d(TAG, "findNewVersion: isFileDownloaded");
                // A file already on disk is reported to the download listener directly, without
                // going through the downloader.
                SkyUpdateUtil.onFileDownloadCompleted(
                        SkyUpdateUtil.getFileBySkyAppUpdateInfoExt(skySystemUpdateInfo),
                        onFileDownloadListener
                );
            } else {
                startDownload(skySystemUpdateInfo, onFileDownloadListener);
            }
        }
    }

    /**
     * 没有检测到新版本
     */
    @Override
    public void noNewVersion(Throwable throwable) {
        Log.d(TAG, "noNewVersion: ");
        // Hands the result back to the checker together with this proxy.
        updateChecker.noNewVersion(this, throwable);
    }

    /**
     * 开始下载
     */
    @Override
    public void startDownload(@NonNull SkyUpdateCommonInfo info, @Nullable OnFileDownloadListener onFileDownloadListener) {
        Log.d(TAG, "startDownload: ");
        updateDownloader.startDownload(info, onFileDownloadListener, this);
    }

    /**
     * 取消下载
     */
    @Override
    public void cancelDownload() {

    }

    /**
     * 返回context
     */
    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onUpdateError(int error) {
        // The listener is either the one the builder was given or
        // OnUpdateFailureListener.EMPTY_INSTANCE, so it is called without a null check.
        onUpdateFailureListener.onFailure(new UpdateError(error));
    }

    @Override
    public void onUpdateError(int code, String msg) {
        onUpdateFailureListener.onFailure(new UpdateError(code, msg));
    }
}
