/*
 * Builds an immutable cache setting (size limit, file suffix, directory, version) from a mutable
 * Builder. build() runs applyDefaults first, which settles the size limit against the free space
 * reported by FileUtils2, fills in the directory name and suffix, and makes sure a usable
 * directory exists. Only then are the values copied into CacheConfig.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CacheConfig {
    public final long maxSize;//最大缓存内存的大小
    public final String suffix;//缓存文件后缀名
    public final File directory;//缓存文件保存的地址
    /**
     * Passed through from the builder unchanged; nothing here validates it.
     */
    public final int version;

    /**
     * Copies the builder's values as they stand, so the builder should already have gone through
     * applyDefaults; build() does this.
     */
    public CacheConfig(Builder builder) {
        maxSize = Builder.getMaxSize(builder);
        suffix = Builder.getSuffix(builder);
        directory = Builder.getDirectory(builder);
        version = Builder.getVersion(builder);
    }

    public static class Builder {
        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes, used only when neither maxSize nor maxSizePercent
         * is set.
         */
        private static final long DEFAULT_MAX_SIZE = 100 * 1024 * 1024;//默认限制最大内存
        public String suffix;
        public File directory;
        public String dirName;
        public int version;
        /**
         * Percentage of the available space, applied when maxSize is unset or larger than that
         * space.
         */
        public int maxSizePercent;
        public long maxSize;
        public Context context;

        public Builder(Context context) {
            // Keeps the application context instead of the one passed in.
            this.context = context.getApplicationContext();
        }

        public static long getMaxSize(Builder builder) {
            return builder.maxSize;
        }

        public static String getSuffix(Builder builder) {
            return builder.suffix;
        }

        public static File getDirectory(Builder builder) {
            return builder.directory;
        }

        public static int getVersion(Builder builder) {
            return builder.version;
        }


        /**
         * 设置最大内存限制
         *
         * @param maxSize 最大占用的内存
         */
        public Builder setMaxSize(int maxSize) {
            // The int argument is widened to long, so this setter cannot exceed Integer.MAX_VALUE
            // bytes.
            this.maxSize = maxSize;
            return this;
        }

        /**
         * Falls back to filesDir/dirName when no directory was set, when it is missing and a
         * single-level mkdir fails, or when the path is a file. It reads dirName, so applyDefaults
         * sets that first.
         */
        public final void ensureDirectory() {
            final String rootDir = context.getFilesDir() + File.separator + dirName;
            if (directory != null) {
                if (!directory.exists()) {
                    if (!directory.mkdir()) {
                        directory = new File(rootDir);
                    }
                } else if (!directory.isDirectory()) {
                    directory = new File(rootDir);
                }
            } else {
                directory = new File(rootDir);
            }
            if (!directory.exists()) {
                directory.mkdir();
            }
            FileUtils2.makeAccessible(directory);
        }

        /**
         * Worked cases with 1000 MB available: maxSize 0, percent 20 gives 200 MB. maxSize 2000
         * MB, percent 20 gives 200 MB. maxSize 500 MB, percent 20 keeps 500 MB. Both unset gives
         * min(100 MB, 1000 MB) = 100 MB. maxSize 1500 MB, percent 0 is capped to 1000 MB.
         */
        public final void computeMaxSize() {
            long currentCacheSize = FileUtils2.getAvailableSpace(context);
            if (maxSize <= 0 || maxSizePercent > 0) {
                if (maxSize <= 0 && maxSizePercent > 0) {
                    maxSize = (long) (currentCacheSize * (maxSizePercent / 100f));
                } else if ((maxSize > 0 && maxSizePercent > 0)) {
                    if (maxSize > currentCacheSize) {
                        maxSize = (long) (currentCacheSize * (maxSizePercent / 100f));
                    }
                } else {
                    maxSize = Math.min(DEFAULT_MAX_SIZE, currentCacheSize);
                }
            } else if (maxSize > currentCacheSize) {
                maxSize = currentCacheSize;
            }
        }

        /**
         * The order matters: dirName must hold its default before ensureDirectory builds the
         * fallback path from it.
         */
        public final void applyDefaults() {
            computeMaxSize();
            if (TextUtils.isEmpty(dirName)) {
                dirName = "cache";
            }
            if (TextUtils.isEmpty(suffix)) {
                // Turns a null suffix into "" so later concatenation never produces "null".
                suffix = "";
            }
            ensureDirectory();
        }

        /**
         * Normalises to a leading dot, for example "jpg" becomes ".jpg". A null or empty argument
         * leaves the previous suffix in place.
         */
        public Builder setSuffix(String suffix) {
            if (!TextUtils.isEmpty(suffix)) {
                if (suffix.startsWith(".")) {
                    this.suffix = suffix;
                } else {
                    this.suffix = "." + suffix;
                }
            }
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public CacheConfig build() {
            applyDefaults();
            return new CacheConfig(this);
        }
    }
}
