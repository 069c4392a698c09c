/*
 * Reports a speed string to a listener once a second on the main thread, from
 * SpeedMeter.getSpeed() or a random value. start posts a message whose what code picks the source.
 * handleMessage re-posts that same code after 1000 ms while running holds. stop clears the flag
 * and removes every pending message.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

public class SpeedTicker {
    public interface SpeedListener {
        void onSpeed(String speed);
    }

    public Handler handler;
    public boolean running = false;

    public SpeedTicker(final SpeedListener listener) {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (listener != null && running) {
                    // what 0: measured speed, what 1: random speed; repeats every second
                    switch (msg.what) {
                        case 0: {
                            listener.onSpeed(SpeedMeter.getSpeed());
                            break;
                        }
                        case 1: {
                            listener.onSpeed(randomSpeed());
                        }
                    }
                    // Re-posting from inside the handler keeps the one-second loop alive; only
                    // stop or a false running flag ends it.
                    handler.sendEmptyMessageDelayed(msg.what, 1000);
                }
            }
        };
    }

    public void start(boolean isRandomSpeed) {
        running = true;
        if (isRandomSpeed) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public final String randomSpeed() {
        // Range 20 to 79 inclusive, since nextInt(60) yields 0..59; a draw of 15 becomes 35 and
        // '35Kb/s'.
        int s = new Random(System.currentTimeMillis()).nextInt(60) + 20;
        String randomSpeed = (s + "Kb/s");
        return randomSpeed;
    }
}
