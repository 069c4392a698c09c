package app.core;

/**
 * Moneyball's settings: where events are posted, and whether this is the app's main process
 * (only the main process posts).
 */
public class TrackerConfig {

    public static String baseUrl;
    public static boolean mainProcess;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void markMainProcess() {
        mainProcess = true;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }
}
