package app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports how the user left DeviceControlDialog, one Umeng event with the way as its label.
 */
public class DeviceControlTracker {
    public static final String EVENT = "device_control_dialog";

    public static void trackBackKey(Context context) {
        track(context, "back");
    }

    public static void trackHomeExit(Context context) {
        track(context, "home");
    }

    public static void trackConfirm(Context context) {
        track(context, "confirm");
    }

    public static void trackCancel(Context context) {
        track(context, "cancel");
    }

    /**
     * The dialog's context is null once it is detached; nothing is reported then.
     */
    public static void track(Context context, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, EVENT, label);
        }
    }
}
