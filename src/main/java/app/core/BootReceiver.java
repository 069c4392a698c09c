package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app after the device boots when "开机启动" (AppConfig2.isAutoStart) is on. Some boxes
 * send no BOOT_COMPLETED, so any broadcast received 20 to 90 s after boot counts too
 * (AppConfig2.isBootAction).
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig2 config = AppConfig2.getInstance();
        if (!config.isAutoStart() || !config.isBootAction(intent.getAction())) {
            return;
        }
        UmengEventTracker.reportAutoStartup(context);
        context.startActivity(LauncherIntents.getLaunchIntent(context));
    }
}
