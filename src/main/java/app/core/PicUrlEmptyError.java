/*
 * Reports an IllegalArgumentException to the task's callback for an unknown banner type without a
 * picture.
 */
package app.core;

public class PicUrlEmptyError implements Runnable {
    public final LoadBannerTask task;

    public PicUrlEmptyError(LoadBannerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onError(new IllegalArgumentException("pic url is null."));
    }
}
