/*
 * Reports to the task's callback, as an IllegalArgumentException, a type 2 banner lacking content
 * or channel recommendations.
 */
package app.core;

public class ContentNullError implements Runnable {
    public final LoadBannerTask task;

    public ContentNullError(LoadBannerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onError(new IllegalArgumentException("content or channelRec is null."));
    }
}
