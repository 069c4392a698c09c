package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;
import com.xiaojing.tv.R;

/**
 * Counts down SECONDS whole seconds, showing what is left, and tells the listener each second and
 * at the end. cancel(), or leaving the window, stops it without onFinish.
 */
public class CountdownView extends ScaleTextView {
    public static final int SECONDS = 10;

    public interface OnCountdownListener {
        void onTick(int leftTime);

        void onFinish();
    }

    public CountDownTimer timer;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts from the full time again when already running.
     */
    public void start(final OnCountdownListener listener) {
        cancel();
        showLeft(SECONDS);
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick still shows the full time.
                int left = (int) ((millisUntilFinished + 999) / 1000);
                showLeft(left);
                listener.onTick(left);
            }

            @Override
            public void onFinish() {
                timer = null;
                showLeft(0);
                listener.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void showLeft(int seconds) {
        setText(getContext().getString(R.string.upgrade_countdown, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
