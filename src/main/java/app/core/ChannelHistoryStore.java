package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The display modes (stretch) chosen for single channels, kept apart from the global display
 * mode. A channel saved without a mode follows the global one again.
 */
public class ChannelHistoryStore {
    public static ChannelHistoryStore instance;
    public final SharedPreferences prefs;
    public String lastChannelId;

    public ChannelHistoryStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("CHANNEL_DISPLAY", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelHistoryStore(context);
        }
        return instance;
    }

    public void saveChannel(ChannelGroupOuterClass.Channel channel, int displayMode) {
        if (channel != null) {
            prefs.edit().putInt(channel.getId(), displayMode).apply();
        }
    }

    public void saveChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            prefs.edit().remove(channel.getId()).apply();
        }
    }

    /**
     * True while some channel has a display mode of its own.
     */
    public boolean isEnabled() {
        return !prefs.getAll().isEmpty();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void setLastChannel(ChannelGroupOuterClass.Channel channel) {
        lastChannelId = channel == null ? null : channel.getId();
    }

    /**
     * The display mode of the channel last set, else the global one.
     */
    public int getLastIndex() {
        int global = AppConfig2.getInstance().getDisplayMode();
        return lastChannelId == null ? global : prefs.getInt(lastChannelId, global);
    }
}
