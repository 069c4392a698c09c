/*
 * Delivers an IllegalArgumentException to the task's callback when LoadBannerTask received no
 * banner data.
 */
package app.core;

public class DataNullError implements Runnable {
    public final LoadBannerTask task;

    public DataNullError(LoadBannerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onError(new IllegalArgumentException("data is null"));
    }
}
