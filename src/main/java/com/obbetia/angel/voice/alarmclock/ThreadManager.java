package com.obbetia.angel.voice.alarmclock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background pools: a short-task pool for quick work (reads, reports) and a single
 * thread for work that must run in order (preference and cache writes).
 */
public class ThreadManager {

    private static volatile ThreadPoolProxy sShortPool;
    private static volatile ThreadPoolProxy sSinglePool;

    public static ThreadPoolProxy getShortPool() {
        if (sShortPool == null) {
            synchronized (ThreadManager.class) {
                if (sShortPool == null) {
                    sShortPool = new ThreadPoolProxy(3, 5, 5000L);
                }
            }
        }
        return sShortPool;
    }

    public static ThreadPoolProxy getSinglePool() {
        if (sSinglePool == null) {
            synchronized (ThreadManager.class) {
                if (sSinglePool == null) {
                    sSinglePool = new ThreadPoolProxy(1, 1, 0L);
                }
            }
        }
        return sSinglePool;
    }

    public static class ThreadPoolProxy {
        private final ExecutorService executor;

        ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            // an unbounded queue: the pool never grows past corePoolSize and never rejects
            executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maximumPoolSize),
                    keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable runnable) {
            if (runnable != null) {
                executor.execute(runnable);
            }
        }
    }
}
