/*
 * Fetches the exit banner on a background executor, checks that it carries the fields its type
 * needs, and reports the outcome to the caller's BannerCallback by posting one small Runnable
 * through MainThreadPoster. Valid data is cached in the ExitBannerManager before success is
 * posted. If the request throws, a cached banner that still looks usable is delivered instead of
 * the error.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.entity.ExitBannerResponseEntity;

import java.util.List;

public class LoadBannerTask implements Runnable {
    public final ExitBannerManager manager;
    public final ExitBannerManager.BannerCallback callback;

    public LoadBannerTask(ExitBannerManager manager, ExitBannerManager.BannerCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 从接口获取数据
        try {
            // getData may return null, handled below as DataNullError; any throw from the request
            // jumps to the fallback path.
            final ExitBannerResponseEntity.ExitBanner data = ExitBannerManager.getApiClient(manager).request("").getData();

            if (data != null) {
                switch (data.getType()) {
                    // 如果是图片类型，则返回的数据中必须包含图片。
                    case 1:
                        if (TextUtils.isEmpty(data.getPicUrl())) {
                            // Each posted Runnable calls task.callback without a null check, so
                            // nothing is posted when callback is null.
                            if (callback != null) {
                                MainThreadPoster.post(new PicUrlNullError(this));
                            }
                            return;
                        }
                        break;
                    case 2:
                        String content = data.getContent();
                        List<ExitBannerResponseEntity.ChannelRec> channelRec = data.getChannelRec();
                        // 如果是推荐频道类型，则返回数据中必须包含频道视频流列表和内容。
                        if (channelRec == null || channelRec.isEmpty() || TextUtils.isEmpty(content)) {
                            if (callback != null) {
                                MainThreadPoster.post(new ContentNullError(this));
                            }
                            return;
                        }
                        break;
                    // 在还有未知类型时，如果数据中没包含banner图片则不下发数据
                    default:
                        if (TextUtils.isEmpty(data.getPicUrl())) {
                            if (callback != null) {
                                MainThreadPoster.post(new PicUrlEmptyError(this));
                            }
                            return;
                        }
                        break;
                }
            }


            // Only data that passed the type checks reaches here, so a rejected response leaves
            // the previously cached banner in place.
            if (data != null) {
                ExitBannerManager.setBanner(manager, data);
                if (callback != null) MainThreadPoster.post(new SuccessCallback(this, data));
            } else {
                if (callback != null) MainThreadPoster.post(new DataNullError(this));
            }
        } catch (Throwable e) {
            // 如果内存中有有效数据，则返回该数据，否则回调错误
            if (ExitBannerManager.getBanner(manager) != null && ((!TextUtils.isEmpty(ExitBannerManager.getBanner(manager).getPageName()) && ExitBannerManager.getBanner
                    (manager).getChannelRec() != null && !ExitBannerManager.getBanner(manager).getChannelRec().isEmpty()) || !TextUtils.isEmpty(ExitBannerManager
                    .getBanner(manager).getPicUrl()))) {
                // The cache counts as usable when it has a page name with a non-empty channel
                // list, or a picture URL; the callback then receives it as a success.
                if (callback != null) MainThreadPoster.post(new FallbackCallback(this));
            } else {
                if (callback != null) MainThreadPoster.post(new ExceptionCallback(this, e));
            }
        }

    }
}
