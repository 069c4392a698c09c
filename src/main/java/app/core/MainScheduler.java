/*
 * Provides one Executor that posts each task to the main looper's handler, so it runs later on the
 * UI thread even if called there.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main (UI) thread.
 */
public class MainScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            HANDLER.post(command);
        }
    };

    public static Executor get() {
        return EXECUTOR;
    }
}
