/*
 * Configures the app-wide Glide instance. It first runs the static init calls of GlideImageLoader,
 * ImageLoader and GlideConfig. It then sizes an in-memory resource cache and a bitmap pool from a
 * one-screen memory budget, and sets a 50 MiB disk cache under the app's cache directory. Manifest
 * parsing is switched off, so Glide does not look for modules declared in the manifest.
 */
package com.ralredor.tvcore.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

import app.core.GlideConfig;
import app.core.GlideImageLoader;
import app.core.ImageLoader;

@GlideModule
public final class LiveGlideModule extends AppGlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        // These helper inits run inside applyOptions, which Glide calls while it builds its
        // instance, so they complete before any cache below is created.
        GlideImageLoader.initDefaultOptions();
        ImageLoader.initDefaultOptions();
        GlideConfig.init();
        // Apply options.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(1.0f).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        // 50 * 1024 * 1024 = 52,428,800 bytes, computed in int without overflow and then widened
        // to long.
        long diskCacheSize = 50 * 1024 * 1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,
                context.getCacheDir().getAbsolutePath(), diskCacheSize));
    }

    @Override
    public boolean isManifestParsingEnabled()
    {
        return false;
    }
}
