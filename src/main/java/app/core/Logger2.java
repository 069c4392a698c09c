/*
 * Static logcat logger gated by one shared level: each method writes only when logLevel is at or
 * below its own android.util.Log priority, so setting ERROR (6) keeps just the error calls. The
 * short and log-prefixed names forward to debug, info and error.
 */
package app.core;

import android.util.Log;

/**
 * The app's logcat logger. Messages below the level set with setLogLevel are dropped; the levels
 * are android.util.Log's (VERBOSE 2 … ERROR 6).
 */
public class Logger2 {

    /**
     * Starts at VERBOSE, so everything is logged until setLogLevel raises it; a value above ERROR,
     * e.g. Log.ASSERT (7), silences every method here.
     */
    public static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * log is the only VERBOSE-level method, so it is the first to go when the level is raised to
     * DEBUG (3).
     */
    public static void log(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
