/*
 * Hands the manager's cached banner to the task's callback as a success after a failed request.
 */
package app.core;

public class FallbackCallback implements Runnable {
    public final LoadBannerTask task;

    public FallbackCallback(LoadBannerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess(ExitBannerManager.getBanner(task.manager));
    }
}
