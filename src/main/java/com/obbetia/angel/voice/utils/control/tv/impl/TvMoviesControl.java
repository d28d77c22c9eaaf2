package com.obbetia.angel.voice.utils.control.tv.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;

/**
 * 影视控制器
 * {@link TvMoviesControl}
 *
 */
public interface TvMoviesControl extends MoviesControlResultInterface {
    /**
     * The type selects the dispatch in TvMoviesControlFinder. TEXT passes the raw request text to
     * textSemantic, and COMMAND maps a command string to a CmdTvMoviesControl method.
     */
    enum TvMoviesControlType {
        /**
         * 文本控制器
         */
        TEXT,

        /**
         * 命令控制器
         */
        COMMAND,
    }

    /**
     * 初始化方法
     * @param context
     */
    void init(@NonNull Context context);

    /**
     * 获取当前控制器品牌
     *
     * @return 品牌类型
     */
    TvMoviesBrandType getBrandType();

    /**
     * 获取控制器类型
     *
     * @return 控制器类型 {@link TvMoviesControlType}
     */
    TvMoviesControlType getControlType();

    /**
     * 获取控制结果，默认为成功
     *
     * @return 控制结果
     */
    @NonNull
    default MoviesControlResult getControlResult() {
        // A controller that cannot detect failure can keep this default.
        return MoviesControlResult.SUCCESS;
    }
}
