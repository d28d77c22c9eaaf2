/*
 * Downloads the wake-up update file with OkGo into the cache directory, naming it after its URL,
 * and verifies it against the expected MD5 before reporting completion. Errors before the request
 * (an empty URL, a directory that cannot be created) and after it (a network error, an MD5
 * mismatch, any exception while handling the result) all go to the listener's onError and then to
 * the proxy as code 4000. isDownloading is set only once the request is issued and is cleared on
 * its success or failure.
 */
package com.obbetia.angel.voice.update.wakeup;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.update.common.bean.SkyUpdateCommonInfo;
import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;
import com.obbetia.angel.voice.update.common.proxy.IUpdateDownloader;
import com.obbetia.angel.voice.update.common.proxy.IUpdateProxy;
import com.obbetia.angel.voice.update.common.util.SkyUpdateUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.voice.tts.utils.FileUtil;

import java.io.File;

class WakeUpUpdateDownloader implements IUpdateDownloader {

    private static final String TAG = "WakeUpUpdateDownloader";

    /**
     * Not changed by the early error paths in startDownload, since those return before
     * startDownloadInternal sets it.
     */
    private boolean isDownloading = false;

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 开始下载
     *
     * @param skyUpdateCommonInfo 更新信息 {@link SkyUpdateCommonInfo}
     * @param fileDownloadListener 全局上层设置下载监听
     */
    @Override
    public void startDownload(@NonNull SkyUpdateCommonInfo skyUpdateCommonInfo,
                              @Nullable OnFileDownloadListener fileDownloadListener, @NonNull IUpdateProxy updateProxy) {

        String fileUrl = skyUpdateCommonInfo.getFileUrl();
        if (TextUtils.isEmpty(fileUrl)) {
            String msg = "startDownload: apkUrl is empty";
            dispatchDownloadError(fileDownloadListener, updateProxy, msg);
            return;
        }
        String fileName = SkyUpdateUtil.getFileNameByDownloadUrl(skyUpdateCommonInfo);
        String fileCacheDir = skyUpdateCommonInfo.getFileCacheDir();

        if (TextUtils.isEmpty(fileCacheDir)) {
            // With no configured directory, the wake-up default under the app's files directory is
            // used, resolved from the proxy's context.
            fileCacheDir = SkyUpdateUtil.getWakeUpDefaultDiskCacheDirPath(updateProxy.getContext());
        }

        File cacheDir = new File(fileCacheDir);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                String msg = "startDownload: fileCacheDir mkdirs fail";
                dispatchDownloadError(fileDownloadListener, updateProxy, msg);
                return;
            }
        } else {
            // An existing directory is handed to FileUtil.deleteFile before the download; a
            // missing one is created instead, and a failed mkdirs stops the download.
            FileUtil.deleteFile(cacheDir);
        }
        startDownloadInternal(fileUrl, fileCacheDir, fileName,
                skyUpdateCommonInfo.getFileMd5(), fileDownloadListener,
                updateProxy);
    }

    private void startDownloadInternal(String fileUrl, String fileCacheDir, String fileName, String md5, @Nullable OnFileDownloadListener fileDownloadListener, @NonNull IUpdateProxy updateProxy) {
        if (fileDownloadListener != null) {
            // onStart fires before the request is enqueued; onProgress is never called by this
            // class, so listeners keep its default no-op.
            fileDownloadListener.onStart();
        }

        isDownloading = true;
        String keyTag = "WakeUpUpdateDownloader";
        OkGo.<File>get(fileUrl)
                .tag(keyTag)
                .execute(new FileCallback(fileCacheDir, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        try {
                            File file = response.body();
                            // A file whose MD5 does not match is reported as a failure and never
                            // passed to the completion listener.
                            boolean vailFile = SkyUpdateUtil.isFileValid(file, md5);
                            if (!vailFile) {
                                String msg = "startDownloadInternal: downloadFile inValid";
                                downloadFileFail(fileDownloadListener, updateProxy, msg);
                                return;
                            }
                            downloadFileSuccess(file, fileDownloadListener);
                        } catch (Exception e) {
                            downloadFileFail(fileDownloadListener, updateProxy, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Throwable throwable = response.getException();
                        // Falls back to a fixed message when OkGo supplies no exception.
                        String msg = throwable != null ? throwable.getMessage() : "startDownloadInternal onError";
                        downloadFileFail(fileDownloadListener, updateProxy, msg);
                    }
                });
    }

    private void downloadFileSuccess(File file, @Nullable OnFileDownloadListener fileDownloadListener) {
        Log.d(TAG, "downloadFileSuccess");
        isDownloading = false;
        // 修改文件权限 以便系统能够读取升级文件
        SysUtils.changeModeFile(file);
        // Completion goes through SkyUpdateUtil, which skips a null listener and discards its
        // return value.
        SkyUpdateUtil.onFileDownloadCompleted(file, fileDownloadListener);
    }

    private void downloadFileFail(OnFileDownloadListener fileDownloadListener, IUpdateProxy updateProxy, String msg) {
        isDownloading = false;
        dispatchDownloadError(fileDownloadListener, updateProxy, msg);
    }

    /**
     * The listener is told first, then the proxy; a null listener skips only the first step.
     */
    private void dispatchDownloadError(@Nullable OnFileDownloadListener fileDownloadListener, IUpdateProxy updateProxy, String msg) {
        if (fileDownloadListener != null) {
            fileDownloadListener.onError(msg);
        }
        updateProxy.onUpdateError(4000, msg);
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    public void backgroundDownload() {

    }
}
