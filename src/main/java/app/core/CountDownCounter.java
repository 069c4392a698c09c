package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds down to 0 on the main looper, telling its listener each second how many are
 * left; starting again restarts it from the seconds set.
 */
public class CountDownCounter {
    public int seconds;
    private int startSeconds;
    public Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (listener != null) {
                listener.onTick(seconds);
            }
            if (seconds > 0) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public interface Listener {
        void onTick(int seconds);
    }

    public CountDownCounter(int seconds) {
        this.seconds = seconds;
        this.startSeconds = seconds;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
        this.startSeconds = seconds;
    }

    public void start() {
        handler.removeCallbacks(tick);
        seconds = startSeconds;
        handler.postDelayed(tick, 1000L);
    }
}
