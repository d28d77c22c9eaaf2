/*
 * Declares the queueing, blocking, unblocking, failure-reporting and release operations that
 * ResponseDispatcher implements for NLP responses.
 */
package com.obbetia.ai.ourex.solution.tenos.api.dispatcher;

import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;

interface IResponseDispatcher {
    void interruptDispatch();
    void blockWithDialogIdThread();
    void unBlockWithDialogIdThread();
    void unBlockAll();
    void onResponseBody(NLPResponseBody msg);
    void onParseFailed(String ret);
    void release();
}
