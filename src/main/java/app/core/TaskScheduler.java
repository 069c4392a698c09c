package app.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs delayed tasks on its own background thread; a scheduled task can be cancelled until it runs.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Handler handler;

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("TaskScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Runs the task once after delayMillis.
     */
    public void schedule(Task task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel(Task task) {
        handler.removeCallbacks(task);
    }

    public abstract static class Task implements Runnable {
        public final int id;

        public Task(int id) {
            this.id = id;
        }
    }
}
