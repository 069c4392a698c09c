/*
 * Catches uncaught exceptions for the whole process once init installs it as the default handler,
 * and keeps the previous handler and the Context. Crashes on the OkHttp dispatcher thread are only
 * logged, and the process keeps running. Any other crash turns the stack trace into text, logs and
 * uploads it in debug builds, resets stored settings when the text matches known markers, and then
 * exits.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 系统默认的UncaughtException处理类
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * 程序的Context对象
     */
    public Context context;

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        if ("OkHttp Dispatcher".equals(thread.getName())) {
            Log.e("CrashHandler", thread.getName(), ex);
        } else {
            final String stackTraceStr = buildStackTrace(ex);

            if (AppConfig.isDebugBuild()) {
                // Android forbids network access on the main thread, so there the upload runs on a
                // new thread, and join blocks until it finishes before the process exits.
                if (NetworkUtils.isMainThread()) {
                    Thread uploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUploader.logLine("CrashHandler", stackTraceStr);
                            LogUploader.uploadDebugLog(context);
                        }
                    });
                    uploadThread.start();
                    try {
                        uploadThread.join();
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    LogUploader.logLine("CrashHandler", stackTraceStr);
                    LogUploader.uploadDebugLog(context);
                }
            }

            // Both markers must appear: an OutOfMemoryError with Glide frames in the trace.
            if (!TextUtils.isEmpty(stackTraceStr) && stackTraceStr.contains("OutOfMemoryError")
                    && stackTraceStr.contains("com.bumptech.glide")) {
                //当发生Glide  OOM, 调小内存缓存
                GlobalSwitchConfig.getInstance(context).increaseGlideMemoryCacheCut();
            }

            //清除保存的频道与分类
            if (!TextUtils.isEmpty(stackTraceStr) && stackTraceStr.contains("NullPointerException")
                    && stackTraceStr.contains("android.view.SurfaceView.updateWindow")) {
                // Removes the saved channel id and the last category from the CONFIG preferences.
                PrefStore prefStore = new PrefStore(context, "CONFIG", Context.MODE_MULTI_PROCESS);
                prefStore.remove("CHANNEL_ID");
                prefStore.remove("last_category");
            }
            System.exit(0);
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * With a null context the handler is not installed, but the null is still stored.
     */
    public void init(Context context) {
        if (context != null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Skips registering again when this handler is already the default.
            if (defaultHandler != this) {
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }

        this.context = context;
    }

    /**
     * Returns "" for a null throwable. Log.getStackTraceString returns "" when the chain holds an
     * UnknownHostException, so the trace of the cause is tried next, and "" is returned if that is
     * also empty.
     */
    public final String buildStackTrace(Throwable ex) {
        String stackTraceStr = "";
        if (ex == null) {
            return stackTraceStr;
        }

        if (!TextUtils.isEmpty(Log.getStackTraceString(ex))) {
            stackTraceStr = Log.getStackTraceString(ex);
            return stackTraceStr;
        }

        if (ex.getCause() == null) {
            return stackTraceStr;
        }

        if (!TextUtils.isEmpty(Log.getStackTraceString(ex.getCause()))) {
            stackTraceStr = Log.getStackTraceString(ex.getCause());
            return stackTraceStr;
        }

        return stackTraceStr;
    }
}
