package com.obbetia.angel.voice.view.banner.listener;

/**
 * Gets the clicked item's data together with its position.
 */
public interface OnBannerListener<T> {
    /**
     * Callback with clicking.
     *
     * @param data     The data when item is clicked.
     * @param position The item positon.
     */
    void onBannerClick(T data, int position);
}
