package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for work that must not run on the main thread, run in submission order.
 */
public class BackgroundExecutor {

    private static final BackgroundExecutor instance = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
