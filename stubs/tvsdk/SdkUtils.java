// Stand-in for the phone-remote TV SDK (not served by Maven): helpers of SDKService and the name of
// the companion app's service.
package tvsdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.security.SecureRandom;
import java.util.List;

public class SdkUtils {
    /** The phone-remote companion app's service, which the SDK binds and registers with. */
    public static final ComponentName COMPANION = new ComponentName("tvsdk.companion", "tvsdk.companion.RemoteService");
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** True when this app's process is in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** The stand-in client is never disabled. */
    public static boolean isClientDisabled(Context context) {
        return false;
    }
}
