/*
 * Splits incoming NLP response bodies into two unbounded queues by whether the header is a
 * DialogRequestIdHeader, and drains each queue with its own BlockableResponseThread feeding the
 * same handler. Only the dialog-id thread is paused by blockWithDialogIdThread, so responses
 * without that header keep flowing meanwhile. Parse failures skip the queues and reach the handler
 * on the caller's thread. Both threads start in the constructor and stop in release.
 */
package com.obbetia.ai.ourex.solution.tenos.api.dispatcher;

import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class ResponseDispatcher implements IResponseDispatcher {
    public interface IResponseHandler{
        void onResponse(NLPResponseBody msg);
        void onParseFailed(String ret);
    }

    private final IResponseHandler responseHandler;
    private final BlockingQueue<NLPResponseBody> withoutDialogIdQueue;
    private final BlockingQueue<NLPResponseBody> withDialogIdQueue;
    private final BlockableResponseThread withDialogIdBlockThread;
    private final BlockableResponseThread withoutDialogIdBlockThread;

    public ResponseDispatcher(IResponseHandler responseHandler) {
        this.responseHandler= responseHandler;
        withDialogIdQueue=new LinkedBlockingDeque<>();
        withoutDialogIdQueue=new LinkedBlockingDeque<>();
        withDialogIdBlockThread=new BlockableResponseThread(withDialogIdQueue,responseHandler, "withDialogIdBlockThread");
        withoutDialogIdBlockThread=new BlockableResponseThread(withoutDialogIdQueue,responseHandler,"withoutDialogIdQueue");
        withDialogIdBlockThread.setPriority(Thread.MAX_PRIORITY);
        withoutDialogIdBlockThread.setPriority(Thread.MAX_PRIORITY);
        withDialogIdBlockThread.start();
        withoutDialogIdBlockThread.start();
    }

    public void interruptDispatch(){
        // Drops queued messages only; a message a thread has already taken is still delivered.
        withDialogIdBlockThread.clear();
        withoutDialogIdBlockThread.clear();
    }

    public void blockWithDialogIdThread(){
        withDialogIdBlockThread.block();
    }

    public void unBlockWithDialogIdThread(){
        withDialogIdBlockThread.unblock();
    }

    public void unBlockAll(){
        withDialogIdBlockThread.unblock();
        withoutDialogIdBlockThread.unblock();
    }

    public void onResponseBody(NLPResponseBody msg){
        if(msg.getHeader() instanceof DialogRequestIdHeader){
            // add on an unbounded LinkedBlockingDeque does not block the caller.
            withDialogIdQueue.add(msg);
        }else {
            withoutDialogIdQueue.add(msg);
        }
    }

    public void onParseFailed(String ret){
        responseHandler.onParseFailed(ret);
    }

    @Override
    public void release() {
        withDialogIdBlockThread.release();
        withoutDialogIdBlockThread.release();
        // The threads' release already cleared these queues; clearing again drops anything added
        // in between.
        withoutDialogIdQueue.clear();
        withDialogIdQueue.clear();
    }


}
