/*
 * Common base for command-driven controllers: it keeps the context from init for subclasses and
 * fixes the control type to COMMAND, which routes requests through the finder's command switch.
 */
package com.obbetia.angel.voice.utils.control.tv.impl;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 基础电影控制实现
 * {@link BaseCmdTvMoviesControl}
 *
 */
public abstract class BaseCmdTvMoviesControl implements CmdTvMoviesControl, TvMoviesControl {

    /**
     * 上下文对象，用于子类中根据 context 来构造或获取其他东西
     */
    protected Context context;

    /**
     * 初始化方法
     * @param context
     */
    @Override
    public void init(@NonNull Context context) {
        // Subclasses overriding init must call super so this field is set.
        this.context = context;
    }

    /**
     * 获取当前控制方式
     * @return 控制方式类型
     */
    @Override
    public final TvMoviesControlType getControlType() {
        return TvMoviesControlType.COMMAND;
    }
}
