/*
 * Reports an IllegalArgumentException to the task's callback when a type 1 banner has no picture
 * URL.
 */
package app.core;

public class PicUrlNullError implements Runnable {
    public final LoadBannerTask task;

    public PicUrlNullError(LoadBannerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onError(new IllegalArgumentException("pic url is null."));
    }
}
