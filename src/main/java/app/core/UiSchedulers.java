package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for delivering work to the UI.
 */
public class UiSchedulers {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Runs each task on the main thread, later in its message queue. */
    public static Executor mainThread() {
        return MAIN_HANDLER::post;
    }
}
