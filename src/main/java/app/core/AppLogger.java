/*
 * Declares a logging contract with info, debug, formatted, error and warning calls, an enabled
 * check and a logger name.
 */
package app.core;

/**
 * Class description : class logger for logging in application
 */
public interface AppLogger {
    void info(String message);

    void debug(String message, Object argument);

    void format(String format, Object arg1, Object arg2);

    void error(String message, Throwable throwable);

    boolean isEnabled();

    void warn(String format);

    void warnWithCause(String format, Throwable cause);

    String getName();
}
