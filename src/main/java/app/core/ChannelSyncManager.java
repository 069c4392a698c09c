package app.core;

import android.content.Context;

/**
 * Brings the channel screens up to date after the custom channels were saved: the custom group's
 * visibility is checked again and an update broadcast is sent.
 */
public class ChannelSyncManager {

    public static ChannelSyncManager instance;

    public Context context;

    public ChannelSyncManager(Context context) {
        this.context = context;
    }

    public static ChannelSyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelSyncManager.class) {
                if (instance == null) {
                    instance = new ChannelSyncManager(context);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        ChannelGroupManager.getInstance().updateUserCategory();
        ChannelGroupManager.sendUpdateBroadcast(context);
    }
}
