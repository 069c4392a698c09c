/*
 * Shows a full-screen VIP tip video with a countdown that closes the screen when it reaches zero.
 * launch passes a data bean that onCreate reads for the page type, duration and jump URL before
 * attaching and starting the shared player. The player's callback resets the duration from the
 * remaining play time and restarts the countdown, or ends the activity on a playback error.
 * Lifecycle methods resume, stop and release the player together with the timer. onDestroy reports
 * whether the user left with back.
 */
package com.ralredor.tvcore.viptip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.login.entity.VipProduceReponse;
import com.ralredor.tvcore.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import common.ScreenAdapter;
import common.StatReporter;
import common.VipTipPlayCallback;
import common.VipTipPlayer;

public class VipTipActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String jumpUrl;
    public String pageType;
    public CountDownTimer countDownTimer;
    /**
     * Seconds left on the countdown. It starts from the data bean, and the player's remaining-time
     * callback can replace it.
     */
    public int duration;
    /**
     * Set by onBackPressed and read by onDestroy's exit report.
     */
    public boolean backPressed = false;
    /**
     * Created in addTimerView during onCreate; showBackTip needs it, so countdowns must not start
     * before that.
     */
    public TextView backTipView;
    public VipTipPlayCallback playCallback = new VipTipPlayCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRemainLifeTime(long j) {
            if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 8464, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Converts milliseconds to whole seconds by integer division, so 12,345 ms gives 12. A
            // value of 150,000 ms gives 150, which the cap below lowers to 99.
            VipTipActivity.this.duration = ((int) j) / 1000;
            // The tip shows at most two digits
            if (VipTipActivity.this.duration >= 100) {
                VipTipActivity.this.duration = 99;
            }
            // startCountdown cancels any running timer first, so this restart replaces it.
            VipTipActivity.this.startCountdown();
        }

        @Override
        public void onPlayError() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8465, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Toast.makeText(VipTipActivity.this, "视频播放出错", Toast.LENGTH_SHORT).show();
            // Playback errors end the screen right after a short toast.
            VipTipActivity.this.finish();
        }
    };

    public static void launch(Activity activity, VipProduceReponse.DataBean dataBean) {
        if (PatchProxy.proxy(new Object[]{activity, dataBean}, null, changeQuickRedirect, true, 8462, new Class[]{Activity.class, VipProduceReponse.DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, VipTipActivity.class);
        // onCreate reads this back with getSerializableExtra under the same "data" key.
        intent.putExtra("data", dataBean);
        // Started for a result with request code 1, so the caller gets the outcome when this
        // activity finishes.
        activity.startActivityForResult(intent, 1);
    }

    public void showBackTip(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8456, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fills the vip_back_tip format string with the whole number of seconds left.
        this.backTipView.setText(String.format(getResources().getString(R.string.vip_back_tip), Integer.valueOf(i)));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        // onDestroy runs only after finishing completes, so the flag is already set when it is
        // reported.
        this.backPressed = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 8454, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_vip_tip);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_content);
        VipProduceReponse.DataBean dataBean = (VipProduceReponse.DataBean) getIntent().getSerializableExtra("data");
        // With no data the activity finishes at once. onDestroy still runs and reports a null page
        // type.
        if (dataBean == null) {
            finish();
            return;
        }
        this.pageType = dataBean.getPage_type();
        this.duration = dataBean.getDuration();
        this.jumpUrl = dataBean.getJump_url();
        // The player is attached to the container before play so it has somewhere to render.
        VipTipPlayer.getInstance().attach(frameLayout, this);
        VipTipPlayer.getInstance().play(this.pageType, this.jumpUrl, this.playCallback);
        // Added after the player is attached, so the timer is a later child of the FrameLayout and
        // draws on top.
        addTimerView(frameLayout);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        VipTipPlayer.getInstance().release();
        StatReporter.reportVipTipExit(this.pageType, this.backPressed);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        VipTipPlayer.getInstance().resume();
        // Only the "h5" page type starts counting here; other types wait for the player's
        // remaining-time callback.
        if (this.pageType.equals("h5")) {
            startCountdown();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        VipTipPlayer.getInstance().stop();
        // Ticks never update duration, so a countdown started again on resume begins from the full
        // value.
        cancelCountdown();
    }

    public final void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first guarantees that at most one timer drives the tip and the finish.
        cancelCountdown();
        showBackTip(this.duration);
        // A duration of 15 gives a 15,000 ms timer ticking every second, and the finish ends the
        // activity.
        this.countDownTimer = new CountDownTimer(this.duration * 1000, 1000L) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8467, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VipTipActivity.this.finish();
            }

            @Override
            public void onTick(long j) {
                if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 8466, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Integer division truncates, so 14,990 ms left shows as 14.
                VipTipActivity.this.showBackTip((int) (j / 1000));
            }
        };
        this.countDownTimer.start();
    }

    public final void cancelCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field makes a second cancel a no-op and lets startCountdown tell a
            // timer is running.
            this.countDownTimer = null;
        }
    }

    public final void addTimerView(FrameLayout frameLayout) {
        if (PatchProxy.proxy(new Object[]{frameLayout}, this, changeQuickRedirect, false, 8455, new Class[]{FrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent, so the root's layout attributes are dropped; the params below
        // set size and position instead.
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_vip_tip_timer, null);
        this.backTipView = (TextView) inflate.findViewById(R.id.tv_tip_back);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Both margins go through the screen adapter so the offset scales with the display.
        layoutParams.topMargin = ScreenAdapter.getInstance().scaleSize(60);
        layoutParams.rightMargin = ScreenAdapter.getInstance().scaleSize(60);
        frameLayout.addView(inflate, layoutParams);
    }
}
