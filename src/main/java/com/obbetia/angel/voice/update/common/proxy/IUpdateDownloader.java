package com.obbetia.angel.voice.update.common.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.update.common.bean.SkyUpdateCommonInfo;
import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;

/**
 * step 3:
 * 下载检查得到的更新文件
 */
public interface IUpdateDownloader {
    /**
     * 是否处于下载任务中
     * @return true 处于下载任务
     */
    boolean isDownloading();

    /**
     *
     * @param skyAppUpdateInfo 更新信息  包括
     *                         1:fileUrl 文件下载路径
     *                         2:fileCacheDir 文件缓存路径
     * @param fileDownloadListener 回调接口
     */
    void startDownload(@NonNull SkyUpdateCommonInfo skyAppUpdateInfo, @Nullable OnFileDownloadListener fileDownloadListener, @NonNull IUpdateProxy updateProxy);

    /**
     * 取消下载
     */
    void cancelDownload();

    /**
     * 后台下载
     */
    void backgroundDownload();
}
