/*
 * Runs the startup screen: it shows device info and a splash ad view, passes lifecycle events to a
 * SplashPresenter and serves as that presenter's UpgradeView. The presenter drives the screen
 * through the view methods: showUpdate opens an upgrade dialog, onCancel opens a no-network dialog
 * whose retry restarts the launch, setCallback renders startup ads, and dismissProgress opens the
 * home screen and finishes. The presenter is created in onCreate or prepareLaunch and must exist
 * before any lifecycle hook or finish runs, since they call it without null checks.
 */
package com.ralredor.newlive.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.console.IntentService;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.splash.ISplashView;
import com.ralredor.newlive.splash.SplashView;
import com.ralredor.newlive.upgrade.UpgradeFragment;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;

import app.core.AdDataManager;
import app.core.AppFlag;
import app.core.DialogController;
import app.core.NetworkChecker;
import app.core.NoNetworkDialogFragment;
import app.core.SplashPresenter;
import core.SplashPresenterImpl;
import core.StartupFlag;
import core.StartupReporter;
import app.core.UpgradeCallback;
import app.core.UpgradeDialogListener;
import app.core.UpgradeView;

/**
 * 启动Activity
 */

public class SplashActivity extends BasePushActivity implements UpgradeView {

    public TextView deviceInfoView;
    public FrameLayout adContainer;
    public ISplashView splashView;
    public SplashPresenter presenter;
    public NoNetworkDialogFragment noNetworkDialog;
    /**
     * When true, showUpdate returns at once, so no second upgrade dialog opens.
     */
    public boolean upgrading = false;

    @Override
    public void dismissProgress() {
        // The launch's channel extras go on to the home, which hands them to the player.
        startActivity(new Intent(SplashActivity.this, NewHomeActivity.class).putExtras(getIntent()));
        // Goes through the overridden finish, so the presenter's onFinish also runs.
        finish();
    }

    @Override
    public void showProgress() {
        // Null until onCancel has shown the dialog once; then only that dialog is dismissed.
        if (noNetworkDialog != null) {
            noNetworkDialog.dismissDialog();
        }
    }

    @Override
    public void showUpdate(AppUpdateInfo updateInfo) {
        if (upgrading) {
            return;
        }

        StartupFlag.setEnabled(false);

        UpgradeFragment upgradeDialog = UpgradeFragment.newInstance();
        // Confirming hands control back to the presenter; dismissing closes the activity, which
        // also reaches presenter.onFinish through finish.
        upgradeDialog.setCallback(new UpgradeDialogListener() {
            @Override
            public void onConfirm(String s) {
                presenter.onUpgradeConfirmed();
            }

            @Override
            public void onDismiss(String s) {
                finish();
            }
        });

        upgradeDialog.setUpdateInfo(updateInfo);
        upgradeDialog.show(this.getSupportFragmentManager(), "UpgradeFragment");
    }

    @Override
    public void onCancel() {
        // Built once and reused on later calls, keeping its first retry controller.
        if (noNetworkDialog == null) {
            noNetworkDialog = new NoNetworkDialogFragment();
            noNetworkDialog.setController(new DialogController() {
                @Override
                public void onRetry() {
                    // Retry checks the network again: still offline closes the screen, while
                    // connected reruns prepareLaunch to handle extras and start the launch anew.
                    if (!NetworkChecker.isConnected(getApplicationContext())) {
                        finish();
                    } else {
                        launchSplash(SplashActivity.this);
                    }

                }
            });
        }
        noNetworkDialog.show(getSupportFragmentManager(), "NoNetworkDialogFragment");
    }


    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including a dismissed upgrade dialog or a failed retry, notifies the
        // presenter here.
        presenter.onFinish();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing unless the presenter acts on it.
        presenter.handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("SplashActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Views, including splashView, are built before the presenter starts, since setCallback
        // uses splashView.
        initViews();
        if (presenter == null) {
            presenter = new SplashPresenterImpl(this);
        }
        presenter.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("SplashActivity", "onDestroy");
        super.onDestroy();
        // Any failure while clearing or recycling the background is ignored so presenter.onDestroy
        // still runs.
        try {
            getWindow().setBackgroundDrawable(null);
            Drawable background = getWindow().getDecorView().getBackground();
            if (background instanceof BitmapDrawable) {
                ((BitmapDrawable) background).getBitmap().recycle();
            }
        } catch (Throwable e) {
        }
        presenter.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, in handleIntentExtras and in the extras forwarded to the home
        // screen, then see this newest intent.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("SplashActivity", "onRestart");
        presenter.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SplashActivity", "onChange");
        presenter.onStop();
    }

    public static void launchSplash(SplashActivity context) {
        context.prepareLaunch();
    }

    public final void handleIntentExtras() {
        Intent intent = getIntent();
        // Skipped when there is no intent or AppFlag is set, and below when the launch came from
        // this same package.
        if (intent == null || AppFlag.isFlagSet()) {
            return;
        }
        String from = intent.getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals(getPackageName())) {
            return;
        }
        // The three channel keys are checked in order and the first non-empty one triggers
        // initOnce and returns, so it runs at most once per call; example: only channel_num set to
        // 5 reaches the third check.
        if (!TextUtils.isEmpty(intent.getStringExtra("channel_id"))) {
            IntentService.initOnce(getApplicationContext());
            return;
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("channel_name"))) {
            IntentService.initOnce(getApplicationContext());
            return;
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("channel_num"))) {
            IntentService.initOnce(getApplicationContext());
            return;
        }
    }


    public final void prepareLaunch() {
        if (presenter == null) {
            presenter = new SplashPresenterImpl(this);
        }
        // Extras are handled before startLaunch, so any initOnce call happens before the launch
        // begins.
        handleIntentExtras();
        presenter.startLaunch();
    }


    @SuppressLint("SetTextI18n")
    public final void initViews() {
        setContentView(R.layout.activity_splash);
        deviceInfoView = (TextView) findView(R.id.tv_device_info);
        // Shows the device model, OS release and a fixed 1.3.1 string.
        deviceInfoView.setText(Build.MODEL + " : " + Build.VERSION.RELEASE + " : 1.3.1");
        adContainer = (FrameLayout) findView(R.id.frame_ad_container);

        StartupReporter.init();
        addSplashView();
    }

    public final void addSplashView() {
        splashView = new SplashView(this);
        // The same object serves as the ISplashView used in setCallback and as a child view of the
        // ad container.
        adContainer.addView((SplashView) splashView);
    }

    @Override
    public void setCallback(final UpgradeCallback callback) {
        // Posted to the UI thread, so callers on other threads can use it; the callback is set
        // before the startup ads render.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashView.setCallBack(callback);
                splashView.renderAds(AdDataManager.getInstance().getStartUpAds());
            }
        });
    }

}
