package app.core;

/**
 * Whether the splash is showing, and the build values the splash passes to the plugins.
 */
public class AppState {

    public static volatile boolean splashActive;

    public static void setSplashActive(boolean active) {
        splashActive = active;
    }

    /**
     * Ready once no splash is showing.
     */
    public static boolean isReady() {
        return !splashActive;
    }

    public static boolean isDebug() {
        return AppConfig.isDebugBuild();
    }

    public static String getAppId() {
        return AppConfig.getAppName();
    }

    public static String getAppVersion() {
        return AppConfig.getVersionName();
    }
}
