/*
 * Shows a right-side pay ad: a background image, a pay-code view obtained from PayCodeManager and
 * a seconds countdown, all inside rootView. loadContent runs the main path: it checks the
 * material, attaches and loads the pay view through showPayView, then loads the image and starts
 * the timer. Callbacks on the shared PayListener make the panel visible, report the show once per
 * display, or close the ad through RightAdManager. Clicking the rule view pauses the countdown and
 * the ad manager until a resume intent arrives. dismiss undoes the per-display state.
 */
package com.ralredor.tvcore.ad.right;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdRightMaterial;

import core.AdReporter;
import core.BaseRightAdView;
import core.ImageLoadUtil;
import core.PayCodeManager;
import core.PayResult;
import core.RightAdManager;
import core.ScreenAdapter;
import app.core.StringUtils;
import u2c6.sa;

public class RightPayView extends BaseRightAdView implements View.OnClickListener {
    /**
     * Created once by initPayListener and reused for every later loadPayCode call, including the
     * reloads from onRefresh.
     */
    public PayCodeManager.PayListener payListener;
    /**
     * Guards AdReporter.reportShow so repeated onLoaded callbacks report only once per display;
     * dismiss resets it.
     */
    public boolean statReported = false;
    // 广告位背景
    public ImageView bgImageView;
    // 简述规则
    public TextView ruleView;
    // 已点击简述规则
    public boolean clicked = false;
    // 倒计时
    public TextView countdownView;
    /**
     * Seconds left at the last tick, set only in onTick; showPayRuleAndResume and
     * ResumeRightReceiver read it to pause and resume from the same point.
     */
    public int countdown;
    // 倒计时
    public CountDownTimer countdownTimer;
    // 当前广告pCode
    public String pCode;
    /**
     * Created on the first pause and unregistered in dismiss only while the view is still showing.
     */
    public RightPayView.ResumeRightReceiver resumeReceiver;

    public RightPayView(Context context, int code, RelativeLayout rootLayout) {
        super(context, code, rootLayout);
        bgImageView = rootView.findViewById(R.id.iv_ad_right_bg);
        ruleView = rootView.findViewById(R.id.tv_ad_right_rule);
        countdownView = rootView.findViewById(R.id.tv_ad_right_countdown);
    }

    /**
     * Clears the per-display flags and timer before super.dismiss; the pay-code slot "5" is
     * released and pCode cleared only if the view was showing.
     */
    @Override
    public boolean dismiss() {
        statReported = false;
        clicked = false;
        cancelCountdown();
        if (isShowing()) {
            PayCodeManager.getInstance(context).release("5");
            pCode = null;
            if (resumeReceiver != null) {
                sa.a(context).a(resumeReceiver);
                resumeReceiver = null;
            }
        }
        return super.dismiss();
    }

    /**
     * Resets clicked on each successful show so the rule view accepts one click again, and gives
     * it focus.
     */
    @Override
    public boolean show(AdRightMaterial material) {
        if (super.show(material)) {
            clicked = false;
            ruleView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        bgImageView = rootView.findViewById(R.id.iv_ad_right_bg);
        ruleView = rootView.findViewById(R.id.tv_ad_right_rule);
        countdownView = rootView.findViewById(R.id.tv_ad_right_countdown);
        ruleView.setOnKeyListener(this);
    }

    /**
     * Sizes the panel from p_400 by p_675, scaled per axis, pinned to the parent's top-right; both
     * margins are scaled with scaleWidth, including the top one.
     */
    @Override
    public void initLayout() {
        int w = (int) rootView.getResources().getDimension(R.dimen.p_400);
        int h = (int) rootView.getResources().getDimension(R.dimen.p_675);

        int p_w = ScreenAdapter.getInstance().scaleWidth(w);
        int p_h = ScreenAdapter.getInstance().scaleHeight(h);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(p_w, p_h);
        int marginTop = ScreenAdapter.getInstance().scaleWidth((int) rootView.getResources().getDimension(R.dimen.p_184));
        int marginRight = ScreenAdapter.getInstance().scaleWidth((int) rootView.getResources().getDimension(R.dimen.p_60));

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = marginTop;
        layoutParams.rightMargin = marginRight;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Needs material with a non-empty background URL and a pCode that showPayView accepts;
     * otherwise nothing is loaded and no countdown starts.
     */
    @Override
    public void loadContent() {
        if (material == null) {
            return;
        }
        String bgPicUrl = ((AdRightMaterial) material).getBgPicUrl();
        if (StringUtils.isEmpty(bgPicUrl)) {
            return;
        }
        pCode = ((AdRightMaterial) material).getpCode();
        if (!showPayView(pCode)) {
            return;
        }

        ImageLoadUtil.load(context, bgPicUrl, bgImageView);
        ruleView.setClickable(true);
        ruleView.setOnClickListener(this);
        // getDuration is cast to int before dividing, so 30000 gives 30 seconds; under 1000 gives
        // 0 and startCountdown does nothing.
        startCountdown((int) ((AdRightMaterial) material).getDuration() / 1000);
    }

    /**
     * Works only once per show: after the first click the listener and clickability are removed
     * and clicked blocks any re-entry.
     */
    @Override
    public void onClick(View v) {
        if (!clicked) {
            showPayRuleAndResume();
            ruleView.setOnClickListener(null);
            ruleView.setClickable(false);
            clicked = true;
        }
    }

    /**
     * Returns false without touching the layout if the context, rootView, pCode or the manager's
     * pay view is null; rootView is cast to FrameLayout here.
     */
    public final boolean showPayView(String pCode) {
        if (context == null || rootView == null || pCode == null) {
            return false;
        }
        View payView = PayCodeManager.getInstance(context).getPayView();
        if (payView == null) {
            return false;
        }
        int w = ScreenAdapter.getInstance().scaleWidth((int) rootView.getResources().getDimension(R.dimen.p_280));
        int h = ScreenAdapter.getInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_280));
        int p_h = ScreenAdapter.getInstance().scaleHeight((int) rootView.getResources().getDimension(R.dimen.p_266));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.TOP | Gravity.CENTER;
        lp.topMargin = p_h;
        payView.setLayoutParams(lp);
        // The pay view is detached from any current parent first, since onRefresh calls this again
        // while it is already attached.
        try {
            if (payView.getParent() != null) {
                ((ViewGroup) payView.getParent()).removeView(payView);
            }
        } catch (Throwable ignored) {

        }
        ((FrameLayout) rootView).addView(payView);
        initPayListener();
        // Requests a square code sized by the larger of the two scaled p_280 values for slot "5";
        // the listener must exist before this call.
        PayCodeManager.getInstance(context).loadPayCode("5", Math.max(w, h), pCode, payListener, "右侧支付广告");
        return true;
    }

    /**
     * Replaces any running timer; the text is set at once so the full value shows before the first
     * tick, e.g. 15 shows "15" and 7 shows "07".
     */
    public void startCountdown(int second) {
        if (countdownView == null || second <= 0) {
            return;
        }
        cancelCountdown();
        countdownView.setText(context.getResources().getString(R.string.video_right_ad_pay_countdown, formatSeconds(second)));
        countdownTimer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 14999 ms remaining stores 14.
                countdown = (int) (millisUntilFinished / 1000);
                countdownView.setText(context.getResources().getString(R.string.video_right_ad_pay_countdown, formatSeconds(countdown)));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Nulls the field after cancelling so later checks see no timer.
     */
    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Returns early if a listener already exists, so repeated showPayView calls share one
     * instance.
     */
    public final void initPayListener() {
        if (payListener != null) {
            return;
        }
        payListener = new PayCodeManager.PayListener() {
            @Override
            public void onLoaded() {
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                    if (!statReported) {
                        AdReporter.reportShow(context, "5", pCode, material == null ? "" : ((AdRightMaterial) material).getpCode(), "右侧");
                        statReported = true;
                    }
                }
            }

            @Override
            public void onPayFailed(int errorCode, String errorMessage) {
                // Only errorCode 11005 publishes a pay-result intent; every failure closes the ad
                // afterwards.
                if (errorCode == 11005) {
                    Intent intent = new Intent("action_pay_result");
                    intent.putExtra("param_result", false);
                    intent.putExtra("param_icon", R.drawable.ic_fail);
                    intent.putExtra("param_result_info", R.string.pay_fail);
                    intent.putExtra("param_load_info", errorMessage);
                    sa.a(context).a(intent);
                }
                RightAdManager.getInstance(context).close();
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMessage) {
                RightAdManager.getInstance(context).close();
            }

            @Override
            public void onPaySuccess(PayResult payResult) {
                // The success handler runs before the result intent is published and before the ad
                // is closed.
                PayCodeManager.getInstance(context).handlePaySuccess();

                Intent intent = new Intent("action_pay_result");
                intent.putExtra("param_result", true);
                intent.putExtra("param_icon", R.drawable.ic_success);
                intent.putExtra("param_result_info", R.string.pay_success);
                intent.putExtra("param_load_info", context.getString(R.string.pay_success_info));
                sa.a(context).a(intent);

                RightAdManager.getInstance(context).close();
            }

            // Reloads the pay view only while showing, so a refresh after dismiss is ignored.
            @Override
            public void onRefresh() {
                if (isShowing()) {
                    RightPayView.this.showPayView(pCode);
                }
            }
        };
    }

    /**
     * Always publishes SHOW_PAY_RULE while showing, but pauses only if a tick has left countdown
     * above 0; with countdown at 0 no receiver is registered.
     */
    public final void showPayRuleAndResume() {
        if (!isShowing()) {
            return;
        }
        sa.a(context).a(new Intent("com.ralredor.base.action.SHOW_PAY_RULE"));
        if (countdown > 0) {
            cancelCountdown();
            RightAdManager.getInstance(context).pause();
            if (resumeReceiver == null) {
                resumeReceiver = new RightPayView.ResumeRightReceiver();
            }
            sa.a(context).a(resumeReceiver, new IntentFilter("com.ralredor.base.action.RESUME_RIGHT_AD"));
        }
    }

    /**
     * Pads single digits 0 to 9 with a leading zero: 5 gives "05", 12 gives "12", and -3 stays
     * "-3".
     */
    public final String formatSeconds(int second) {
        return (second < 10 && second >= 0) ? "0" + second : String.valueOf(second);
    }

    /**
     * Restarts the countdown from the stored seconds and resumes the ad manager with the same time
     * in milliseconds, e.g. countdown 12 resumes with 12000.
     */
    public class ResumeRightReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.ralredor.base.action.RESUME_RIGHT_AD".equals(intent.getAction())) {
                startCountdown(countdown);
                RightAdManager.getInstance(context).resume(countdown * 1000);
            }
        }
    }
}
