package app.core;

/**
 * Whether a stored time can be true: after the epoch and not later than the server's now.
 */
public class TimeChecker {
    public static boolean isValid(long time) {
        return time > 0 && time <= AppConfig2.getInstance().getServerTime();
    }
}
