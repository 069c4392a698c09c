package app.core;

/**
 * Days as the sport schedule keys them (yyyyMMdd), by the server's clock.
 */
public class DateFormatUtils {
    public static String getCurrentDate() {
        return formatDate(AppConfig2.getInstance().getServerTime());
    }

    public static String formatDate(long time) {
        return ProgramCache.formatDate(time);
    }
}
