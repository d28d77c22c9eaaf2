/*
 * Defines what a banner page indicator must offer: a view to place in the layout and its
 * IndicatorConfig. On top of the inherited scroll callbacks, it also receives a page count and
 * current position whenever the page changes.
 */
package com.obbetia.angel.voice.view.banner.indicator;

import android.view.View;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.view.banner.listener.OnPageChangeListener;

public interface Indicator extends OnPageChangeListener {

    /**
     * 获取Indicator的View对象
     */
    @NonNull
    View getIndicatorView();

    /**
     * 获取IndicatorConfig配置对象
     */
    IndicatorConfig getIndicatorConfig();

    /**
     * 用于监听页面滚动切换
     */
    void onPageChanged(int count, int currentPosition);
}
