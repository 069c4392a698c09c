/*
 * Loads advertising data off the calling thread and keeps the results in one shared instance. A
 * successful load goes to latestAdData and a failed load goes to cachedAdData, and
 * AdConstant.filterAd runs on each first. Only a successful load goes on to warm the startup-ad
 * materials: pictures go into Glide's download-only cache and videos are downloaded as files
 * through FileDownloader. getRightCorners and getStartUpAds read from latestAdData when it is set,
 * fall back to cachedAdData, and return null when neither has been stored.
 */
package app.core;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.entity.ad.model.AdConstant;
import com.ralredor.tvcore.entity.ad.model.AdResponseEntity;
import com.ralredor.tvcore.entity.ad.model.MenuCornerInfo;
import com.ralredor.tvcore.entity.ad.model.StartAdInfo;

import java.io.File;
import java.util.List;

public class AdDataManager {
    /**
     * Created eagerly when the class loads; getInstance hands out this same object.
     */
    public static final AdDataManager instance = new AdDataManager();
    /**
     * Written only by the loader's failure callback, and read by the getters only while
     * latestAdData is still null.
     */
    public AdResponseEntity.AdData cachedAdData;
    /**
     * Written by the success callback; once it is non-null, it wins in both getters and drives
     * preloadStartUpMaterials.
     */
    public AdResponseEntity.AdData latestAdData;

    /**
     * Static setter that returns the stored value. The anonymous listener reaches the fields
     * through this and setLatestAdData instead of assigning them directly.
     */
    public static AdResponseEntity.AdData setCachedAdData(AdDataManager manager, AdResponseEntity.AdData data) {
        manager.cachedAdData = data;
        return data;
    }

    public static AdResponseEntity.AdData setLatestAdData(AdDataManager manager, AdResponseEntity.AdData data) {
        manager.latestAdData = data;
        return data;
    }

    public static AdDataManager getInstance() {
        return instance;
    }
    /**
     * 预加载广告数据
     */
    public void preloadAds() {
        // The loader is built and started inside a background task, so preloadAds returns at once,
        // and each call starts a separate load.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdDataLoader loader = new AdDataLoader();
                // The listener is assigned before execute, so it is in place when either result
                // callback fires.
                loader.listener = new AdDataLoader.Listener() {
                    @Override
                    public void onAdLoaded(AdResponseEntity.AdData result) {
                        // filterAd runs on the object before it is stored, so the getters hand out
                        // the object as filterAd left it.
                        AdConstant.filterAd(result);
                        // 保存最新的广告数据
                        AdDataManager.setLatestAdData(AdDataManager.this, result);
                        // 预加载图片和视频材料
                        AdDataManager.preloadMaterials(AdDataManager.this);
                    }

                    @Override
                    public void onAdFailed(AdResponseEntity.AdData result) {
                        // A failed load still delivers data, but it is kept only as the fallback
                        // and no materials are preloaded for it.
                        AdConstant.filterAd(result);
                        // 保存缓存的广告数据
                        AdDataManager.setCachedAdData(AdDataManager.this, result);
                    }
                };
                loader.execute(new Void[0]);
            }
        });
    }
    /**
     * 预加载开机广告材料
     */
    public final void preloadStartUpMaterials() {
        // Only startup ads are preloaded. A picture goes through Glide's download cache, a video
        // is downloaded as a file, and other types are skipped.
        if(latestAdData != null && latestAdData.getStartUp() != null && latestAdData.getStartUp().size() > 0) {
            for(StartAdInfo adInfo : latestAdData.getStartUp()) {
                // 预加载图片素材
                if (adInfo.getViewType() == AdConstant.VIEW_TYPE_PNG) {
                    // submit() starts the download and returns at once; its future is dropped, so
                    // the only effect is whatever lands in Glide's cache.
                    Glide.with(RequestParamsFactory.getContext())
                            .downloadOnly()
                            .load(adInfo.getMaterialUrl())
                            .submit();
                }
                // 预加载视频素材
                else if (adInfo.getViewType() == AdConstant.VIEW_TYPE_VIDEO) {
                    // 构建下载参数
                    String videoUrl = adInfo.getMaterialUrl();
                    // Builds a file name from the video URL and the MD5 value; if it comes back
                    // empty, this video is skipped.
                    String path = PathUtils.getNameOrDefault(videoUrl, adInfo.getMd5());
                    if(!TextUtils.isEmpty(path)) {
                        // 获取缓存路径
                        String cachePath = CacheStore.instance.getCachePath(new Md5Labeled() {
                            @Override
                            public String getLabel() {
                                // Label and MD5 both report the same derived name, so the cache
                                // path depends on that name alone.
                                return path;
                            }

                            @Override
                            public String getMd5() {
                                return path;
                            }
                        });
                        // 检查文件是否已存在
                        if ((!TextUtils.isEmpty(cachePath)) && (!new File(cachePath).exists())) {
                            // 开始下载视频文件到缓存路径
                            FileDownloader.get(RequestParamsFactory.getContext()).download(videoUrl, path, path, -1L, cachePath, new DownloadCallback() {
                                // Every callback is empty, so the download runs without any
                                // outcome being recorded. Repeat calls skip a video once a file
                                // exists at its cache path.
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onProgress(long posoition, long contentLength) {
                                }

                                @Override
                                public void onComplete(File file) {
                                }

                                @Override
                                public void onError(Throwable error) {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Static bridge that the anonymous listener uses to call preloadStartUpMaterials on this
     * manager.
     */
    public static void preloadMaterials(AdDataManager manager) {
        manager.preloadStartUpMaterials();
    }
    /**
     * 获取右侧角标信息
     */
    public List<MenuCornerInfo> getRightCorners() {
        // Example: if latest is null and cached is set, cached's right corners are returned. If
        // latest is set, its list is returned even when that list is null or empty, and cached is
        // not consulted.
        return latestAdData != null ?
                latestAdData.getRightCorner() :
                (cachedAdData != null ?
                        cachedAdData.getRightCorner() : null);
    }
    /**
     * 获取开机广告信息
     */
    public List<StartAdInfo> getStartUpAds() {
        // Uses the same precedence as getRightCorners, applied to the startup-ad list.
        return latestAdData != null ?
                latestAdData.getStartUp() :
                (cachedAdData != null ?
                        cachedAdData.getStartUp() : null);
    }
}
