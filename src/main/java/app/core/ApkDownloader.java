package app.core;

import android.content.Context;

import java.io.File;

/**
 * Downloads the APK of a recommended app (AppUpdateInfo2.getApk) into the app's files, named by
 * its package; the callback runs on the main thread.
 */
public class ApkDownloader {
    public static ApkDownloader instance;
    public final Context context;

    public ApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    public void download(AppUpdateInfo2 app, DownloadCallback callback) {
        File apk = new File(context.getFilesDir(), "apk/" + app.getPackageName() + ".apk");
        UpgradeDownloader.download(app.getApk(), apk, callback, context);
    }
}
