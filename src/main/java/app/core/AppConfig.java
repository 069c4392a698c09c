/*
 * Holds process-wide application settings in static fields that any code can read or overwrite.
 * init copies build identifiers in and derives the debug flag from the build type. Login, trial,
 * offline and user-id state are set separately through their setters. The device id is filled
 * lazily on first read from a usage-stats store, and the two channel checks compare the package
 * name with fixed package strings. Manifest lookups read the application's meta-data bundle
 * through the package manager and fall back to fixed defaults.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {

    public static boolean trialMode = false;
    public static boolean offlineMode = false;
    public static boolean proEnabled = false;
    public static String appName;
    public static String versionName;
    public static String deviceId;
    public static boolean debugBuild = false;
    public static int versionCode;
    public static int buildCode;
    public static String packageName;
    public static String channelId;
    public static ProviderHolder config;
    public static String userId;
    public static boolean loggedIn = false;

    public static void init(String appName, String versionName, String packageName, String channelId, int versionCode, int buildCode,
                            String deviceId, String buildType) {
        AppConfig.appName = appName;
        AppConfig.versionName = versionName;
        AppConfig.packageName = packageName;
        AppConfig.channelId = channelId;
        AppConfig.versionCode = versionCode;
        AppConfig.buildCode = buildCode;
        // Example: buildType "debug" or "alpha" sets the flag, while "release" or null clears it;
        // equals is called on the constant, so a null build type cannot throw.
        debugBuild = "debug".equals(buildType) || "alpha".equals(buildType);
    }

    public static String getAppName() {
        return appName;
    }

    public static boolean isDebugBuild() {
        return debugBuild;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static int getBuildCode() {
        return buildCode;
    }

    public static ProviderHolder getConfig() {
        return config;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        AppConfig.userId = userId;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedInFlag) {
        loggedIn = loggedInFlag;
    }

    public static boolean isProEnabled() {
        return proEnabled;
    }

    public static boolean isTrialMode() {
        return trialMode;
    }

    public static void setTrialMode(boolean trialMode) {
        AppConfig.trialMode = trialMode;
    }

    public static boolean isTestChannel() {
        // True only when the package name matches this string exactly; a null package name gives
        // false.
        return "com.elinkway.tvlive2.beta".equals(packageName);
    }

    public static boolean isReleaseChannel() {
        return "com.elinkway.tvlive2".equals(packageName);
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void setOfflineMode(boolean offlineMode) {
        AppConfig.offlineMode = offlineMode;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getDeviceId() {
        // The id is fetched only while the field is null or empty and is then cached, so later
        // calls return the stored value without asking the store again.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UsageStatsStore.getInstance().getNewCodeOrChannel();
        }
        return deviceId;
    }


    public static String getManifestChannel(Context context) {
        // Delegates to getMetaDataString with a fixed manifest meta-data key.
        return getMetaDataString(context, "IFLYTEK_CHANNEL");
    }

    public static String getMetaDataString(Context context, String key) {
        // A null context or key yields an empty string, whereas a missing bundle or any lookup
        // failure yields "default".
        if (context == null || key == null) {
            return "";
        }
        String value = "default";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo != null ? applicationInfo.metaData
                    : null;
            if (bundle != null) {
                // A key absent from the bundle makes toString throw; the empty catch below
                // swallows it, so the method returns "default".
                value = "" + bundle.get(key).toString();
            }
        } catch (Exception e) {
        }
        return value;
    }
}
