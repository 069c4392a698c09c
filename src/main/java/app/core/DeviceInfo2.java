/*
 * Builds a short text report with Chinese labels and CRLF line breaks. It covers the device brand,
 * model, Android release and SDK level, plus this app's first-install and last-update times, and
 * ends with HTML <br> and <hr> tags.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo2 {

    public static String getDeviceInfo(Context context) {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("设备信息:");
        deviceInfo.append("品牌：" + Build.BRAND + "  型号：" + Build.MODEL);
        deviceInfo.append("\r\n");
        deviceInfo.append("系统版本：" + "android_" + Build.VERSION.RELEASE+"_("+Build.VERSION.SDK_INT+")");
        try {
            // The line break is appended before the package lookup. When the lookup fails, the
            // report still ends with a CRLF but has no time lines and no HTML tags.
            deviceInfo.append("\r\n");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            String readInstallTime = "安装时间:" + formatTime(firstInstallTime) + "\r\n" + "更新时间:" + formatTime(lastUpdateTime);
            deviceInfo.append(readInstallTime);
            deviceInfo.append("\r\n");
            deviceInfo.append("\r\n");
            deviceInfo.append("<br>");
            deviceInfo.append("<hr>");
        } catch (PackageManager.NameNotFoundException e) {
            // install times are left out when the package info is unavailable
        }
        return deviceInfo.toString();
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, creating a new formatter on
     * each call. For 0 with a UTC default zone, the result is "1970-01-01 00:00:00".
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
