/*
 * Same callback stages as RequestListener but without status codes: onSuccess receives only the
 * result and onFailed only the error text.
 */
package com.obbetia.angel.voice.utils.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SimpleRequestListener<E> {

    /**
     * 异步操作开始回调，频道切换界面正在加载页面，或者动画等等
     * */
    void onStart();

    /**
     * 异步操作成功回调
     * */
    void onSuccess(@NonNull E result);

    /**
     * 异步操作失败回调
     * */
    void onFailed(@NonNull String errorText);

    /**
     * 出现异常错误回调
     * */
    void onError(@Nullable Throwable error);

    /**
     * 异步操作结束回调，页面加载成功，或者动画结束等等
     * */
    void onFinish();

}
