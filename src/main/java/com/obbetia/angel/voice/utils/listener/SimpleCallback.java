/*
 * Single callback that delivers the non-null result of an asynchronous operation.
 */
package com.obbetia.angel.voice.utils.listener;

import androidx.annotation.NonNull;

public interface SimpleCallback<E> {

    /**
     * 异步操作结束回调
     * */
    void onResult(@NonNull E result);

}
