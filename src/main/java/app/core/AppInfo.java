/*
 * Holds app-wide identity values in static fields: a tag and channel stored by init, and a version
 * name read once from the package manager and then cached. Lookups for package name, market
 * channel and plugin version go to AppConfig and PluginManager with the application context.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralredor.newlive.main.LiveApplication;

public class AppInfo {

    public static String tag = "";
    public static String channel = "";
    public static String appVersion = "";

    public static void init(Context context,String tag,String channel){
        initVersion(context);
        AppInfo.tag = tag;
        AppInfo.channel = channel;
    }

    public static void ignore(String tag){
    }

    public static void initVersion(Context context){
        readAppVersion(context);
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getTag() {
        return tag;
    }

    // The app's info on the LAN console (AppInfoRouteHandler).

    public static String getPackageName() {
        return AppConfig.getPackageName();
    }

    public static String getVersionName() {
        // Uses the same cache as readAppVersion, so once a version has been read this returns the
        // stored value without a new lookup.
        return readAppVersion(LiveApplication.getAppContext());
    }

    public static String getMarketChannel() {
        return AppConfig.getManifestChannel(LiveApplication.getAppContext());
    }

    /**
     * The version of the live player plugin, 0 before one is installed.
     */
    public static String getSpiderVersionName() {
        return String.valueOf(PluginManager.getPluginVersion(LiveApplication.getAppContext()));
    }

    /**
     * After the first successful read this returns the cached version. An empty cache triggers a
     * lookup of this context's own package. A null context yields an empty string and leaves the
     * cache unchanged. If the lookup fails, the error is logged and the cache stays empty, so the
     * next call tries again.
     */
    public static String readAppVersion(Context context) {
        if (context == null) return "";
        if (appVersion.equals("")) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    appVersion = pi.versionName;
                }
            } catch (Exception e) {
                Logger.error("getAppVersion", e);
            }
        }

        return appVersion;
    }
}
