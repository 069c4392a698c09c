package app.core;

/**
 * Builds the label that names a downloadable APK in the cache.
 */
public class LabelUtils {

    /**
     * For example ("ab12", "com.x", 1024) gives "com.x_ab12_1024".
     */
    public static String buildLabel(String md5, String packageName, long apkSize) {
        return packageName + "_" + md5 + "_" + apkSize;
    }
}
