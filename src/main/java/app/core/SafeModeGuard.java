/*
 * Remembers the last played channel and its time in a dedicated preference file, and
 * shouldBlockPlay refuses a replay of that same channel arriving sooner than a configured safe
 * interval. Callers record a play with recordPlay and later ask shouldBlockPlay. A safe interval
 * of zero or less disables the check and wipes the record.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

public class SafeModeGuard {

    public static volatile SafeModeGuard instance;
    public PrefStore prefs;
    public Context context;
    private static final String PLAY_TIME = "play_time";
    private static final String PLAY_CHANNEL = "play_channel";
    private static final String LAUNCH_TIME = "launch_time";

    public SafeModeGuard(Context context) {
        this.context = context;
        if (prefs == null) {
            prefs = new PrefStore(context, "safe_mode_config");
        }
    }

    /**
     * Double-checked locking on the volatile field creates one instance, bound to the context of
     * the first caller.
     */
    public static SafeModeGuard getInstance(Context context) {
        if (instance == null) {
            synchronized (SafeModeGuard.class) {
                if (instance == null) {
                    instance = new SafeModeGuard(context);
                }
            }
        }
        return instance;
    }

    public void recordPlay(String channelName, long time) {
        prefs.putLong(PLAY_TIME, time);
        prefs.putString(PLAY_CHANNEL, channelName);
    }

    public void clearPlayRecord() {
        prefs.remove(PLAY_TIME);
        prefs.remove(PLAY_CHANNEL);
    }

    public boolean shouldBlockPlay(String channelName, long time) {
        if (StringUtils.isBlank(channelName) || time <= 0) {
            return false;
        }
        long safeTime = GlobalSwitchConfig.getInstance(context).getPlaySafeConfig();
        if (safeTime <= 0) {
            clearPlayRecord();
            return false;
        }
        if (!prefs.contains(PLAY_TIME) || !prefs.contains(PLAY_CHANNEL)) {
            return false;
        }
        String lastPlayChannel = prefs.getStringOrNull(PLAY_CHANNEL);
        long lastPlayTime = prefs.getLong(PLAY_TIME);
        if (channelName.equals(lastPlayChannel) && lastPlayTime > 0) {
            long interval = time - lastPlayTime;
            // The configured value is multiplied by 1000 to match the units of time; with safeTime
            // 10, last play at 5000 and now 12000, the interval 7000 is below 10000, so play is
            // blocked. Equal or earlier times are not blocked.
            if (interval > 0 && interval < safeTime * 1000) {
                return true;
            }
        }
        return false;
    }

    public void clearLaunchTime() {
        if (prefs.contains(LAUNCH_TIME)) {
            prefs.remove(LAUNCH_TIME);
        }
    }
}
