package app.core;

import android.os.Build;

/**
 * SDK版本检测常量，API 27（Android 8.1）及以上时为 true
 */
public interface SdkFlags {
    /**
     * Threshold is API 27; an API 26 device gets false.
     */
    boolean IS_OREO_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
}
