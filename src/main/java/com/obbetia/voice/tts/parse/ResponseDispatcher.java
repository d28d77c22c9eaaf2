/*
 * Routes parsed response bodies onto two unbounded queues by header kind. Each queue is drained by
 * its own BlockableResponseThread, which hands entries to the shared IResponseHandler. Bodies
 * whose header is a DialogRequestIdHeader go to one queue and all others to the other, so
 * blockWithDialogIdThread can hold back the dialog-id stream while the other keeps flowing. Both
 * threads start in the constructor, so the dispatcher is live once built. release shuts the
 * threads down and empties both queues.
 */
package com.obbetia.voice.tts.parse;

import com.obbetia.voice.tts.bean.DialogRequestIdHeader;
import com.obbetia.voice.tts.interfaces.IResponseDispatcher;
import com.obbetia.voice.tts.thread.BlockableResponseThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class ResponseDispatcher implements IResponseDispatcher {

    private final BlockableResponseThread withDialogIdBlockThread;
    private final BlockableResponseThread withoutDialogIdBlockThread;
    /**
     * LinkedBlockingDeque without a capacity, so add in onResponseBody does not fail for lack of
     * room.
     */
    private final BlockingQueue<NLPResponseBody> withDialogIdQueue;
    private final BlockingQueue<NLPResponseBody> withoutDialogIdQueue;

    private final IResponseHandler responseHandler;

    public ResponseDispatcher(IResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        withDialogIdQueue = new LinkedBlockingDeque<>();
        withoutDialogIdQueue = new LinkedBlockingDeque<>();

        withDialogIdBlockThread = new BlockableResponseThread(withDialogIdQueue, responseHandler, "withDialogIdBlockThread");
        withoutDialogIdBlockThread = new BlockableResponseThread(withoutDialogIdQueue, responseHandler, "withoutDialogIdQueue");

        withDialogIdBlockThread.start();
        withoutDialogIdBlockThread.start();
    }

    @Override
    public void interruptDispatch() {
        withDialogIdBlockThread.clear();
        withoutDialogIdBlockThread.clear();
    }

    @Override
    public void blockWithDialogIdThread() {
        withDialogIdBlockThread.block();
    }

    @Override
    public void unBlockWithDialogIdThread() {
        withDialogIdBlockThread.unblock();
    }

    /**
     * Unlike blockWithDialogIdThread, which acts on one thread, this unblocks both.
     */
    @Override
    public void unBlockAll() {
        withDialogIdBlockThread.unblock();
        withoutDialogIdBlockThread.unblock();
    }

    @Override
    public void onResponseBody(NLPResponseBody responseBody) {
        if (responseBody.getHeader() instanceof DialogRequestIdHeader) {
            withDialogIdQueue.add(responseBody);
        } else {
            withoutDialogIdQueue.add(responseBody);
        }
    }

    @Override
    public void onParseFailed(String response) {
        // Parse failures skip the queues and reach the handler at once, on the caller's thread.
        responseHandler.onParseFailed(response);
    }

    @Override
    public void release() {
        withDialogIdBlockThread.release();
        withoutDialogIdBlockThread.release();
        withoutDialogIdQueue.clear();
        withDialogIdQueue.clear();
    }

    public interface IResponseHandler {
        void onResponse(NLPResponseBody responseBody);

        void onParseFailed(String response);
    }
}
