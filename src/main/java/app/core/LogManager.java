package app.core;

/**
 * Entry point of the file loggers: init() once, then tag(name) for a logger builder.
 */
public class LogManager {

    public static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static TagLogger.Builder tag(String tag) {
        if (!initialized) {
            throw new IllegalStateException("LogManager.init() has not been called");
        }
        return new TagLogger.Builder(tag);
    }
}
