package app.core;

import android.content.Context;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import java.io.File;

/**
 * Downloads the APK of an app update into the app's files (UpgradeUtils.getApkFile), through
 * FileDownloader. The listener is called on the main thread; an APK already on disk completes at
 * once.
 */
public class UpgradeDownloader {
    /** Set while an APK download runs (the listeners keep it). */
    public static boolean downloading;
    /** A downloaded APK that could not be installed at once; UpdateChecker.init installs it. */
    public static String pendingApkPath;

    public static void download(AppUpdateInfo info, final DownloadCallback listener, Context context) {
        download(info.getUrl(), UpgradeUtils.getApkFile(context, info), listener, context);
    }

    /** Downloads url into apk, or completes at once when apk is already there. */
    public static void download(String url, final File apk, final DownloadCallback listener, Context context) {
        if (apk.isFile()) {
            post(() -> listener.onComplete(apk));
            return;
        }
        FileDownloader.get(context).download(url, apk.getName(), url, -1, apk.getPath(),
                new DownloadCallback() {
                    @Override
                    public void onStart() {
                        post(() -> listener.onStart());
                    }

                    @Override
                    public void onProgress(long progress, long max) {
                        // Without a length there is no share to show.
                        if (max > 0) {
                            post(() -> listener.onProgress(progress, max));
                        }
                    }

                    @Override
                    public void onComplete(File file) {
                        post(() -> listener.onComplete(file));
                    }

                    @Override
                    public void onError(Throwable error) {
                        post(() -> listener.onError(error));
                    }

                    @Override
                    public void onCancel() {
                        post(() -> listener.onCancel());
                    }
                });
    }

    public static void post(Runnable runnable) {
        HttpClient.mainHandler.post(runnable);
    }
}
