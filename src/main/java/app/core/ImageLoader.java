/*
 * Wraps Glide to load drawable resource ids into ImageViews from a Fragment, a FragmentActivity or
 * a Context. Every overload ends in loadWithOptions, either directly or through loadWithConfig,
 * which turns an ImageLoadConfig into RequestOptions. A null host, target or model skips Glide and
 * reports onStart and then onLoadFailed with nulls. Otherwise the request is posted to the target
 * view and uses the shared default options when none are given. getDefaultOptions returns null
 * until initDefaultOptions has run.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 封装Glide请求图片资源, 提供了很多便捷方法, 便于对图片请求结果进行监听
 */
public class ImageLoader {
    /**
     * Shared by every load that has no options of its own.
     */
    public static RequestOptions defaultOptions;

    public static RequestOptions getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Replaces the shared defaults; loads that were already posted read them when their runnable
     * runs.
     */
    public static void initDefaultOptions() {
        defaultOptions = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter();
    }

    /**
     * 请求图片资源
     * @param fragment fragment
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(Fragment fragment, int model, ImageView target) {
        loadImage(fragment, model, target, null);
    }

    /**
     * 请求图片资源
     * @param fragment fragment
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(Fragment fragment, int model, ImageView target, ImageLoadListener imageLoadListener) {
        // A null fragment still goes through loadWithOptions, so the listener still gets its start
        // and failure calls.
        if (fragment == null) {
            loadWithOptions((RequestManager) null, model, target, (RequestOptions) null, imageLoadListener);
        } else {
            loadWithOptions(Glide.with(fragment), model, target, (RequestOptions) null, imageLoadListener);
        }
    }

    /**
     * 请求图片资源
     *
     * @param activity activity
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(FragmentActivity activity, int model, ImageView target) {
        loadImage(activity, model, target, (ImageLoadListener) null);
    }

    /**
     * 请求图片资源
     * @param activity activity
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(FragmentActivity activity, int model, ImageView target, ImageLoadListener imageLoadListener) {
        if (activity == null) {
            loadWithOptions((RequestManager) null, model, target, (RequestOptions) null, imageLoadListener);
        } else {
            loadWithOptions(Glide.with(activity), model, target, (RequestOptions) null, imageLoadListener);
        }
    }

    /**
     * 请求图片资源
     *
     * @param context context
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(Context context, int model, ImageView target) {
        loadImage(context, model, target, (ImageLoadListener) null);
    }

    /**
     * 请求图片资源
     * @param context context
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(Context context, int model, ImageView target, ImageLoadListener imageLoadListener) {
        if (context == null) {
            loadWithOptions((RequestManager) null, model, target, (RequestOptions) null, imageLoadListener);
        } else {
            loadWithOptions(Glide.with(context), model, target, (RequestOptions) null, imageLoadListener);
        }
    }

    /**
     * 请求图片资源 (自定义download 策略)
     * @param context context
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(Context context, int model, ImageView target, ImageLoadConfig imageLoadConfig) {
        loadImage(context, model, target, imageLoadConfig, null);
    }

    /**
     * 请求图片资源 (自定义download 策略)
     * @param context context
     * @param model 资源Id
     * @param target 加载图片资源的View
     */
    public static void loadImage(Context context, int model, ImageView target, ImageLoadConfig imageLoadConfig, ImageLoadListener imageLoadListener) {
        // Without a context the config is never read, and the null manager makes loadWithOptions
        // report a failure.
        if (context == null) {
            loadWithOptions((RequestManager) null, model, target, (RequestOptions) null, imageLoadListener);
        } else {
            loadWithConfig(Glide.with(context), model, target, imageLoadConfig, imageLoadListener);
        }
    }

    /**
     * 请求图片资源 (使用自定义option)
     * @param requestManager requestManager
     * @param model 资源Id
     * @param target 目标目标
     */
    public static void loadWithOptions(RequestManager requestManager, Integer model, ImageView target, RequestOptions requestOptions, ImageLoadListener requestListener) {
        // onStart fires before validation, so listeners see a start even for loads that fail at
        // once.
        if (requestListener != null) {
            requestListener.onStart();
        }

        // Failure is reported with a null exception, model and target, and with isFirstResource
        // set to false.
        if (requestManager == null || target == null || model == null) {
            if (requestListener != null) {
                requestListener.onLoadFailed(null, null, null, false);
            }
            return;
        }

        // The Glide call runs later from the view's message queue. This method returns before
        // loading starts, and every callback after onStart arrives asynchronously.
        target.post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestManager
                            .load(model)
                            .addListener(requestListener == null ? null :  new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (requestListener != null) {
                                        requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (requestListener != null) {
                                        requestListener.onLoadFailed(e, model, target, isFirstResource);
                                    }
                                    return false;
                                }
                            })
                            .apply(requestOptions == null ? getDefaultOptions() : requestOptions)
                            .into(target);
                } catch (Throwable e) {
                    // Any exception thrown while building or starting the request is only logged;
                    // the listener is not told.
                    Logger2.error("GlideResourceUtils", "", e);
                }
            }
        });
    }

    /**
     * 请求图片资源
     * @param requestManager 绑定加载Manager
     * @param model 资源Id
     * @param target 加载图片资源的view
     */
    public static void loadWithConfig(RequestManager requestManager, Integer model, ImageView target, ImageLoadConfig imageLoadConfig, ImageLoadListener imageLoadListener) {
        if (imageLoadConfig == null) {
            loadWithOptions(requestManager, model, target, (RequestOptions) null, imageLoadListener);
        } else {
            // Built fresh for each load from fit-center scaling and the config's disk cache
            // strategy, independent of the shared defaults.
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(imageLoadConfig.diskCacheStrategy);

            // A DEFAULT format is left unset, so Glide's own default applies.
            if (imageLoadConfig.decodeFormat != DecodeFormat.DEFAULT) {
                requestOptions.format(imageLoadConfig.decodeFormat);
            }

            if (imageLoadConfig.transformations != null) {
                requestOptions.transform(imageLoadConfig.transformations);
            }

            loadWithOptions(requestManager, model, target, requestOptions, imageLoadListener);
        }
    }
}
