/*
 * Delivers the banner that LoadBannerTask validated and cached to the task's callback through
 * onSuccess, once MainThreadPoster runs it.
 */
package app.core;

import com.ralredor.tvcore.entity.ExitBannerResponseEntity;

public class SuccessCallback implements Runnable {
    public final LoadBannerTask task;
    public final ExitBannerResponseEntity.ExitBanner banner;

    public SuccessCallback(LoadBannerTask task, ExitBannerResponseEntity.ExitBanner banner) {
        this.task = task;
        this.banner = banner;
    }

    @Override
    public void run() {
        task.callback.onSuccess(banner);
    }
}
