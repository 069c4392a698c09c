package app.core;

import android.os.SystemClock;

/**
 * Measures how long a home tab page lives: it starts counting when created and logs the time
 * when released.
 */
public class ContentTracker {
    public final long startTime;

    public ContentTracker() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void release() {
        Logger2.info("ContentTracker", "page stay " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
