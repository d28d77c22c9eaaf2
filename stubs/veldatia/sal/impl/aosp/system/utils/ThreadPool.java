package veldatia.sal.impl.aosp.system.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SAL library's task helper: run on a worker thread, or on the main thread.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler ui = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void run(Runnable r) {
        executor.execute(r);
    }

    public void runOnUI(Runnable r) {
        ui.post(r);
    }
}
