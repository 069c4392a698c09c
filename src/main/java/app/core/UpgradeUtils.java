package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import java.io.File;

/**
 * Where an app update comes from (a market app, the store that installed the app, or the APK
 * download), where the APK is kept, installing it, and the optional versions the user put off.
 */
public class UpgradeUtils {
    public static final String PREFS = "app_upgrade";
    /** An optional version put off with "next time" is not offered again by itself for a week. */
    public static final long POSTPONE_MILLIS = 7 * 24 * 3600 * 1000L;

    /**
     * The APK of a version, in the app's files; FileDownloader only puts it there once it is whole.
     */
    public static File getApkFile(Context context, AppUpdateInfo info) {
        return new File(context.getFilesDir(), "upgrade/" + info.getVersion() + ".apk");
    }

    public static boolean isApkDownloaded(Context context, AppUpdateInfo info) {
        return getApkFile(context, info).isFile();
    }

    /**
     * The server gave a market link and a market app on the device opens it.
     */
    public static boolean isDangbeiMarketUpdate(Context context, AppUpdateInfo info) {
        return !TextUtils.isEmpty(info.getDangbeiMarketUrl())
                && viewIntent(info.getDangbeiMarketUrl()).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openDangbeiMarket(Context context, String url) {
        context.startActivity(viewIntent(url));
    }

    /**
     * The app was installed by a store that can show its page, so the store updates it.
     */
    public static boolean isStoreUpdate(Context context, AppUpdateInfo info) {
        PackageManager pm = context.getPackageManager();
        String installer = pm.getInstallerPackageName(context.getPackageName());
        ResolveInfo store = pm.resolveActivity(storeIntent(context), 0);
        return installer != null && store != null && installer.equals(store.activityInfo.packageName);
    }

    public static void openStore(Context context) {
        context.startActivity(storeIntent(context));
    }

    public static Intent storeIntent(Context context) {
        return viewIntent("market://details?id=" + context.getPackageName());
    }

    public static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void postponeVersion(Context context, String version) {
        PrefStore prefs = new PrefStore(context, PREFS);
        prefs.putString("postponed_version", version);
        prefs.putLong("postponed_time", System.currentTimeMillis());
    }

    public static boolean isPostponed(Context context, AppUpdateInfo info) {
        PrefStore prefs = new PrefStore(context, PREFS);
        return TextUtils.equals(prefs.getString("postponed_version"), info.getVersion())
                && System.currentTimeMillis() - prefs.getLong("postponed_time") < POSTPONE_MILLIS;
    }

    /**
     * The system installer reads the file itself, so it is made readable to it first.
     */
    public static void installApk(Context context, File apk) {
        apk.setReadable(true, false);
        NetworkUtils2.installApk(context, apk);
    }
}
