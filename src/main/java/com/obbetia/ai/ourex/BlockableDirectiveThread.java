/*
 * Daemon consumer loop: take() waits for the next directive, then the thread waits on the lock
 * while blocked is set and dispatches once it is cleared. Directives keep their order, and at most
 * one is held back.
 */
package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

import java.util.concurrent.BlockingQueue;

/**
 * Takes directives from its queue one by one, in order, and hands each to the dispatcher. While
 * blocked, the next directive waits until unblock().
 */
public class BlockableDirectiveThread extends Thread {
    private final BlockingQueue<Directive> queue;
    private final DirectiveDispatcher dispatcher;
    private final Object lock = new Object();
    private boolean blocked;

    public BlockableDirectiveThread(BlockingQueue<Directive> queue, DirectiveDispatcher dispatcher, String name) {
        super(name);
        this.queue = queue;
        this.dispatcher = dispatcher;
        setDaemon(true);
    }

    public void block() {
        synchronized (lock) {
            blocked = true;
        }
    }

    public void unblock() {
        synchronized (lock) {
            blocked = false;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Blocking is checked after take(), so block() holds back the directive taken
                // next; a directive already being dispatched still finishes.
                Directive directive = queue.take();
                synchronized (lock) {
                    // The loop guards against spurious wakeups. Interrupting the thread here or in
                    // take() ends run().
                    while (blocked) {
                        lock.wait();
                    }
                }
                dispatcher.dispatch(directive);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
