package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs channel commands one after another on the main thread, in the order they came.
 */
public class ChannelSwitcher {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void submit(final Command command) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Throwable e) {
                    Logger2.error("ChannelSwitcher", "", e);
                }
            }
        });
    }
}
