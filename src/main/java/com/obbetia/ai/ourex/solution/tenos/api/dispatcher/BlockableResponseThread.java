/*
 * Drains one queue of NLP response bodies on its own thread and hands each one to the handler,
 * with a switch that can hold delivery. The block flag is checked only after a message is taken,
 * so a blocked thread keeps that message until unblock notifies it or UNBLOCK_TIME passes, and
 * then clears the flag itself. release empties the queue, wakes the thread and interrupts it,
 * ending the loop.
 */
package com.obbetia.ai.ourex.solution.tenos.api.dispatcher;

import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;

import java.util.concurrent.BlockingQueue;

public class BlockableResponseThread extends Thread {
    /**
     * 2 * 60 * 1000 = 120000 ms, so one held message waits at most two minutes.
     */
    public static final int UNBLOCK_TIME=2*60*1000;
    private final BlockingQueue<NLPResponseBody> responseBodyQueue;
    private final ResponseDispatcher.IResponseHandler responseHandler;
    private volatile boolean block;

    public BlockableResponseThread(BlockingQueue<NLPResponseBody> queue, ResponseDispatcher.IResponseHandler responseHandler, String threadName){
        this.responseBodyQueue=queue;
        this.responseHandler=responseHandler;
        this.setName(threadName);
    }

    public synchronized void block(){
        block=true;
    }

    public synchronized void unblock(){
        this.block=false;
        notify();
    }

    public synchronized void clear(){
        responseBodyQueue.clear();
    }

    public void release(){
        clear();
        unblock();
        interrupt();
    }

    @Override
    public void run() {
        while (true){
            try {
                NLPResponseBody msg=responseBodyQueue.take();
                synchronized (this){
                    if(block){
                        wait(UNBLOCK_TIME);
                        unblock();
                    }
                }
                responseHandler.onResponse(msg);
            }catch (InterruptedException e){
                return;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
