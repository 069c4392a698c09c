/*
 * Sets up crash reporting and upgrade handling through the Bugly SDK. initBugly builds a user
 * strategy, sets the static Beta switches and only then calls Bugly.init, so the switches are
 * already in place when init runs. Every crash passes through CrashCallback, and upgrade news is
 * passed on as a local broadcast.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglyInitializer {

    private static boolean enabled = true;

    /**
     * Records each crash with CrashGuard before delegating, so the extra data returned is whatever
     * the default handler gives.
     */
    private static class CrashCallback extends CrashReport.CrashHandleCallback {

        @Override
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            CrashGuard.getInstance().recordCrash();
            return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
        }
    }


    public static void setEnabled(boolean enabled) {
        BuglyInitializer.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void initBugly(Context context, String buglyAppId, boolean debug) {

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash uploads come only from the main process, as judged by NetworkUtils2.isMainProcess.
        strategy.setUploadProcess(NetworkUtils2.isMainProcess(context));
        strategy.setAppChannel(AppConfig.getDeviceId());//动态获取设置渠道
        strategy.setCrashHandleCallback(new CrashCallback());

        // Upgrade checks start with no delay but never run automatically, and nothing downloads by
        // itself on Wi-Fi.
        Beta.initDelay = 0;
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = false;
        Beta.autoDownloadOnWifi = false;

        //关闭app_Patch更新
        Beta.enableHotfix = false;
        // 关闭自动安装
        Beta.autoInstallApk = false;
        //收到升级信息时发送本地广播
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                // The intent carries no extras, so receivers get no upgrade details from it.
                LocalBroadcastHelper.getInstance(context)
                        .sendBroadcast(new Intent("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE"));
            }
        };
        Bugly.init(context.getApplicationContext(), buglyAppId, debug, strategy);
    }
}
