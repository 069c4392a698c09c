package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The channel menu's idle timer. It runs while the menu is on screen (start, stop), holds while a
 * card plays in it (pause, resume), and each key starts it over; after IDLE_MILLIS without a key
 * the menu of the attached window closes.
 */
public class PlayerManager {
    public static final long IDLE_MILLIS = 20 * 1000L;
    public static PlayerManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerWindow window;
    public boolean running;
    public final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            running = false;
            if (window != null && window.menu.isShowing()) {
                window.menu.closeMenu();
            }
        }
    };

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void attach(PlayerWindow window) {
        this.window = window;
    }

    public void start() {
        running = true;
        onUserInteraction();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(closeTask);
    }

    /** Holds the timer; resume starts it over if it was running. */
    public void pause() {
        handler.removeCallbacks(closeTask);
    }

    public void resume() {
        onUserInteraction();
    }

    public void onUserInteraction() {
        handler.removeCallbacks(closeTask);
        if (running) {
            handler.postDelayed(closeTask, IDLE_MILLIS);
        }
    }
}
