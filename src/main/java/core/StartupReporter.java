package core;

import android.os.SystemClock;

import app.core.LogUploader;

/**
 * Marks when the splash screen came up, in the launch log.
 */
public class StartupReporter {
    public static long startTime;

    public static void init() {
        startTime = SystemClock.uptimeMillis();
        LogUploader.logLine("StartupReporter", "splash shown at " + startTime);
    }
}
