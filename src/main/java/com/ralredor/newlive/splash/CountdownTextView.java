/*
 * Text view that counts down whole seconds, showing each remaining value zero-padded to the width
 * of the start value, followed by a suffix. The start value and suffix come from the
 * CountdownTextView style attributes (default 6 seconds, empty suffix) or from setCountdownTime.
 * setCountdownTime drops any built timer so that startCountdown builds one for the new length.
 * Each tick updates the text and calls the listener's onTick2; onFinish is called only when the
 * timer runs out.
 */
package com.ralredor.newlive.splash;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.xiaojing.tv.R;
import com.ralredor.uicompat.scale.ScaleTextView;

public class CountdownTextView extends ScaleTextView {

    public interface CountdownListener {
        /**
         * 如调用{{@link CountdownTextView#cancelTimer()}}，此函数不会被回调
         */
        void onFinish();

        void onTick2(int remaining);
    }

    public int totalSeconds;
    public int digitCount;
    public String suffix = "";

    public int remaining;
    public CountDownTimer timer;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
        totalSeconds = typedArray.getInteger(0, 6);
        // digitCount fixes the padded width, e.g. 10 seconds gives 2 digits.
        digitCount = String.valueOf(totalSeconds).length();
        String suffixAttr = typedArray.getString(1);
        if (suffixAttr != null) {
            suffix = suffixAttr;
        }
        typedArray.recycle();

        remaining = totalSeconds;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setCountdownTime(int time) {
        // An unchanged value keeps the current timer and remaining count untouched.
        if (totalSeconds == time) {
            return;
        }
        totalSeconds = time;
        digitCount = String.valueOf(totalSeconds).length();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remaining = totalSeconds;
        invalidate();
    }

    public void startCountdown(final CountdownListener listener) {
        if (timer == null) {
            // Built lazily and then reused, so its listener is the one passed to the first call
            // after the timer was last cleared.
            timer = new CountDownTimer(totalSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors, so a tick at 5999 ms shows 5.
                    remaining = (int) (millisUntilFinished / 1000L);
                    CountdownTextView.this.setText(formatTime(remaining));
                    if (listener != null) {
                        listener.onTick2(remaining);
                    }
                }

                @Override
                public void onFinish() {
                    remaining = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            };
        }
        // Cancelling before start makes a second call restart the full count instead of running
        // two countdowns.
        timer.cancel();
        timer.start();
    }

    public final String formatTime(int origin) {
        String text = String.valueOf(origin);
        int priorLen = text.length();
        if (priorLen >= digitCount) {
            return text + suffix;
        }

        // E.g. digitCount 2 and origin 5 prepend one zero, giving "05" plus the suffix.
        int prependLen = digitCount - priorLen;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < prependLen; i++) {
            builder.append("0");
        }
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }
}
