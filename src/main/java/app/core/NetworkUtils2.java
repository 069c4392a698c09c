package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.List;

/**
 * Other apps on the device (installed, started, installed from a file), this app's process and
 * screen, and whether it is online.
 */
public class NetworkUtils2 {

    public static boolean isAppInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) >= 0;
    }

    /**
     * The installed version code of a package, -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void launchApp(Context context, String packageName) {
        launchApp(context, packageName, null);
    }

    /**
     * Starts the launcher activity of a package, with extras when given. Nothing happens when the
     * package has none.
     */
    public static void launchApp(Context context, String packageName, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openApp(Context context, String packageName) {
        launchApp(context, packageName, null);
    }

    public static void openAppWithBundle(Context context, String packageName, Bundle extras) {
        launchApp(context, packageName, extras);
    }

    /**
     * Hands the apk to the system installer, which reads the file itself (the caller makes it
     * world-readable).
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An activity that is neither finishing nor destroyed.
     */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /**
     * Class name of the activity on top of this app's task, or null.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * Package of the home app, the one that launches this app; null when none is set.
     */
    public static String getLaunchAppName(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public static boolean isConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }
}
