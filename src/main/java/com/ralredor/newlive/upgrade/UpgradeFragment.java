/*
 * Shows an app-update prompt in a full-screen dialog fragment and runs the store hand-off or
 * download that follows. The caller sets the update info and callback first. onCreateView then
 * binds the views, and bindUpdateInfo picks the forced or optional layout. performUpdate either
 * opens a market or store, or starts UpgradeDownloader with a callback built by
 * createDownloadListener. The static UpgradeDownloader.downloading flag is set and cleared by that
 * callback and read by bindViews and showOptionalLayout to show progress or skip the countdown. A
 * receiver registered between onStart and onStop reports home-key presses through reportEvent,
 * which labels each event by whether the update is forced.
 */
package com.ralredor.newlive.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaojing.tv.R;

import java.io.File;

import app.core.BaseDialogFragment;
import app.core.DownloadCallback;
import app.core.InstallPolicy;
import app.core.ScreenAdapter;
import app.core.ToastUtils;
import app.core.UmengEvents;
import app.core.UpgradeDialogListener;
import app.core.UpgradeDownloader;
import app.core.UpgradeUtils;

/**
 * Dialog offering an app update: forced updates hide the choice buttons and can only install or
 * abort; optional ones can install, postpone, or time out. On dismissal, callback gets onDismiss for
 * forced updates and onConfirm for optional ones.
 */
public class UpgradeFragment extends BaseDialogFragment {
    /**
     * Passed to the PatchProxy guard at the top of most methods here; when the guard reports the
     * call as supported, its result is returned and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CountdownView countdownView;
    public TextView versionText;
    public LinearLayout versionInfoLayout;
    public TextView contentText;
    public Button positiveButton;
    public Button negativeButton;
    public Button forceUpdateButton;
    public ProgressBar progressBar;
    public RelativeLayout buttonContainer;
    public UpgradeDialogListener callback;
    /**
     * Set by the first negative-button click, so later clicks neither postpone the version again
     * nor call closeDialog a second time.
     */
    public boolean cancelRequested = false;
    /**
     * Must be set through setUpdateInfo before the view is created; when it is null,
     * bindUpdateInfo closes the dialog and onDismiss and reportEvent return early.
     */
    public AppUpdateInfo updateInfo;
    /**
     * Application context captured in onAttach and cleared in onDetach, so code that reads it
     * assumes the fragment is attached.
     */
    public Context context;
    /**
     * Non-null only between onStart and onStop; the null check in onStop keeps it from being
     * unregistered twice.
     */
    public HomeKeyEventReceiver homeKeyReceiver;

    public static UpgradeFragment newInstance() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3237, new Class[0], UpgradeFragment.class);
        if (proxy.isSupported) {
            return (UpgradeFragment) proxy.result;
        }
        Bundle args = new Bundle();
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
        // The arguments bundle stays empty; update info and callback arrive through setCallback
        // and setUpdateInfo instead.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3238, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The application context is what startDownload hands to the downloader and what the
        // download callback keeps after this fragment detaches.
        context = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetach();
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3240, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        // bindViews must run first, because bindUpdateInfo writes into the view fields it assigns.
        bindViews(view);
        bindUpdateInfo();
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        homeKeyReceiver = new HomeKeyEventReceiver();
        // The CLOSE_SYSTEM_DIALOGS broadcast carries a reason extra that HomeKeyEventReceiver
        // inspects; it is registered on each start and paired with the unregister in onStop.
        getActivity().registerReceiver(this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (this.homeKeyReceiver != null) {
            getActivity().unregisterReceiver(this.homeKeyReceiver);
            this.homeKeyReceiver = null;
        }
    }

    public final void bindUpdateInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no info, the dialog closes at once, and onDismiss also returns early, so no
        // callback method is called from there.
        if (updateInfo == null) {
            closeDialog();
            return;
        }
        this.versionText.setText(updateInfo.getVersion());
        this.contentText.setText(updateInfo.getMessage(context));
        if (updateInfo.isForceUpdate()) {
            showForceLayout();
        } else {
            showOptionalLayout();
        }
    }

    public final void showOptionalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.buttonContainer.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.forceUpdateButton.setVisibility(View.GONE);
        updateLayoutParams(false);
        // Focus and the selected state go to the update button, so the default action on confirm
        // is to update.
        this.positiveButton.requestFocusFromTouch();
        this.positiveButton.setSelected(true);

        // The countdown runs only when no download is in progress; when it finishes it closes the
        // dialog, and onDismiss then calls onConfirm for this optional update.
        if (!UpgradeDownloader.downloading) {
            this.countdownView.setVisibility(View.VISIBLE);
            this.countdownView.start(new CountdownView.OnCountdownListener() {
                @Override
                public void onTick(int leftTime) {

                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3256, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    closeDialog();
                }
            });
        }
    }

    public final void showForceLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With the choice buttons and countdown hidden, only the force button or the progress bar
        // remains for the user.
        buttonContainer.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        updateLayoutParams(true);
        // Without auto-download, or with auto-download and the APK already on disk, the user must
        // press the force button; with auto-download and no APK yet, the update starts
        // immediately.
        if (!updateInfo.isAutoDownload() || UpgradeUtils.isApkDownloaded(context, updateInfo)) {
            forceUpdateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            forceUpdateButton.requestFocusFromTouch();
        } else {
            performUpdate();
        }
    }

    public final void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Context appContext = context.getApplicationContext();
        UpgradeDownloader.download(updateInfo, createDownloadListener(appContext), appContext);
    }

    public final void performUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stopping the countdown first keeps its onFinish from closing the dialog while the update
        // starts.
        countdownView.cancel();
        countdownView.setVisibility(View.GONE);
        // The first market check wins over the store check; either of these opens an external app
        // and starts no download here.
        if (UpgradeUtils.isDangbeiMarketUpdate(context, updateInfo)) {
            UmengEvents.reportDangbeiUpdate(context);
            UpgradeUtils.openDangbeiMarket(context, updateInfo.getDangbeiMarketUrl());
        } else if (UpgradeUtils.isStoreUpdate(context, updateInfo)) {
            UmengEvents.reportShafaUpdate(context);
            UpgradeUtils.openStore(context);
        } else {
            // A forced update keeps the dialog and swaps the button for the progress bar that
            // onProgress drives; an optional one shows a background-download toast and closes
            // before the download starts.
            if (updateInfo.isForceUpdate()) {
                forceUpdateButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showTextToast(context, context.getString(R.string.downloading_backgroubd), R.drawable.ic_positive, ScreenAdapter.getInstance().scaleText(context.getResources().getDimension(R.dimen.p_40)));
                closeDialog();
            }
            startDownload();
        }
    }

    /**
     * Used by the download-error path and by onDismiss; it may stay null, and both places check
     * for that.
     */
    public void setCallback(UpgradeDialogListener callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the view is created, since bindUpdateInfo reads it only once in
     * onCreateView.
     */
    public void setUpdateInfo(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3243, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        versionText = (TextView) findView(view, R.id.tv_dialog_version);
        versionInfoLayout = (LinearLayout) findView(view, R.id.linear_version_info);
        contentText = (TextView) findView(view, R.id.tv_dialog_content);
        positiveButton = (Button) findView(view, R.id.btn_dialog_positive);
        negativeButton = (Button) findView(view, R.id.btn_dialog_negative);
        buttonContainer = (RelativeLayout) findView(view, R.id.relative_button_container);
        forceUpdateButton = (Button) findView(view, R.id.btn_force_update);
        progressBar = (ProgressBar) findView(view, R.id.pb_dialog);
        countdownView = (CountdownView) findView(view, R.id.view_countdown);
        // When a download is already running, the progress bar shows instead of the force button;
        // bindUpdateInfo runs afterwards and its layout methods set these visibilities again.
        if (UpgradeDownloader.downloading) {
            this.forceUpdateButton.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.buttonContainer.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
        }
        positiveButton.requestFocus();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3253, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                reportEvent("click_update");
                Log.i("UpdateAgent", "CountDownLatch [start update]");
                performUpdate();
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3254, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The update button is made unfocusable before the dialog closes, so it cannot
                // take focus back during the cancel.
                positiveButton.setFocusableInTouchMode(false);
                positiveButton.setFocusable(false);
                positiveButton.clearFocus();

                reportEvent("click_cancel");

                // Only the first click records the version as postponed through
                // UpgradeUtils.postponeVersion and closes the dialog; any later click just leaves
                // the flag set.
                if (!cancelRequested) {
                    cancelRequested = true;
                    UpgradeUtils.postponeVersion(context, updateInfo.getVersion());
                    Log.i("UpdateAgent", "CountDownLatch [next week notice]");
                    closeDialog();
                } else {
                    cancelRequested = true;
                }
            }
        });
        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3255, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                reportEvent("click_update");
                performUpdate();
            }
        });

        // Only the two choice buttons fire on touch-down; the force button keeps the view's
        // default click handling.
        this.negativeButton.setOnTouchListener(new TouchClickListener());
        this.positiveButton.setOnTouchListener(new TouchClickListener());
    }

    /**
     * Fires the click on ACTION_DOWN; returning true consumes the event so the view's default
     * handling does not fire the click again.
     */
    public class TouchClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3261, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            // The click fires on press, not release; move, up and every other action are consumed
            // with nothing done.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.performClick();
            }
            return true;
        }
    }

    /**
     * The returned callback captures appContext, so installing and showing toasts keep working
     * after onDetach clears the context field.
     */
    public final DownloadCallback createDownloadListener(Context appContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appContext}, this, changeQuickRedirect, false, 3249, new Class[]{Context.class}, DownloadCallback.class);
        if (proxy.isSupported) {
            return (DownloadCallback) proxy.result;
        }
        return new DownloadCallback() {
            // Last percent drawn, so the progress bar is touched only when the whole-number
            // percent changes.
            public int lastProgress = 0;

            @Override
            public void onProgress(long curSize, long totalSize) {
                if (PatchProxy.proxy(new Object[]{new Long(curSize), new Long(totalSize)}, this, changeQuickRedirect, false, 3257, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The product is computed in long before dividing, so large sizes do not overflow
                // int; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                int percent = (int) ((curSize * 100) / totalSize);
                UpgradeDownloader.downloading = true;
                // Only forced updates draw progress, because the optional dialog has already
                // closed by the time downloading begins.
                if (updateInfo != null && updateInfo.isForceUpdate() && percent != lastProgress) {
                    lastProgress = percent;
                    progressBar.setProgress(lastProgress);
                }
            }

            @Override
            public void onStart() {
                UpgradeDownloader.downloading = true;
            }

            @Override
            public void onComplete(File target) {
                if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 3258, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (updateInfo != null && updateInfo.isForceUpdate()) {
                    progressBar.setProgress(100);
                }
                UpgradeDownloader.downloading = false;
                // A forced update installs at once; otherwise it installs only if either
                // direct-install check passes, and if neither does, the path is kept in
                // UpgradeDownloader.pendingApkPath for a later install.
                if (updateInfo.isForceUpdate() || LiveVideoActivity.canInstallDirectly() || InstallPolicy.isDirectInstallEnabled()) {
                    UpgradeUtils.installApk(appContext, target);
                } else {
                    UpgradeDownloader.pendingApkPath = target.getAbsolutePath();
                }
            }

            @Override
            public void onCancel() {
                UpgradeDownloader.downloading = false;
            }

            @Override
            public void onError(Throwable exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 3259, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is cleared before the toast, so bindViews and showOptionalLayout no
                // longer treat a download as running.
                UpgradeDownloader.downloading = false;
                ToastUtils.showTextToast(appContext, appContext.getString(R.string.toast_update_failed), R.drawable.ic_negative, ScreenAdapter.getInstance().scaleText(appContext.getResources().getDimension(R.dimen.p_40)));
                // On a forced update, the dialog stays open and the callback is told directly; an
                // optional update closes the dialog, and onDismiss then calls onConfirm.
                if (updateInfo != null && updateInfo.isForceUpdate()) {
                    if (callback != null) {
                        callback.onDismiss("");
                    }
                } else {
                    Log.i("UpdateAgent", "CountDownLatch [download fail]");
                    closeDialog();// 下载失败的时候，手动继续往下调动
                }
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3250, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base dismissal runs first; the reporting and callback below depend only on
        // updateInfo.
        super.onDismiss(dialog);

        if (updateInfo == null) {
            return;
        }
        // Every dismissal with info present is reported as click_back, including countdown
        // timeouts and closes after starting an update.
        reportEvent("click_back");

        if (updateInfo.isForceUpdate()) {
            if (callback != null) {
                callback.onDismiss("");
            }
        } else {
            Log.i("UpdateAgent", "CountDownLatch [back from upgrade]");
            if (callback != null) {
                callback.onConfirm("");
            }
        }
    }

    public void reportEvent(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 3251, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events are dropped when no update info is set, since the category depends on
        // isForceUpdate.
        if (updateInfo == null) {
            return;
        }
        // The category separates forced from optional updates, and the action string becomes the
        // label, such as click_update or click_home.
        if (updateInfo.isForceUpdate()) {
            UmengEvents.reportEventWithLabel(context, "force_update", action);
        } else {
            UmengEvents.reportEventWithLabel(context, "recommend_update", action);
        }
    }

    public final void updateLayoutParams(boolean forceUpdate) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3252, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // New params are built on each call, replacing whatever the layout file gave these views;
        // the forced and optional layouts use different dimens for the two top margins.
        FrameLayout.LayoutParams versionInfoLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        versionInfoLp.gravity = Gravity.CENTER_HORIZONTAL;
        if (forceUpdate) {
            versionInfoLp.topMargin = ScreenAdapter.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_186));
        } else {
            versionInfoLp.topMargin = ScreenAdapter.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_131));
        }

        // The content height and the top margins go through ScreenAdapter scaling.
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                ScreenAdapter.getInstance().scaleHeight((int) context.getResources().getDimension(R.dimen.p_320)));
        contentLp.gravity = Gravity.CENTER_HORIZONTAL;
        if (forceUpdate) {
            contentLp.topMargin = ScreenAdapter.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_357));
        } else {
            contentLp.topMargin = ScreenAdapter.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_280));
        }

        // These are FrameLayout params, so both views are expected to sit directly inside a
        // FrameLayout parent.
        versionInfoLayout.setLayoutParams(versionInfoLp);
        contentText.setLayoutParams(contentLp);
    }

    public class HomeKeyEventReceiver extends BroadcastReceiver {
        /**
         * Extra name and expected value for the reason carried by the close-system-dialogs
         * broadcast.
         */
        public String reasonExtraKey = "reason";
        public String homeKeyReason = "homekey";

        public HomeKeyEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3260, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                String reason = intent.getStringExtra(reasonExtraKey);
                // TextUtils.equals accepts null, so a broadcast without a reason extra is ignored;
                // other reasons are ignored too, and the dialog itself is never closed here.
                if (TextUtils.equals(reason, homeKeyReason)) {
                    reportEvent("click_home");
                }
            }
        }
    }
}
