/*
 * Passes the throwable caught by LoadBannerTask to the task's callback when no usable cached
 * banner exists.
 */
package app.core;

public class ExceptionCallback implements Runnable {
    public final LoadBannerTask task;
    public final Throwable error;

    public ExceptionCallback(LoadBannerTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
