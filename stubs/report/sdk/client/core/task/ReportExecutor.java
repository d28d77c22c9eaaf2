package report.sdk.client.core.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the report SDK's task executor: one background thread.
 */
public class ReportExecutor implements Executor {

    private static final ReportExecutor INSTANCE = new ReportExecutor();

    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static ReportExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
