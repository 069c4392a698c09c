/*
 * Shows a page inside a menu that offers a companion app, named by ApkJumpUtils, in two modes.
 * Plain mode only loads two images. Download mode has an OK button that launches the app if it is
 * installed, or else switches the page to a downloading look. Each OK press is reported to
 * MobclickAgent together with whether the app is installed. While the page is resumed, a sound tip
 * is scheduled two seconds later and is cancelled on stop, on view destruction or when hidden. The
 * left D-pad key on the OK button returns to the menu.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralredor.tvcore.entity.ad.ApkJumpUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaojing.tv.R;

import java.util.HashMap;
import java.util.Map;

public class DrainageDialogFragment extends BaseFragment2 {
    /**
     * Event id under which reportEvent sends each action to MobclickAgent.
     */
    public static String EVENT_NAME = "mobile_fragment";
    /**
     * Reset to false whenever a new root view is inflated.
     */
    public boolean initialized = false;

    /**
     * These views and downloadContainer are only looked up in the download mode of initViews, so
     * they stay null after plain-mode setup.
     */
    public ProgressBar progressBar;
    public Button okButton;
    public Button cancelButton;
    public Button deviceButton;
    public FrameLayout downloadContainer;

    /**
     * Acts only on key-down: ACTION_UP returns false at once. DPAD_LEFT restores the menu tip and
     * leaves the page, consuming the key; all other keys go on to default handling.
     */
    public View.OnKeyListener keyListener  = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                menuFragment.refreshRightTip();
                goBack();
                return true;
            }
            return false;
        }
    };

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void requestInitialFocus() {
        // okButton is null unless initViews has run in download mode; in that case no focus is
        // requested.
        if (null != okButton) {
            okButton.requestFocus();
            okButton.requestFocusFromTouch();
        }
    }

    public static DrainageDialogFragment newInstance() {
        Bundle args = new Bundle();
        DrainageDialogFragment fragment = new DrainageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, so a later onCreateView returns the same views without
        // inflating or initializing them again.
        if (null == rootView) {
            initialized = false;
            rootView = (ViewGroup) inflater.inflate(R.layout.layout_popularize_for_tv, container, false);
            ScreenAdapter.getInstance().scaleView(rootView);
            // Plain mode only; download mode needs a separate initViews(view, true) call.
            initViews(rootView, false);
        }
        return rootView;
    }

    public final void initViews(View view, boolean isDownLoad) {
        if (isDownLoad){
            downloadContainer = view.findViewById(R.id.frame_drainage_download_container);
            progressBar = view.findViewById(R.id.pb_drainage);
            okButton = view.findViewById(R.id.btn_drainage_ok);
            cancelButton = view.findViewById(R.id.btn_drainage_cancel);
            deviceButton = view.findViewById(R.id.btn_drainage_device);

            cancelButton.setVisibility(View.GONE);
            deviceButton.setVisibility(View.GONE);

            // The cast requires downloadContainer's parent to be a LinearLayout, or it throws
            // ClassCastException. The top margin is 860 height units scaled to the screen by
            // ScreenAdapter; the other margins are kept.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) downloadContainer.getLayoutParams();
            lp.setMargins(lp.leftMargin, ScreenAdapter.getInstance().scaleHeight(860), lp.rightMargin, lp.bottomMargin);
            downloadContainer.setLayoutParams(lp);
            bindOkButton();
        }else {
            ImageView voiceIv = view.findViewById(R.id.iv_voice_control);
            ImageView imageMobile = view.findViewById(R.id.iv_phone);
            ImageLoader.loadImage(getContext(), R.drawable.ic_voice, voiceIv);
            ImageLoader.loadImage(getContext(), R.drawable.bg_phone, imageMobile);
        }
    }

    public final void bindOkButton() {
        String jumpApkName = ApkJumpUtils.getJumpApkName(null);
        // Installation is checked here only for the label. The click handler checks again, so the
        // action follows the state at click time.
        final boolean jumpApkInstalled = NetworkUtils2.isAppInstalled(context, jumpApkName);
        okButton.setText(jumpApkInstalled ? R.string.drainage_ok_watch : R.string.drainage_ok_install);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jumpApkName = ApkJumpUtils.getJumpApkName(null);
                boolean installed = NetworkUtils2.isAppInstalled(getActivityContext(DrainageDialogFragment.this), jumpApkName);
                // Installed: report the action and launch the app. Not installed: report the
                // action, show the progress bar, and change the label and background to the
                // downloading look.
                if (installed) {
                    trackAction(DrainageDialogFragment.this, "立即使用");
                    NetworkUtils2.launchApp(getAppContext(DrainageDialogFragment.this), ApkJumpUtils.getJumpApkName(null));
                } else {
                    trackAction(DrainageDialogFragment.this, "立即安装");
                    getProgressBar(DrainageDialogFragment.this).setVisibility(View.VISIBLE);
                    getOkButton(DrainageDialogFragment.this).setText(R.string.drainage_ok_download);
                    getDownloadContainer(DrainageDialogFragment.this).setBackgroundResource(R.drawable.bg_drainage_download);
                }
            }
        });
        // keyListener is attached only to the OK button, so the left-key exit works only while
        // that button has focus.
        okButton.setOnKeyListener(keyListener);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Hidden here and restored in onPause, and also by the left key in keyListener.
        menuFragment.hideTipRight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending tip is removed before posting, so repeated resumes leave at most one tip
        // queued, played 2000 ms later.
        rootView.removeCallbacks(soundTipRunnable);
        rootView.postDelayed(soundTipRunnable, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        menuFragment.refreshRightTip();
    }

    @Override
    public void onStop() {
        // The pending tip is also removed in onDestroyView and when the page is hidden, so it does
        // not play once the page is not in front. Showing the page again after a hide does not
        // re-post it; only onResume does.
        rootView.removeCallbacks(soundTipRunnable);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        rootView.removeCallbacks(soundTipRunnable);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            rootView.removeCallbacks(soundTipRunnable);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Sends one event with two keys: action, and install, which is set to one of two fixed labels
     * from a fresh installation check at send time.
     */
    public final void reportEvent(String action) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("action", action);
        String jumpApkName = ApkJumpUtils.getJumpApkName(null);
        if (NetworkUtils2.isAppInstalled(context, jumpApkName)) {
            hashMap.put("install","已安装");
        }else {
            hashMap.put("install","未安装");
        }
        MobclickAgent.onEvent(context, EVENT_NAME, hashMap);
    }

    /**
     * Static helpers that read this fragment's fields for the anonymous listeners; the three
     * context getters all return the same context field.
     */
    public static void trackAction(DrainageDialogFragment fragment, String action) {
        fragment.reportEvent(action);
    }

    public static BaseFragment2 getPresenter(DrainageDialogFragment fragment) {
        return fragment.menuFragment;
    }

    public static Context getActivityContext(DrainageDialogFragment fragment) {
        return fragment.context;
    }

    public static Context getAppContext(DrainageDialogFragment fragment) {
        return fragment.context;
    }

    public static ProgressBar getProgressBar(DrainageDialogFragment fragment) {
        return fragment.progressBar;
    }

    public static Button getOkButton(DrainageDialogFragment fragment) {
        return fragment.okButton;
    }

    public static FrameLayout getDownloadContainer(DrainageDialogFragment fragment) {
        return fragment.downloadContainer;
    }

    public static Context getSoundContext(DrainageDialogFragment fragment) {
        return fragment.context;
    }

    /**
     * Plays sound_mobile_tip through SoundHelper, built from the fragment's context; onResume
     * posts it on the root view.
     */
    public Runnable soundTipRunnable = new Runnable() {
        @Override
        public void run() {
            SoundHelper.getInstance(getSoundContext(DrainageDialogFragment.this)).play("sound_mobile_tip");
        }
    };

}
