/*
 * Single callback that signals an asynchronous operation has finished, with no result.
 */
package com.obbetia.angel.voice.utils.listener;

public interface SimpleListener {

    /**
     * 异步操作结束回调
     * */
    void onResult();

}
