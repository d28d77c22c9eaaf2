package com.obbetia.angel.voice.view.banner.listener;

import androidx.annotation.Px;

/**
 * Follows the ViewPager page-change callbacks; Indicator extends it so indicators can track
 * scrolling.
 */
public interface OnPageChangeListener {

    /**
     * 页面滚动状态改变
     * @param state 滚动状态
     */
    void onPageScrollStateChanged(int state);

    /**
     * 页面滚动
     * @param position 当前Item的位置
     * @param positionOffset 当前Item的偏移比例
     * @param positionOffsetPixels 当前Item的偏移像素值
     */
    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    /**
     * 页面选中
     * @param position 当前位置
     */
    void onPageSelected(int position);
}
