/*
 * Listens for package-install broadcasts and matches each installed package against the
 * exit-dialog recommends held by an ExitAdManager. AppInstallReceiver.onReceive reads the
 * manager's context and recommends through the static accessors. It strips everything up to the
 * first colon from the intent's data string. For each recommend whose jump package name equals
 * what remains, it reports the install and an open event, then hands the recommend to
 * openRecommend. The recommends list and the receiver's adManager must both be set before a
 * broadcast arrives.
 */
package com.ralredor.tvcore.ad.exit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.ExitRecommend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import common.AdReporter;
import common.AdTagProvider;
import common.AppInstallTracker;

public class ExitAdManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public List<ExitRecommend> recommends;

    /**
     * These static accessors let the inner receiver reach a manager's fields and methods through
     * an explicit manager reference; a null manager throws NullPointerException.
     */
    public static Context getContext(ExitAdManager manager) {
        return manager.context;
    }

    public static List<ExitRecommend> getRecommends(ExitAdManager manager) {
        return manager.recommends;
    }

    public static void callOpenRecommend(ExitAdManager manager, ExitRecommend recommend) {
        manager.openRecommend(recommend);
    }

    public static String getExitAdTag() {
        // When a Robust patch handles the call, its String result is returned; otherwise the tag
        // comes from AdTagProvider.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3728, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AdTagProvider.getTag();
    }

    // Always ends in a NullPointerException.
    public final void openRecommend(ExitRecommend exitRecommend) {
        throw null;
    }

    /**
     * Register this for package broadcasts only after adManager is set; a null adManager throws
     * NullPointerException as soon as a broadcast with a data string arrives.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ExitAdManager adManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Continues only when no patch replaced the method and the intent carries a non-empty
            // data string; getDataString is read several times below, so each read must give the
            // same value.
            if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3761, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported && intent != null && !TextUtils.isEmpty(intent.getDataString())) {
                // There is nothing to match when the recommend list is null or empty.
                if (ExitAdManager.getRecommends(this.adManager) != null && !ExitAdManager.getRecommends(this.adManager).isEmpty()) {
                    String dataString = intent.getDataString();
                    // Package broadcasts carry data like package:com.example.app, and everything
                    // after the first colon is kept, so com.example.app is what gets compared; a
                    // string without a colon is used whole.
                    if (dataString.contains(":")) {
                        String dataString2 = intent.getDataString();
                        dataString = dataString2.substring(intent.getDataString().indexOf(":") + 1);
                    }
                    // Only PACKAGE_ADDED triggers matching, and an empty remainder, as from the
                    // data package:, also stops here.
                    if (!TextUtils.isEmpty(dataString) && "android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                        // Every recommend with the same package name is handled, so duplicates in
                        // the list are each reported; null entries are skipped.
                        for (ExitRecommend exitRecommend : ExitAdManager.getRecommends(this.adManager)) {
                            if (exitRecommend != null && dataString.equals(exitRecommend.getJumpApkName())) {
                                AppInstallTracker.reportInstalled(exitRecommend.getJumpApkName(), "退出广告");
                                AdReporter.reportEvent(ExitAdManager.getContext(this.adManager), "exit_dialog_ad_open_first", exitRecommend.getName());
                                ExitAdManager.callOpenRecommend(this.adManager, exitRecommend);
                                AdReporter.reportRecommend(ExitAdManager.getContext(this.adManager), exitRecommend);
                            }
                        }
                    }
                }
            }
        }
    }
}
