/*
 * Counts a popup's close button down once a second on the main looper. start shows the current
 * seconds and posts tick; tick decrements, redraws the button's text, then either reposts itself
 * or, at zero or below, calls the listener's onFinish. cancel (or stop) only removes the pending
 * tick and keeps seconds, so a later start resumes from where it stopped rather than from the
 * first value.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaojing.tv.R;

/**
 * The close button of the coupon popups: it counts down once a second, shows the seconds left
 * and tells its listener when they run out.
 */
public class CouponCountDown {
    public final Context context;
    public final View view;
    public int seconds;
    public CountDownListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            show();
            // Example: started at 3, the ticks show 2, 1 and 0, and onFinish runs on the third
            // tick with nothing posted after it.
            if (seconds <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public interface CountDownListener {
        void onFinish();
    }

    public CouponCountDown(Context context, View view, int seconds) {
        this.context = context;
        this.view = view;
        this.seconds = seconds;
    }

    public void setOnFinishListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** Same as setOnFinishListener. */
    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing first keeps a repeated start from running two chains of ticks at once.
        handler.removeCallbacks(tick);
        show();
        handler.postDelayed(tick, 1000L);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    /** Same as cancel. */
    public void stop() {
        cancel();
    }

    public final void show() {
        if (view instanceof TextView) {
            ((TextView) view).setText(context.getString(R.string.coupon_count_down, seconds));
        }
    }
}
