package app.core;

/**
 * Process-wide launch flags.
 */
public class AppFlag {

    /**
     * Set once a launch from another app has been handled (IntentService.initOnce,
     * ThirdLauncherSplashActivity.initOnce).
     */
    public static boolean initialized;

    /**
     * Channels from the offline list count as imported when set; nothing in the app sets it.
     */
    public static boolean enabled;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    /**
     * The first launch came from another app with a channel to play.
     */
    public static boolean isThirdPartyLaunch() {
        return initialized;
    }

    public static boolean isFlagSet() {
        return initialized;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The app is running: at least one of its activities is alive.
     */
    public static boolean isLaunched() {
        return ActivityTracker.getInstance().hasActivities();
    }

    public static boolean isActive() {
        return isLaunched();
    }

    public static boolean isForeground() {
        return isLaunched();
    }
}
