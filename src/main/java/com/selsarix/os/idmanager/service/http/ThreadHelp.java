package com.selsarix.os.idmanager.service.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ID manager's IO threads: network calls and host loading run here, never on the main thread.
 */
public class ThreadHelp {
    private final ExecutorService ioExecutor = Executors.newCachedThreadPool();

    private static class Holder {
        private static final ThreadHelp INSTANCE = new ThreadHelp();
    }

    public static ThreadHelp getInstance() {
        return Holder.INSTANCE;
    }

    public void ioExecute(Runnable runnable) {
        ioExecutor.execute(runnable);
    }
}
