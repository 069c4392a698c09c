/*
 * Static helpers that start Glide image loads into an ImageView, with optional callbacks. Each
 * public entry point first skips the load for a null context or a finishing Activity, then gets a
 * RequestManager from Glide.with. From there it reaches loadInto, either directly with the default
 * options or through loadWithConfig, which turns an ImageLoadConfig into RequestOptions. loadInto
 * posts the actual request to the target view and forwards Glide's success and failure events to
 * the ImageLoadListener. defaultOptions stays null until initDefaultOptions runs.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 图片加载的封装类
 *
 * 功能：
 * - 封装 Glide 加载流程（成功/失败回调）
 * - 支持 Context、FragmentActivity 等加载源
 * - 支持自定义配置（磁盘缓存策略、占位图、Transformation 等）
 */
public class GlideImageLoader {

    /**
     * Used by loadInto whenever no explicit options are given.
     */
    public static RequestOptions defaultOptions;

    public static RequestOptions getDefaultOptions() {
        return defaultOptions;
    }

    public static void initDefaultOptions() {
        // DiskCacheStrategy.DATA caches the fetched source data rather than the transformed
        // result, and fitCenter scales the image to fit inside the view.
        defaultOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter();
    }

    // ======================== Context 加载 ========================

    public static void load(Context context, String url, ImageView target, ImageLoadConfig config) {
        // When the context is null or is an Activity that is finishing, the load is skipped
        // without calling any listener. Any other non-null context, such as the application
        // context, passes the check.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            loadWithCallback(context, url, target, config, null);
        }
    }

    public static void loadWithCallback(Context context, String url, ImageView target, ImageLoadConfig config, ImageLoadListener listener) {
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            loadWithConfig(Glide.with(context), url, target, config, listener);
        }
    }

    // ======================== Activity 加载 ========================

    public static void loadForActivity(FragmentActivity activity, String url, ImageView target, ImageLoadConfig config) {
        // Passing the FragmentActivity lets Glide.with tie the request to that activity's
        // lifecycle.
        if (activity != null && !activity.isFinishing()) {
            loadForActivityWithCallback(activity, url, target, config, null);
        }
    }

    public static void loadForActivityWithCallback(FragmentActivity activity, String url, ImageView target, ImageLoadConfig config, ImageLoadListener listener) {
        if (activity != null && !activity.isFinishing()) {
            loadWithConfig(Glide.with(activity), url, target, config, listener);
        }
    }

    // ======================== 简单加载 ========================

    public static void load(Context context, String url, ImageView target) {
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            // The cast selects the overload without ImageLoadConfig, so the load uses the default
            // options.
            loadWithCallback(context, url, target, (ImageLoadListener) null);
        }
    }

    public static void loadWithCallback(Context context, String url, ImageView target, ImageLoadListener listener) {
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            loadInto(Glide.with(context), null, url, target, listener);
        }
    }

    // ======================== 核心加载方法 ========================

    public static void loadInto(final RequestManager requestManager, final RequestOptions options, final String url, ImageView target, final ImageLoadListener listener) {
        // onStart runs before any check, so a listener can see onStart followed by onLoadFailed
        // with all-null arguments when the manager or the target is null.
        if (listener != null) {
            listener.onStart();
        }
        if (requestManager == null || target == null) {
            if (listener != null) {
                listener.onLoadFailed(null, null, null, false);
            }
            return;
        }
        // The request is built in a Runnable posted to the view, so it runs later on the view's
        // thread, after this method has already made the target visible.
        target.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBuilder<Drawable> builder = requestManager.load(url)
                            .addListener(listener == null ? null : new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (listener != null) {
                                        listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (listener != null) {
                                        listener.onLoadFailed(e, model, target, isFirstResource);
                                    }
                                    return false;
                                }
                            });
                    // When explicit options are given, the default options are not applied at all.
                    if (options != null) {
                        builder.apply(options);
                    } else {
                        builder.apply(GlideImageLoader.getDefaultOptions());
                    }
                    builder.into(target);
                } catch (Throwable t) {
                    Logger2.error("GlideResourceUtils", "", t);
                }
            }
        });
        // Runs immediately, before the posted request, so the view is shown while the image is
        // still loading.
        target.setVisibility(View.VISIBLE);
    }

    // ======================== 带配置的加载 ========================

    public static void loadWithConfig(RequestManager requestManager, String url, ImageView target, ImageLoadConfig config, ImageLoadListener listener) {
        // With no config, the load falls back to the default options.
        if (config == null) {
            loadInto(requestManager, null, url, target, listener);
            return;
        }

        // Options start from fitCenter and the config's disk cache strategy; each further setting
        // is applied only when the config provides it.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(config.diskCacheStrategy)
                ;
        DecodeFormat format = config.decodeFormat;
        // DecodeFormat.DEFAULT leaves Glide's own format choice in place.
        if (format != DecodeFormat.DEFAULT) {
            options.format(format);
        }
        Transformation[] transformations = config.transformations;
        if (transformations != null) {
            options.transform(transformations);
        }
        Integer placeholderRes = config.placeholderRes;
        if (placeholderRes != null) {
            options.placeholder(placeholderRes);
        }
        Integer errorRes = config.errorRes;
        if (errorRes != null) {
            // The error drawable also serves as the fallback, which Glide shows when the url
            // passed as the model is null.
            options.error(errorRes);
            options.fallback(config.errorRes);
        }
        loadInto(requestManager, options, url, target, listener);
    }
}
