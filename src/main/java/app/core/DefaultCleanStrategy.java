package app.core;

import java.io.File;

/**
 * Log files not written to for seven days are deleted.
 */
public class DefaultCleanStrategy {

    public static final long MAX_AGE = 7 * 24 * 60 * 60 * 1000L;

    public boolean shouldClean(File file) {
        return System.currentTimeMillis() - file.lastModified() > MAX_AGE;
    }
}
