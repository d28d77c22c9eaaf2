package com.obbetia.angel.voice.utils.control.tv.impl;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;

/**
 * 影视控制器结果获取
 * {@link MoviesControlResultInterface}
 *
 */
public interface MoviesControlResultInterface {

    /**
     * 获取控制器最终结果
     *
     * @return {@link MoviesControlResult}
     */
    @NonNull
    MoviesControlResult getControlResult();
}
