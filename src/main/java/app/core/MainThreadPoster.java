/*
 * Sends runnables to the main looper through one shared handler. post is postDelayed with a delay
 * of 0, and a null runnable is dropped without any error.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 把所有代码都包装到main 线程中执行
     */
    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        mainHandler.postDelayed(runnable, delay);
    }
}
