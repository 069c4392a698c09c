/*
 * Builds a single debug dialog over the home activity. It reads the installed version name from
 * the package manager and gathers channel, device, region, decoder and server time offset from
 * AppConfig2 and PluginManager. A button in the dialog turns logging on.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralredor.newlive.NewHomeActivity;

/**
 * Hidden debug page of the home screen, opened by NewHomeActivity.countBackPress: shows what a
 * support case needs to know about this install and can switch full logging on.
 */
public class DebugEntry {

    public static void open(NewHomeActivity activity) {
        // Stays empty if the package lookup fails, so the dialog still opens with a blank version.
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError("DebugEntry", "", e);
        }
        AppConfig2 config = AppConfig2.getInstance();
        String info = "版本: " + versionName
                + "\n渠道: " + config.getAppChannel()
                + "\n设备: " + config.getDeviceId() + " (" + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")"
                + "\n地区: " + config.getProvinceCode() + " / " + config.getCityCode()
                + "\n解码: " + PluginManager.getDefaultDecoder()
                + "\n服务器时差: " + config.getServerTimeDiff() + " ms";
        // The negative button has no listener; AlertDialog dismisses itself when any of its
        // buttons is pressed.
        new AlertDialog.Builder(activity)
                .setTitle("调试信息")
                .setMessage(info)
                .setPositiveButton("开启日志", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only turns logging on; nothing in this dialog turns it back off.
                        AppConfig2.setLogEnabled(true);
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
