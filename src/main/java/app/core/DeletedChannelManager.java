/*
 * Keeps a persisted record of hidden channel groups and channels for a process-wide singleton,
 * loading both string sets from a preference store when built and writing a whole set back after
 * each delete or restore. Channel lookups check the group first, so a deleted group hides all its
 * channels. Both lookups report nothing deleted when the app's package name equals one fixed
 * value. The on hooks run after each change and are empty here.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.epg.model.CategoryUtils;

import java.util.HashSet;
import java.util.Set;

public class DeletedChannelManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile DeletedChannelManager instance;
    public PrefStore prefs;
    public Context context;
    /**
     * May be null if nothing was stored; mutators create an empty set on demand, and readers treat
     * null as nothing deleted.
     */
    public Set<String> deletedGroups;
    public Set<String> deletedChannels;

    public DeletedChannelManager(Context context) {
        this.context = context;
        // Changing this store name would point at a different store, so previously saved deletions
        // would no longer load.
        prefs = new PrefStore(context, "CHANEL_MANAGER");
        deletedGroups = prefs.getStringSet("del_group");
        deletedChannels = prefs.getStringSet("del_channel");
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static DeletedChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeletedChannelManager.class) {
                if (instance == null) {
                    instance = new DeletedChannelManager(context);
                }
            }
        }

        return instance;
    }

    public boolean isTipShown() {
        return prefs.getBoolean("showed_tip", false);
    }

    public void setTipShown(boolean shown) {
        prefs.putBoolean("showed_tip", shown);
    }

    public void deleteGroup(String group) {
        if(StringUtils.isBlank(group)) {
            return;
        }

        if (deletedGroups == null) {
            deletedGroups = new HashSet<>();
        }

        deletedGroups.add(group);
        // The set is persisted before the hook runs, so the hook sees stored state.
        saveDeletedGroups();
        onGroupDeleted(group);
    }

    public void deleteChannels(Set<String> channels) {
        if(channels == null || channels.isEmpty()) {
            return;
        }

        if (deletedChannels == null) {
            deletedChannels = new HashSet<>();
        }

        deletedChannels.addAll(channels);
        saveDeletedChannels();
        onChannelsDeleted(channels);
    }

    public void deleteChannel(String name) {
        if(StringUtils.isBlank(name)) {
            return;
        }

        if (deletedChannels == null) {
            deletedChannels = new HashSet<>();
        }

        deletedChannels.add(name);
        saveDeletedChannels();
        onChannelDeleted(name);
    }

    /**
     * Checks run in order: fixed package, blank names, deleted group, then the channel key.
     */
    public boolean isChannelDeleted(String channelName, String groupName) {
        if ("com.elinkway.tvlive2".equals(AppConfig.getPackageName())) {
            return false;
        } else if (StringUtils.isBlank(channelName) || StringUtils.isBlank(groupName)) {
            return false;
        } else if (isGroupDeleted(groupName)) {
            return true;
        } else if (deletedChannels == null) {
            return false;
        } else {
            // Entries must be stored as group:channel to match, e.g. group News and channel One
            // give News:One.
            String key = buildChannelKey(groupName, channelName);
            return deletedChannels.contains(key);
        }
    }

    public boolean isGroupDeleted(String groupName) {
        if ("com.elinkway.tvlive2".equals(AppConfig.getPackageName())) {
            return false;
        }

        if(StringUtils.isBlank(groupName)) {
            return false;
        } else if (deletedGroups == null) {
            return false;
        } else {
            // Blank entries are skipped and groups match ignoring case, but a match only counts if
            // CategoryUtils allows deleting that category, otherwise false is returned at once.
            for(String group: deletedGroups) {
                if (StringUtils.isBlank(group)) {
                    continue;
                } else if (group.equalsIgnoreCase(groupName)) {
                    return CategoryUtils.canDeleteCategory(groupName);
                }
            }
            return false;
        }
    }

    public final void saveDeletedGroups() {
        prefs.putStringSet("del_group", deletedGroups);
    }

    public final void saveDeletedChannels() {
        prefs.putStringSet("del_channel", deletedChannels);
    }

    public void restoreGroup(String group) {
        if(StringUtils.isBlank(group)) {
            return;
        } else if (deletedGroups == null) {
            return;
        } else if (deletedGroups.isEmpty()) {
            return;
        }

        // Removal is exact and case-sensitive, unlike the lookup in isGroupDeleted.
        deletedGroups.remove(group);
        saveDeletedGroups();
        onGroupRestored(group);
    }

    public void restoreChannel(String channelName) {
        if(StringUtils.isBlank(channelName)) {
            return;
        } else if (deletedChannels == null) {
            return;
        } else if (deletedChannels.isEmpty()) {
            return;
        }

        // Removes the exact string passed; to clear an entry that isChannelDeleted reads, pass the
        // group:channel key.
        deletedChannels.remove(channelName);
        saveDeletedChannels();
        onChannelRestored(channelName);
    }

    public void restoreChannels(Set<String> channels) {
        if (channels == null || channels.isEmpty()) {
            return;
        } else if (deletedChannels == null) {
            return;
        } else if (deletedChannels.isEmpty()) {
            return;
        }

        deletedChannels.removeAll(channels);
        saveDeletedChannels();
        onChannelsRestored(channels);
    }

    /**
     * 构建频道的key
     */
    public static String buildChannelKey(String category, String channelName) {
        return category + ":" + channelName;
    }

    public final void onGroupDeleted(String group) {

    }

    public final void onChannelDeleted(String channel) {

    }

    public final void onChannelsDeleted(Set<String> channels) {

    }

    public final void onGroupRestored(String group) {

    }

    public final void onChannelRestored(String channel) {

    }

    public final void onChannelsRestored(Set<String> channels) {

    }
}
