package com.obbetia.angel.voice.update.common.proxy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.update.common.bean.SkyUpdateCommonInfo;
import com.obbetia.angel.voice.update.common.listener.OnFileDownloadListener;

/**
 * Drives the check, download and error flow; checkers and downloaders report back through this
 * proxy instead of calling each other.
 */
public interface IUpdateProxy {

    /**
     * check新版本, 并且下载新版本
     */
    void update();

    /**
     * check新版本
     */
    void checkVersion();

    /**
     * 检查到新版本
     *  1: 文件是否有效  不存在 -> startDownload
     *                  存在 -> onCompleted
     * @param skyAppUpdateInfo 最新版本更新信息
     */
    void findNewVersion(@NonNull SkyUpdateCommonInfo skyAppUpdateInfo, @NonNull IUpdateProxy updateProxy);

    /**
     * 未发现新版本
     */
    void noNewVersion(Throwable skyAppUpdateInfo);

    /**
     * 下载
     * @param info 最新版本更新信息
     * @param fileDownloadListener 下载监听
     */
    void startDownload(@NonNull SkyUpdateCommonInfo info, @Nullable OnFileDownloadListener fileDownloadListener);

    /**
     * 取消下载
     */
    void cancelDownload();

    /**
     * 异常监听
     * @param code 异常码
     */
    void onUpdateError(int code);

    /**
     * detailMsg may be null: WakeUpUpdateChecker.noNewVersion passes null when no throwable is
     * given.
     */
    void onUpdateError(int code, String detailMsg);

    /**
     * @param skyAppUpdateInfo 最新版本更新信息
     */
    @NonNull
    SkyUpdateCommonInfo refreshSkyUpdateInfo(@NonNull SkyUpdateCommonInfo skyAppUpdateInfo);

    /**
     * Downloaders use this to build a default cache directory when the update info has none.
     */
    @NonNull
    Context getContext();
}
