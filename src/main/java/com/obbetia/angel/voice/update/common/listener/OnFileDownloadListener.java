package com.obbetia.angel.voice.update.common.listener;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * step 2:文件下载监听
 */
public interface OnFileDownloadListener {

    /**
     * 开始下载
     */
    default void onStart() {

    }

    /**
     * 下载进度
     * @param progress  进度 1.0f 为100%
     * @param totalSize 总大小
     */
    default void onProgress(float progress, long totalSize) {
    }

    /**
     * 下载完成
     * @param file 下载得到的文件
     */
    boolean onCompleted(@NonNull File file);

    /**
     * 下载异常
     * @param msg 异常信息
     */
    void onError(String msg);
}
