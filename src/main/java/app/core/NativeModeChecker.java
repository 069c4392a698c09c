package app.core;

import android.content.Context;

/**
 * Whether the app runs in native mode, the build of the "native" channel: no activity pages, and
 * payment natively.
 */
public class NativeModeChecker {
    public static boolean isNativeMode(Context context) {
        return "native".equals(AppConfig.getManifestChannel(context));
    }
}
