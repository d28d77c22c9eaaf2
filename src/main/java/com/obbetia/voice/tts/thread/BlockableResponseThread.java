/*
 * A worker loop: run takes bodies from the queue one by one and passes each to the handler, but
 * after taking a body it first waits while blocked. block() and unblock() share the thread's
 * monitor with run, and release() stops the loop by emptying the queue, waking the wait and
 * interrupting take.
 */
package com.obbetia.voice.tts.thread;

import com.obbetia.voice.tts.parse.NLPResponseBody;
import com.obbetia.voice.tts.parse.ResponseDispatcher;

import java.util.concurrent.BlockingQueue;

/**
 * Hands the bodies of one queue to the response handler in order. While blocked, the next body
 * waits until unblock, or at most UNBLOCK_TIME.
 */
public class BlockableResponseThread extends Thread {

    /**
     * Two minutes in milliseconds.
     */
    public static final int UNBLOCK_TIME = 2 * 60 * 1000;

    private final BlockingQueue<NLPResponseBody> responseBodyQueue;
    private final ResponseDispatcher.IResponseHandler responseHandler;
    private volatile boolean block;
    private volatile boolean released;

    public BlockableResponseThread(BlockingQueue<NLPResponseBody> queue, ResponseDispatcher.IResponseHandler responseHandler, String threadName) {
        this.responseBodyQueue = queue;
        this.responseHandler = responseHandler;
        this.setName(threadName);
    }

    public synchronized void block() {
        block = true;
    }

    public synchronized void unblock() {
        block = false;
        notify();
    }

    public synchronized void clear() {
        responseBodyQueue.clear();
    }

    public void release() {
        released = true;
        clear();
        unblock();
        interrupt();
    }

    @Override
    public void run() {
        while (!released) {
            try {
                NLPResponseBody msg = responseBodyQueue.take();
                synchronized (this) {
                    if (block) {
                        // Only the body already taken waits; wait gives up the monitor so unblock
                        // can get in, and after a timeout the thread unblocks itself so later
                        // bodies pass.
                        wait(UNBLOCK_TIME);
                        unblock();
                    }
                }
                responseHandler.onResponse(msg);
            } catch (InterruptedException e) {
                // released, or woken to look again
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
