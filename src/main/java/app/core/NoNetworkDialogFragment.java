/*
 * Shows a full-screen no-network dialog whose single button tries to open a Wi-Fi or settings
 * screen. The click handler tries device-specific screens first, then standard Wi-Fi settings,
 * then general settings. The dialog is dismissed as soon as an activity starts, and a toast
 * appears if none does. Back closes the dialog and passes the press on to the dialog callback when
 * one is set.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaojing.tv.R;

public class NoNetworkDialogFragment extends BaseDialogFragment {

    public Button networkButton;

    public NoNetworkDialogFragment() {
        setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("NoNetworkDialogFragment", "onCreateView");

        View view = inflater.inflate(R.layout.dialog_no_network, null);

        initButton(view);

        getHostDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the down event of Back is consumed; up events and other keys return false
                // and fall through to default handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    // getPresenter and getHostPresenter both return dialogCallback, so this
                    // null-checks the same object that is called next.
                    if (getPresenter(NoNetworkDialogFragment.this) != null){
                        getHostPresenter(NoNetworkDialogFragment.this).onBackPressed();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    public static DialogController getPresenter(NoNetworkDialogFragment host) {
        return host.dialogCallback;
    }

    public static DialogController getHostPresenter(NoNetworkDialogFragment host) {
        return host.dialogCallback;
    }

    public static Context getContext(NoNetworkDialogFragment host) {
        return host.context;
    }

    public void initButton(View view) {
        networkButton = (Button) findView(view, R.id.btn_setting_network);
        // Gives the button focus while the view is built, so key input lands on it without
        // navigation.
        networkButton.requestFocusFromTouch();

        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A device whose id equals this fixed value gets only its own Wi-Fi screen;
                // nothing else is tried there, even if that launch fails.
                if ("geli".equals(AppConfig.getDeviceId())) {
                    NoNetworkDialogFragment.tryOpenPaintScreen(NoNetworkDialogFragment.this);
                    return;
                }
                boolean opened = false;
                // For one model or manufacturer a vendor Wi-Fi action is tried first, but its
                // result is checked only after the next block, so that block still runs.
                if ("BiuTV".equals(Build.MODEL) || "PPTV".equals(Build.MANUFACTURER)) {
                    opened = tryStartAction(NoNetworkDialogFragment.this,"com.pptv.intent.action.WIFI_ACTIVITY");
                }
                try {
                    // Reads a system property through reflection on android.os.SystemProperties,
                    // which is not public API. A non-empty value sends the user to a vendor
                    // launcher's WLAN screen and returns. Any failure, including a missing class,
                    // is only logged, and the fallbacks continue.
                    Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    String version = (String) systemPropertiesClass.getMethod("get", String.class, String.class).invoke(systemPropertiesClass, "ro.iflytek.version", null);
                    if (!StringUtils.isEmpty(version)) {
                        try {
                            Intent i = new Intent("com.iflytek.cyber.iot.show.core.OPEN_WLAN");
                            i.setClassName("com.iflytek.cyber.iot.show.core", "com.iflytek.cyber.iot.show.core.EvsLauncherActivity");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            NoNetworkDialogFragment.this.dismissDialog();
                            return;
                        } catch (final Throwable w) {
                            LogUploader.logLine("NoNetworkDialogFragment", w.getMessage());
                        }
                    }
                } catch (final Throwable e) {
                    LogUploader.logLine("NoNetworkDialogFragment", e.getMessage());
                }
                if (opened) return;

                // Standard Wi-Fi settings are tried first, then general settings; the toast shows
                // only when neither starts.
                boolean open = tryStartAction(NoNetworkDialogFragment.this,android.provider.Settings.ACTION_WIFI_SETTINGS);
                if (open) return;
                open = tryStartAction(NoNetworkDialogFragment.this,android.provider.Settings.ACTION_SETTINGS);
                if (!open) {
                    ToastUtils.showResToastDuration(NoNetworkDialogFragment.getContext(NoNetworkDialogFragment.this), R.string.not_open_settings_tps, R.drawable.ic_negative);
                }
            }
        });
    }

    public static boolean tryStartAction(NoNetworkDialogFragment host, String action) {
        return host.startSettingsAction(action);
    }

    /**
     * Returns false instead of throwing when the action cannot be started, so the caller can move
     * on to the next fallback. The dialog is dismissed only after a successful start.
     */
    public final boolean startSettingsAction(String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            startActivity(intent);
            dismissDialog();
            return true;
        } catch (final Throwable e) {
            return false;
        }
    }

    /**
     * Starts an explicit component of another app by class name with NEW_TASK and CLEAR_TOP; true
     * means the activity started and the dialog was closed.
     */
    public final boolean openPaintScreen() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.gree.paintscreen", "com.gree.paintscreen.activitys.WiFiMainActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            dismissDialog();
            return true;
        } catch (final Throwable ignored) {
        }

        return false;
    }

    public static boolean tryOpenPaintScreen(NoNetworkDialogFragment noNetworkDialogFragment) {
        return noNetworkDialogFragment.openPaintScreen();
    }

}
