/*
 * Runs the payment result screen's ad flow. loadPayAds fetches two ads through the ad model, and
 * an inner callback passes them to the view. handleJump opens or dispatches a material's jump and
 * returns a status code. downloadMaterial fetches the material's APK, and onMaterialSaved records
 * the material, registers a package-added receiver once and starts installation. The receiver
 * reports an install only for packages matching a saved material, so it depends on onMaterialSaved
 * having filled the materials list first.
 */
package com.ralredor.tvcore.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.pay.ad.model.PayAdInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.AdJumpUtil;
import common.ApkDownloadListener;
import common.ApkDownloader;
import common.IPayAdModel;
import common.IPayResultPresenter;
import common.IPayResultView;
import common.JumpDispatcher;
import app.core.Logger2;
import common.MaterialFileManager;
import common.PackageUtil;
import common.PayAdCallback;
import common.PayAdModel;
import common.StatReporter;

public class PayResultPresenter implements IPayResultPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * May be null; AdLoadCallback checks it before showing ads, so results for a missing view are
     * dropped.
     */
    public IPayResultView callback;
    public IPayAdModel adLoader;
    /**
     * Stays null until the first onMaterialSaved call, and the receiver ignores broadcasts until
     * then. There is no duplicate check, so a material saved twice is listed and reported twice.
     */
    public List<FlowMaterial> materials;
    /**
     * Non-null once registered, and it also serves as the guard that makes registration happen
     * only once.
     */
    public AppInstallReceiver appInstallReceiver;

    public class AdLoadCallback implements PayAdCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAdLoaded(PayAdInfo payAdInfo, PayAdInfo payAdInfo2) {
            // A Robust patch that claims this call replaces the method body.
            if (PatchProxy.proxy(new Object[]{payAdInfo, payAdInfo2}, this, changeQuickRedirect, false, 6974, new Class[]{PayAdInfo.class, PayAdInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (PayResultPresenter.this.callback != null) {
                PayResultPresenter.this.callback.showPayAds(payAdInfo, payAdInfo2);
            }
        }

        @Override
        public void onAdLoadingFailed(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6973, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // A failure is only logged; the view gets no callback, so it keeps whatever it showed
            // before.
            Logger2.debug("PayResultPresenter", "msg:" + str);
        }
    }

    public class AppInstallReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AppInstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String substring;
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 6975, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Broadcasts without data, or arriving before any material was saved, are ignored.
            if (intent != null && !TextUtils.isEmpty(intent.getDataString()) && PayResultPresenter.this.materials != null && !PayResultPresenter.this.materials.isEmpty()) {
                // Data string looks like "package:<name>"
                if (intent.getDataString().contains(":")) {
                    // Keeps the text after the first colon, so "package:a.b" gives "a.b". A string
                    // ending in the colon gives an empty name, which the check below rejects.
                    substring = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
                } else {
                    substring = intent.getDataString();
                }
                if (TextUtils.isEmpty(substring)) {
                    return;
                }
                // The action is checked again even though the filter only registers PACKAGE_ADDED.
                if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                    for (FlowMaterial flowMaterial : PayResultPresenter.this.materials) {
                        // Compares the installed package with the package derived from each
                        // material's jump. Every matching material is reported, so two materials
                        // for the same package produce two reports.
                        if (flowMaterial != null && substring.equals(AdJumpUtil.getPackageName(flowMaterial.getJump()))) {
                            StatReporter.reportAppInstalled(flowMaterial.getName(), substring);
                        }
                    }
                }
            }
        }
    }

    public PayResultPresenter(Context context, IPayResultView view) {
        this.context = context;
        this.callback = view;
        // Each presenter owns its own ad model; loadPayAds is the only caller shown.
        this.adLoader = new PayAdModel();
    }

    @Override
    public void loadPayAds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh callback per load routes both loaded ads to the current view.
        this.adLoader.load(this.context, new AdLoadCallback());
    }

    public final void registerPackageReceiver() {
        // The early return on a non-null receiver keeps repeated onMaterialSaved calls from
        // registering a second receiver.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6971, new Class[0], Void.TYPE).isSupported || this.appInstallReceiver != null) {
            return;
        }
        this.appInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: data URI, and an intent with data only matches a
        // filter that names its scheme.
        intentFilter.addDataScheme("package");
        this.context.registerReceiver(this.appInstallReceiver, intentFilter);
    }

    /**
     * Returns 0 when nothing was opened, 1 when the target app is not installed and 3 when the jump was handled.
     */
    @Override
    public int handleJump(FlowMaterial flowMaterial, String str) {
        // A patch result, when supported, is unboxed and returned in place of the normal logic.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{flowMaterial, str}, this, changeQuickRedirect, false, 6968, new Class[]{FlowMaterial.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (flowMaterial == null || flowMaterial.getJump() == null) {
            return 0;
        } else {
            // For jump type 2 the outcome depends on the target package. An empty name gives 0, an
            // installed app is opened for 3, and a missing app gives 1.
            if (flowMaterial.getJump().getType() == 2) {
                String packageName = AdJumpUtil.getPackageName(flowMaterial.getJump());
                if (TextUtils.isEmpty(packageName)) {
                    return 0;
                }
                if (PackageUtil.isInstalled(this.context, packageName)) {
                    AdJumpUtil.openApp(this.context, flowMaterial.getJump(), str);
                    return 3;
                }
                return 1;
            }
            // All other jump types go to the dispatcher, which gives 3 if it handled the jump and
            // 0 otherwise.
            JumpDispatcher.getInstance();
            if (JumpDispatcher.dispatch(this.context, flowMaterial.getJump(), str)) {
                return 3;
            }
            return 0;
        }
    }

    @Override
    public void downloadMaterial(FlowMaterial flowMaterial, ApkDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{flowMaterial, listener}, this, changeQuickRedirect, false, 6969, new Class[]{FlowMaterial.class, ApkDownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null material starts no download, and the listener is not called.
        if (flowMaterial == null) {
            Logger2.info("PayResultPresenter", "no need download");
            return;
        }
        ApkDownloader downloader = ApkDownloader.getInstance(this.context);
        File saveFile = MaterialFileManager.getInstance().getSaveFile(flowMaterial);
        // Without a save location nothing is downloaded and the listener hears nothing; only an
        // error is logged.
        if (saveFile == null) {
            Logger2.error("PayResultPresenter", "can't get save location");
        } else {
            // The URL, name and checksum all come from the material's jump, and the APK is written
            // to the save file's absolute path.
            downloader.download(AdJumpUtil.getDownloadUrl(flowMaterial.getJump()), AdJumpUtil.getDownloadName(flowMaterial.getJump()), AdJumpUtil.getDownloadName(flowMaterial.getJump()), AdJumpUtil.getDownloadCheckSum(flowMaterial.getJump()), saveFile.getAbsolutePath(), true, listener);
        }
    }

    @Override
    public void onMaterialSaved(File file, FlowMaterial flowMaterial) {
        if (PatchProxy.proxy(new Object[]{file, flowMaterial}, this, changeQuickRedirect, false, 6970, new Class[]{File.class, FlowMaterial.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is created lazily, so the receiver's null check covers the time before the
        // first save.
        if (this.materials == null) {
            this.materials = new ArrayList();
        }
        this.materials.add(flowMaterial);
        // Readable and executable by everyone, writable only by the owner.
        file.setReadable(true, false);
        file.setWritable(true, true);
        file.setExecutable(true, false);
        // Registration comes before installation so the package-added broadcast for this install
        // cannot arrive before the receiver exists.
        registerPackageReceiver();
        PackageUtil.installApk(this.context, file);
    }
}
