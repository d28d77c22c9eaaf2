package com.obbetia.ai.ourex.common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool runs every task it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalThreadPoolTest {

    @Test
    public void aFloodOfTasksAllRun() throws Exception {
        int cpus = Runtime.getRuntime().availableProcessors();
        // as many tasks as its threads (two a core) and its queue (one a core) hold, and some more
        int tasks = cpus * 3 + 5;
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            boolean held = i < cpus * 3;
            GlobalThreadPool.getInstance().execute(() -> {
                try {
                    if (held) gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                done.countDown();
            });
        }
        gate.countDown();

        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
