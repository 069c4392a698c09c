/*
 * Keeps one shared manager that starts banner loads on TaskExecutor2 and stores the last banner
 * accepted by LoadBannerTask. The static accessors let LoadBannerTask and FallbackCallback read
 * the API client and read or replace the cached banner.
 */
package app.core;

import com.ralredor.tvcore.entity.ExitBannerResponseEntity;

/**
 * 退出 banner 管理类。
 * 通过 getInstance() 获取实例，loadBanner() 方法在后台开启任务去获取退出 banner。
 * <p>
 * 接口错误等异常时，若内存中已有有效数据，则返回该数据。
 */
public class ExitBannerManager {
    public static ExitBannerManager instance;
    /**
     * Last banner that passed validation; LoadBannerTask falls back to it when a request throws.
     */
    public ExitBannerResponseEntity.ExitBanner banner;

    public BannerApiClient apiClient = new BannerApiClient();

    public interface BannerCallback {
        void onSuccess(ExitBannerResponseEntity.ExitBanner data);

        void onError(Throwable throwable);
    }

    public static BannerApiClient getApiClient(ExitBannerManager manager) {
        return manager.apiClient;
    }

    public static ExitBannerResponseEntity.ExitBanner getBanner(ExitBannerManager manager) {
        return manager.banner;
    }

    public static ExitBannerResponseEntity.ExitBanner setBanner(ExitBannerManager manager, ExitBannerResponseEntity.ExitBanner banner) {
        manager.banner = banner;
        return banner;
    }

    public static ExitBannerManager getInstance() {
        if (instance == null) {
            instance = new ExitBannerManager();
        }
        return instance;
    }

    public void loadBanner(final BannerCallback callback) {
        // Returns at once; the callback is invoked later through MainThreadPoster, or not at all
        // when it is null.
        TaskExecutor2.getInstance().execute(new LoadBannerTask(this, callback));
    }
}
