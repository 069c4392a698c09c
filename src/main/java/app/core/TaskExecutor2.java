package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs short jobs off the main thread (splash loading, exit banner, QR codes), each on a pooled
 * thread; results go back to the main thread through the caller's own handler or MainThreadPoster.
 */
public class TaskExecutor2 {

    private static final TaskExecutor2 instance = new TaskExecutor2();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor2 getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
