package com.obbetia.angel.voice.utils.control.tv.impl;

import androidx.annotation.Nullable;

/**
 * 文本类控制器
 * {@link TextTvMoviesControl}
 *
 */
public interface TextTvMoviesControl extends TvMoviesControl {

    /**
     * 文本语义分析
     * <p>
     * 各个品牌自行实现
     * </p>
     *
     * @param text 文本
     */
    void textSemantic(@Nullable String text);
}
