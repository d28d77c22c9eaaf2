/*
 * Process-wide thread pool behind a lazily created singleton, sized from the CPU count. Tasks go
 * to a ThreadPoolExecutor with a bounded queue, so once every thread is busy and the queue is
 * full, the rejection handler runs the task on the submitting thread. Each execute logs the active
 * count, pool size and queue length. shutDown and shutdownNow end the one shared executor, and
 * getInstance does not build a new one afterwards.
 */
package com.obbetia.ai.ourex.common;

import android.util.Log;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalThreadPool {

    private static GlobalThreadPool instance;
    private static ExecutorService THREAD_POOL_EXECUTOR;
    private static String TAG = "GlobalThreadPool";

    // 获取CPU的核心数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 获取核心线程数
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    // 获取最大线程数
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
    // 设置线程的存活时间（可以简单地理解为空闲的线程等待新任务的最长时间）
    private static final int KEEP_ALIVE_SECONDS = 60;
    // 通过LinkedBlockingQueue获取线程池的工作队列
    private static final BlockingQueue<Runnable> sPoolWorkQueue=new LinkedBlockingQueue<Runnable>(CORE_POOL_SIZE);

    private static final ThreadFactory sThreadFactory=new ThreadFactory(){

        // cas 算法，保证数据的原子性（获取新值的过程是原子性的）
        private final AtomicInteger mCount=new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r){
            return new Thread(r,"MangoTask #"+mCount.getAndIncrement());
        }
    };

    private void initThreadPool() {
        // The override only logs after super.execute, so a rejected task has already run on the
        // caller before these lines are written.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new GlobalThreadPool.RejectedHandler()){
            @Override
            public void execute(Runnable command){
                super.execute(command);
                Log.e(TAG, "ActiveCount="+getActiveCount() );
                Log.e(TAG, "PoolSize="+getPoolSize() );
                Log.e(TAG, "Queue="+getQueue().size());
            }
        };
    }

    private GlobalThreadPool() {
        initThreadPool();
    }

    public static synchronized GlobalThreadPool getInstance() {
        if (instance == null) {
            instance = new GlobalThreadPool();
        }
        return instance;
    }

    public void execute(Runnable command) {
        THREAD_POOL_EXECUTOR.execute(command);
    }

    /**
     * Returns the tasks that were still queued and never started.
     */
    public List<Runnable> shutdownNow() {
        return THREAD_POOL_EXECUTOR.shutdownNow();
    }

    public void shutDown() {
        THREAD_POOL_EXECUTOR.shutdown();
        // Clearing after shutdown discards tasks still waiting, so only those already running
        // finish.
        sPoolWorkQueue.clear();
    }

    private static class RejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.d(TAG, "ThreadPool is over the max task...");
            // 线程和队列都已满时由提交任务的线程执行，关闭后的任务仍丢弃
            if (!executor.isShutdown()) {
                r.run();
            }
        }
    }
}
