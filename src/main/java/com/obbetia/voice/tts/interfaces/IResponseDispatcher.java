/*
 * Contract for handing parsed NLP response bodies, or parse failures, to their handlers. It also
 * controls blocking of a thread tied to a dialog id: block, unblock the current wait, unblock all,
 * interrupt dispatch, and release.
 */
package com.obbetia.voice.tts.interfaces;

import com.obbetia.voice.tts.parse.NLPResponseBody;

public interface IResponseDispatcher {
    /**
     * 分发响应
     *
     * @param responseBody 通用的返回对象
     */
    void onResponseBody(NLPResponseBody responseBody);

    void onParseFailed(String message);

    void blockWithDialogIdThread();

    /**
     * 解除当前阻塞
     */
    void unBlockWithDialogIdThread();

    void unBlockAll();

    void interruptDispatch();

    void release();
}
