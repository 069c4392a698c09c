package core;

import android.content.Context;

import app.core.CustomChannelManager;

/**
 * Runs the channel injection the server switched on: the user's channel files are loaded again,
 * and with injection on every active stream goes into the import list. The injection is reported.
 */
public class InjectLauncher {

    public Context context;

    public InjectLauncher(Context context) {
        this.context = context;
    }

    public void start() {
        CustomChannelManager manager = CustomChannelManager.getInstance(context);
        manager.loadChannelsAsync();
        manager.reportInject();
    }
}
