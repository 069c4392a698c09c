/*
 * Runs a live-stream trial overlay for a TV screen. The overlay shows a countdown hint while the
 * trial runs, a reminder countdown, a channel-change hint, and an end-of-trial panel, next to a
 * product grid and a QR code area whose products start loading at construction. bindConfig must
 * supply a non-null config before startTrial, showRemind or the state getters read it. startTrial
 * posts showRunnable, which resumes from the seconds saved in AppConfig by saveProgress and drives
 * the single shared CountDownTimer through startCountdown. When the trial ends, showTrialState
 * clears trialShown, picks one of two end layouts by the config's jump value, and later clears the
 * trial through ChannelState.
 */
package com.dornelio.tv.trial;

import common.AgreementClickListener;
import common.Analytics;
import common.AppConfig;
import common.ChannelInfo;
import common.ChannelState;
import common.DeviceFlags;
import common.EndClickListener;
import common.EventReporter;
import common.MainThreadUtils;
import common.ProductListUpdater;
import common.ProductLoadTask;
import common.ProductRepository;
import common.QrCodePresenter;
import common.QrStateListener;
import common.ScreenScale;
import common.ViewUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.tv.core.entity.WXProductListResponseEntity;
import com.tv.core.entity.trial.StreamTrialConfigEntity;
import com.tv.core.ui.trial.IStreamTrialView;
import com.xiaojing.tv.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class StreamTrialView extends IStreamTrialView {

    public static final String TAG = StreamTrialView.class.getSimpleName() + "_tag";
    /**
     * Static and shared by every instance, so each post of it clears the same ChannelState trial.
     * showTrialState posts it 5000 ms after showing an end panel.
     */
    public static final Runnable dismissRunnable = () -> ChannelState.instance.clearTrial();

    public StreamTrialConfigEntity.StreamTrialConfig trialConfig;

    public Context context;
    public Handler handler;
    /**
     * Left margin for the hint text in scaled pixels, reused whenever the pay button is shown
     * beside the text or hidden.
     */
    public int hintMargin;

    public LinearLayout vipHintLayout;
    public TextView vipHintText;
    public TextView payVipButton;
    public LinearLayout changeHintLayout;
    public TextView changeHintText;
    public LinearLayout endHintLayout;
    public FrameLayout endHintFrame;
    public TextView endHintText;
    public int buttonMargin;

    public ProgressBar loadingProgress;
    public FrameLayout productDataFrame;
    public TextView agreementText;
    public View productShadow;
    public FrameLayout productContainer;
    public VerticalGridView productGrid;
    public View maskView;
    public QrCodePresenter qrCodePresenter;

    /**
     * True from startTrial until the countdown ends (showTrialState) or reset runs. The hint
     * getters read it to tell a running trial from a finished or reminder state, and startTrial
     * reads it so it cannot start twice.
     */
    public boolean trialShown;
    /**
     * Only one countdown exists at a time, because startCountdown cancels any earlier one before
     * making a new one.
     */
    public CountDownTimer countDownTimer;
    // Seconds of the trial already watched, saved so a later trial resumes from there
    public int remainingSeconds;

    public StreamTrialView(Context context) {
        this(context, null);
    }

    public StreamTrialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamTrialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so every view is looked up through the returned root,
        // which is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.stream_trial, this, true);
        this.context = context;
        // Created with no Looper argument, so it binds to the constructing thread's Looper;
        // product results are posted back through it.
        handler = new Handler();
        ScreenScale scale = ScreenScale.getInstance();
        hintMargin = scale.scaleWidth(50);

        vipHintLayout = root.findViewById(R.id.ll_stream_trial_vip_hint);
        vipHintText = root.findViewById(R.id.tv_stream_trial_vip_hint);
        payVipButton = root.findViewById(R.id.tv_pay_vip_btn);
        changeHintLayout = root.findViewById(R.id.ll_stream_trial_change_hint);
        ProgressBar pbChangeHintLoading = root.findViewById(R.id.pb_stream_trial_change_loading);
        changeHintText = root.findViewById(R.id.tv_stream_trial_change_hint);
        endHintLayout = root.findViewById(R.id.ll_stream_trial_end_hint);
        endHintFrame = root.findViewById(R.id.ll_stream_trial_end_hint2);
        endHintText = root.findViewById(R.id.tv_stream_trial_end_hint2);
        buttonMargin = scale.scale(17);

        loadingProgress = root.findViewById(R.id.pb_product_loading);
        productDataFrame = root.findViewById(R.id.fl_product_data);
        agreementText = productDataFrame.findViewById(R.id.tv_product_agreement);
        productShadow = productDataFrame.findViewById(R.id.v_product_shadow);
        productContainer = productDataFrame.findViewById(R.id.fl_product_container);
        productGrid = productContainer.findViewById(R.id.vgv_product_products);
        maskView = root.findViewById(R.id.view_stream_trial_mask);
        // The mask gets a scaled height of 774 here, and showTrialState sets it to that height
        // again for the non-jump end layout.
        int maskHeight = scale.scale(774);
        ViewUtils.setHeight(maskView, maskHeight);
        View qrContainer = productDataFrame.findViewById(R.id.fl_product_qr_code);
        // The QR presenter's callbacks go to the inherited payListener. The menu is hidden only
        // when the QR was shown from the direct state.
        qrCodePresenter = new QrCodePresenter(context, qrContainer, true, new QrStateListener() {
            @Override
            public void onQrShown(boolean fromDirectState) {
                if (fromDirectState) {
                    if (payListener != null) payListener.onHideMenu();
                }
            }

            @Override
            public void onQrDismissed() {
                if (payListener != null) payListener.onMenuDismiss();
            }
        });

        // When the flag is off, the product container stops clipping, so its children can draw
        // past its bounds and padding.
        if (!DeviceFlags.enabled) {
            productContainer.setClipChildren(false);
            productContainer.setClipToPadding(false);
        }

        productGrid.setVerticalSpacing(scale.scale(2));
        productShadow.setVisibility(VISIBLE);
        // Products load in the background at construction, so the grid may fill before any trial
        // config is bound.
        loadProducts();
        agreementText.setOnClickListener(new AgreementClickListener(this));
    }

    @Override
    public void bindConfig(StreamTrialConfigEntity.StreamTrialConfig config, boolean trialEnabled) {
        // A null config is reported as a load failure, and any config bound earlier is kept.
        if (config == null) {
            if (errorListener != null) errorListener.onLoadFailed();
            return;
        }
        this.trialConfig = config;
    }

    @Override
    public void reset() {
        // Stops the running countdown but leaves the saved progress and the visible hints as they
        // are.
        if (countDownTimer != null) countDownTimer.cancel();
        trialShown = false;
    }

    @Override
    public int getVipHintState() {
        // A visible VIP hint while trialShown is false means a reminder is on screen. The result
        // is 1 for trigger method 1 and 2 for any other method; anything else gives 0.
        // isVipHintShown checks the same layout with the opposite trialShown condition.
        if (vipHintLayout != null && vipHintLayout.getVisibility() == VISIBLE && !trialShown) {
            return trialConfig.getTriggerMethod() == 1 ? 1 : 2;
        }
        return 0;
    }

    @Override
    public void startTrial(boolean animated) {
        // The trialShown guard stops a second call from restarting the trial. Removing callbacks
        // first keeps at most one pending post of showRunnable.
        if (!trialShown) {
            trialShown = true;
            MainThreadUtils.removeCallbacks(showRunnable);
            // With animation, the hint appears after 3000 ms; otherwise it is posted with no
            // delay.
            MainThreadUtils.postDelayed(showRunnable, animated ? 3000L : 0L);
        }
    }

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Any failure here, including a null trialConfig because bindConfig never got one, is
            // caught and reported as a load failure.
            try {
                ViewUtils.setVisibility(VISIBLE, vipHintLayout);
                ViewUtils.setVisibility(GONE, changeHintLayout, endHintLayout, endHintFrame, endHintText);
                payVipButton.setText(getResources().getString(R.string.stream_trial_vip_btn));
                payVipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payListener != null) payListener.onMenuSelectedVip();
                    }
                });
                ViewUtils.setVisibility(VISIBLE, payVipButton);
                ViewUtils.setMargins(vipHintText, hintMargin, 0, 0, 0);
                int trialLength = trialConfig.getExperienceTime();
                String trialNick = trialConfig.getExperienceText();

                int savedSeconds = AppConfig.instance.getInt("key_stream_trial_timer_time", 0);
                // The time left is the configured length minus the seconds already watched, never
                // below 0. Example: length 60 and saved 20 give a 40-second countdown; saved 70
                // gives 0, which goes straight to the end state.
                int effectiveTrialTime = savedSeconds > 0
                        ? Math.max(0, trialLength - savedSeconds)
                        : trialLength;

                // Cleared so that a saveProgress call before the first tick does not write a value
                // from an earlier run.
                remainingSeconds = 0;

                if (effectiveTrialTime <= 0) {
                    showTrialState(StreamTrialView.this);
                } else {
                    startCountdown(effectiveTrialTime, new CountdownListener() {
                        @Override
                        public void onTick2(int remaining) {
                            // The tick counts from the reduced time, so subtracting from the full
                            // length restores the total watched. Example: length 60, saved 20,
                            // remaining 40 gives 20; remaining 10 gives 50.
                            remainingSeconds = trialLength - remaining;
                            if (vipHintText != null) {
                                vipHintText.setText(String.format(Locale.CHINA,
                                        getResources().getString(R.string.stream_trial_vip_hint),
                                        trialNick, remaining));
                            }
                        }

                        @Override
                        public void onFinish() {
                            showTrialState(StreamTrialView.this);
                        }
                    });
                }
            } catch (Throwable e) {
                if (errorListener != null) errorListener.onLoadFailed();
            }
        }
    };

    @Override
    public void saveProgress() {
        // Progress is written only while a trial is running, to the same key that showRunnable
        // reads on the next start. The error listener is notified afterwards.
        if (trialShown) {
            AppConfig.instance.putInt("key_stream_trial_timer_time", remainingSeconds);
            if (errorListener != null) errorListener.onLoadFailed();
        }
    }

    @Override
    public int getEndHintState() {
        boolean endHintVisible = (endHintFrame != null && endHintFrame.getVisibility() == VISIBLE)
                || (endHintLayout != null && endHintLayout.getVisibility() == VISIBLE);

        // The end panel counts only once the trial has finished. The result is 2 when jump is 1, 1
        // for any other jump value, and 0 when no end panel shows or a trial is running.
        if (endHintVisible && !trialShown) {
            return trialConfig.getJump() == 1 ? 2 : 1;
        }
        return 0;
    }

    @Override
    public void onChannelChanged(boolean sourceChanged) {
        // Shows the built-in change hint text rather than a caller-supplied message.
        showChangeHint();
    }

    @Override
    public void showChangeMessage(String message) {
        // Same layout as showChangeHint, but with caller text and without notifying ChannelState.
        ViewUtils.setVisibility(VISIBLE, changeHintLayout);
        ViewUtils.setVisibility(GONE, vipHintLayout, endHintLayout, endHintFrame, endHintText);
        if (changeHintText != null) changeHintText.setText(message);
    }

    @Override
    public boolean isChangeHintShown() {
        return changeHintLayout != null && changeHintLayout.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isVipHintShown() {
        return vipHintLayout != null && vipHintLayout.getVisibility() == VISIBLE && trialShown;
    }

    @Override
    public void showRemind(boolean fromDirectState) {
        // With no bound config, the reminder does nothing and no event is reported.
        if (trialConfig == null) return;
        ViewUtils.setVisibility(VISIBLE, vipHintLayout);
        ViewUtils.setVisibility(GONE, changeHintLayout, endHintLayout, endHintFrame, endHintText);
        int remindTime = trialConfig.getRemindTime();
        String nickName = trialConfig.getRemindText();
        int type = trialConfig.getTriggerMethod();
        String triggerMethod = "manual";
        // Trigger method 1 hides the pay button and gives the text equal left and right margins.
        // When its countdown ends, the change hint follows. The reported trigger is "manual" or
        // "auto" depending on fromDirectState.
        if (type == 1) {
            ViewUtils.setVisibility(GONE, payVipButton);
            ViewUtils.setMargins(vipHintText, hintMargin, 0, hintMargin, 0);
            startCountdown(remindTime, new CountdownListener() {
                @Override
                public void onTick2(int remaining) {
                    if (vipHintText != null) {
                        vipHintText.setText(String.format(Locale.CHINA,
                                getResources().getString(R.string.stream_trial_vip_hint),
                                nickName, remaining));
                    }
                }

                @Override
                public void onFinish() {
                    showChangeHint();
                }
            });
            triggerMethod = fromDirectState ? "manual" : "auto";
        } else {
            payVipButton.setText(getResources().getString(R.string.stream_trial_vip_btn2));
            payVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payListener != null) payListener.onMenuSelectedVip();
                }
            });
            ViewUtils.setVisibility(VISIBLE, payVipButton);
            ViewUtils.setMargins(vipHintText, hintMargin, 0, 0, 0);
            startCountdown(remindTime, new CountdownListener() {
                @Override
                public void onTick2(int remaining) {
                    if (vipHintText != null) {
                        vipHintText.setText(String.format(Locale.CHINA,
                                getResources().getString(R.string.stream_trial_vip_hint),
                                nickName, remaining));
                    }
                }

                @Override
                public void onFinish() {
                    if (errorListener != null) errorListener.onLoadFailed();
                }
            });
        }
        EventReporter.reportRemindTrigger(triggerMethod);
    }

    /**
     * Hides every other hint, fills the change text with a fixed format argument, then tells
     * ChannelState that the hint is showing.
     */
    public final void showChangeHint() {
        ViewUtils.setVisibility(GONE, vipHintLayout, endHintLayout, endHintFrame, endHintText);
        ViewUtils.setVisibility(VISIBLE, changeHintLayout);
        if (changeHintText != null) {
            changeHintText.setText(String.format(Locale.CHINA,
                    getResources().getString(R.string.stream_trial_change_hint), "超清1080P"));
        }
        ChannelState.instance.showChangeHint();
    }

    @Override
    public void cancelCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Static, so it acts on the given view's fields. Clearing trialShown makes getEndHintState
     * report the panel and makes getVipHintState return 0.
     */
    public static void showTrialState(final StreamTrialView view) {
        view.trialShown = false;
        // Jump value 1 shows the full-screen end panel, with the mask stretched to the display's
        // pixel height. Any other value shows the smaller end layout with a pay button and the
        // scaled 774 mask.
        if (view.trialConfig.getJump() == 1) {
            ViewUtils.setVisibility(GONE, view.vipHintLayout, view.changeHintLayout, view.endHintLayout);
            ViewUtils.setVisibility(VISIBLE, view.endHintFrame, view.endHintText);
            int height = view.getResources().getDisplayMetrics().heightPixels;
            ViewUtils.setHeight(view.maskView, height);
            if (!TextUtils.isEmpty("tv_testview_cash_show")) {
                try {
                    JSONObject params = null;
                    JSONObject p = new JSONObject();
                    // Channel id and name are sent only when a current channel exists; otherwise
                    // the event is tracked with null params. Analytics errors are swallowed, so
                    // they cannot stop the end panel.
                    ChannelInfo ci = ChannelState.currentChannel;
                    if (ci != null) {
                        p.put("channel_id", ci.channelId);
                        p.put("channel_name", ci.channelName);
                        params = p;
                    }
                    Analytics.instance.track("tv_testview_cash_show", params);
                } catch (Throwable ignored) {
                }
            }
        } else {
            ViewUtils.setVisibility(GONE, view.vipHintLayout, view.changeHintLayout,
                                    view.endHintFrame, view.endHintText);
            ViewUtils.setVisibility(VISIBLE, view.endHintLayout);
            view.payVipButton.setText(view.getResources().getString(R.string.stream_trial_vip_btn));
            view.payVipButton.setOnClickListener(new EndClickListener(view));
            ScreenScale scale = ScreenScale.getInstance();
            int height = scale.scale(774);
            ViewUtils.setHeight(view.maskView, height);
            if (!TextUtils.isEmpty("tv_testview_end_show")) {
                try {
                    JSONObject params = null;
                    JSONObject p = new JSONObject();
                    ChannelInfo ci = ChannelState.currentChannel;
                    if (ci != null) {
                        p.put("channel_id", ci.channelId);
                        p.put("channel_name", ci.channelName);
                        params = p;
                    }
                    Analytics.instance.track("tv_testview_end_show", params);
                } catch (Throwable ignored) {
                }
            }
        }
        // Both branches schedule the shared dismissRunnable, which clears the trial in
        // ChannelState five seconds later.
        MainThreadUtils.postDelayed(dismissRunnable, 5000);
    }

    private void loadProducts() {
        ProductRepository repository = ProductRepository.instance;
        ProductRepository.ProductCallback callback = new ProductRepository.ProductCallback() {
            @Override
            public void onSuccess(List<WXProductListResponseEntity.ProductItemData> productList) {
                try {
                    Analytics.instance.track("tv_product_data_success");
                } catch (Throwable ignored) {
                }
                try {
                    // The callback can run on the executor's thread, so the grid update is posted
                    // to the handler's Looper. Tracking and posting each swallow their own errors.
                    handler.post(new ProductListUpdater(StreamTrialView.this, productList));
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onFailure(int reason) {
                Log.i(TAG, "onFailure: " + reason);
                try {
                    Analytics.instance.track("tv_product_data_failure");
                } catch (Throwable ignored) {
                }
            }
        };
        // The repository call runs on AppConfig's executor rather than the constructing thread.
        AppConfig.instance.executor.execute(new ProductLoadTask(repository, callback));
    }

    public final void startCountdown(int seconds, final CountdownListener listener) {
        // Cancels and drops the earlier timer, so a reminder countdown replaces a trial countdown
        // and the reverse.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The product is computed as a long, which keeps large second counts from overflowing int.
        // Ticks come about once per second.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 39,800 ms left is reported as 39.
                int seconds = (int) (millisUntilFinished / 1000);
                if (listener != null) listener.onTick2(seconds);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    /**
     * Receives whole seconds left on each tick and a single call to onFinish when the timer ends.
     */
    public interface CountdownListener {
        void onTick2(int seconds);

        void onFinish();
    }
}
