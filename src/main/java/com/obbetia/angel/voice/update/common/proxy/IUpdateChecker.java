package com.obbetia.angel.voice.update.common.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * step 1:
 * 更新检查逻辑, 检查是否有更新 -> 得到更新信息 -> 调用代理类 UpdateProxy的findNewVersion
 */
public interface IUpdateChecker {

    /**
     * 是否支持检查
     */
    boolean isSupportCheck();

    /**
     * 是否处于检查任务中
     * @return true 处于检查更新任务
     */
    boolean isRunningCheck();

    /**
     * 检查新版本
     * @param updateProxy 代理类
     */
    void checkVersion(@NonNull IUpdateProxy updateProxy);

    /**
     * check结束, 没有更新信息时, 回调此接口
     * @param updateProxy 代理类
     * @param skyAppUpdateInfo 异常信息 可空
     */
    void noNewVersion(@NonNull IUpdateProxy updateProxy, @Nullable Throwable skyAppUpdateInfo);
}
