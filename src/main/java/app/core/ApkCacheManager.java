/*
 * start hands trim to the single background thread with the config it held when called, so a later
 * setConfig does not affect a pass that is already queued. trim adds up the size of every file in
 * the directory, then walks the files oldest first. It deletes files with the configured suffix
 * until the total is at most maxSize.
 */
package app.core;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the downloaded apk files within the configured directory and size: start() deletes the
 * oldest files of the configured suffix until the rest fit.
 */
public class ApkCacheManager {
    public static final ApkCacheManager INSTANCE = new ApkCacheManager();
    public CacheConfig config;

    public static ApkCacheManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(CacheConfig config) {
        this.config = config;
    }

    public void start() {
        final CacheConfig cacheConfig = config;
        if (cacheConfig == null || cacheConfig.directory == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                trim(cacheConfig);
            }
        });
    }

    public static void trim(CacheConfig cacheConfig) {
        File[] files = cacheConfig.directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Files with other suffixes count toward the total but are never deleted, so a pass can
        // end with the total still above maxSize.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (total <= cacheConfig.maxSize) {
                return;
            }
            if (file.getName().endsWith("." + cacheConfig.suffix)) {
                total -= file.length();
                file.delete();
            }
        }
    }
}
