package app.core;

import android.content.Context;

import java.util.Map;

/**
 * One channel command from outside (another app, voice, a remote): run once by ChannelSwitcher.
 */
public abstract class Command {
    public Context context;
    public final Context mContext;
    public final Map<String, String> extras;

    public Command(Context context, Map<String, String> extras) {
        this.context = context;
        this.mContext = context;
        this.extras = extras;
    }

    public abstract void execute();
}
