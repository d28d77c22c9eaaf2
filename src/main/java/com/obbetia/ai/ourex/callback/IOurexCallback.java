/*
 * Single-method receiver through which Injection data is handed to a callback implementation.
 */
package com.obbetia.ai.ourex.callback;

import com.obbetia.ai.ourex.Injection;

public interface IOurexCallback {
    /**
     * ourex内部会通过此方法向callback发送一些数据
     *
     * @param injection 被回调的数据
     */
    void inject(Injection injection);
}
