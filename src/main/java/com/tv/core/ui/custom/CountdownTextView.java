/*
 * Text view that counts down whole seconds and reports each tick and the finish to a listener. The
 * total comes from the textCountdownTime attribute (default 6) or from setCountdownTime.
 * startCountdown builds or reuses an Android CountDownTimer with a one-second interval. Each tick
 * shows the remaining seconds zero-padded to the total's digit count, followed by the suffix. The
 * timer, remainingSeconds and the current listener are shared between the view and the timer
 * callbacks.
 */
package com.tv.core.ui.custom;

import common.StringBuilderUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;
import com.tv.core.R;

/**
 * 欢迎广告倒计时
 *
 */
public class CountdownTextView extends ScaleTextView {
    /**
     * 倒计时 （单位：秒）
     */
    public int countdownTime;
    /**
     * Seconds left as last set by the timer, by setCountdownTime, or by the constructor. It is 0
     * after onFinish.
     */
    public int remainingSeconds;

    public CountDownTimer countDownTimer;
    public OnCountdownFinishListener listener;

    /**
     * 格式化最小位数
     */
    public int minDigits;
    /**
     * 后缀
     */
    public String suffix = "";


    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);

        countdownTime = a.getInteger(R.styleable.CountdownTextView_textCountdownTime, 6);
        // The padding width is the digit count of the total, so a total of 6 gives 1 digit and a
        // total of 10 gives 2 digits, which shows 9 as "09".
        minDigits = String.valueOf(countdownTime).length();
        suffix = a.getString(R.styleable.CountdownTextView_textSuffix);
        if (suffix == null) {
            suffix = "";
        }
        a.recycle();

        remainingSeconds = countdownTime;
    }


    /**
     * 设置倒计时总秒数
     */
    public void setCountdownTime(int countdownTime) {
        // An unchanged total returns early, so a running timer keeps going.
        if (this.countdownTime == countdownTime) {
            return;
        }

        this.countdownTime = countdownTime;
        minDigits = String.valueOf(countdownTime).length();
        // The old timer is cancelled and dropped, so the next startCountdown builds a new one with
        // the new duration.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Only the field and a redraw are reset here. The shown text changes only on the next
        // tick.
        remainingSeconds = countdownTime;
        invalidate();
    }


    /**
     * 开始倒计时
     */
    public void startCountdown(OnCountdownFinishListener countdownListener) {
        // The timer is built only once and then reused, keeping its duration until
        // setCountdownTime drops it. It calls the listener of the latest call.
        listener = countdownListener;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countdownTime * 1000L, 1 * 1000L) {
                @Override
                public void onFinish() {
                    remainingSeconds = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 5999 ms left shows as 5.
                    remainingSeconds = (int) (millisUntilFinished / 1000L);
                    String text = String.valueOf(remainingSeconds);

                    // 格式化前置0
                    int length = text.length();
                    if (length >= minDigits) {
                        text = StringBuilderUtil.newBuilder(text).toString();
                    } else {
                        // Example with minDigits 2 and remaining 7: n is 1, so the text becomes
                        // "07".
                        int n = minDigits - length;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < n; i++) {
                            sb.append("0");
                        }
                        sb.append(text);
                        text = sb.toString();
                    }
                    setText(text + suffix);

                    if (listener != null) {
                        listener.onTick(remainingSeconds);
                    }
                }
            };
        }
        // Cancelling before start makes a second call restart from the full duration instead of
        // running a second countdown.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * The timer instance is kept, so a later startCountdown restarts the same duration.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    public interface OnCountdownFinishListener {
        void onFinish();

        void onTick(int remainingSeconds);
    }
}
