package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite channels, kept on the device in the "FAVORITE" preferences (Base64 of a
 * ChannelGroup message holding the channels, newest last). A favourite whose id the current
 * channel data no longer has is offline: it is listed with number -100 behind a toggle row
 * numbered -101 that shows or hides them.
 */
public class FavoriteChannels {

    public static final int NUM_OFFLINE = -100;
    public static final int NUM_TOGGLE = -101;

    public static FavoriteChannels instance = new FavoriteChannels();

    public SharedPreferences prefs;
    /** Every favourite as saved. */
    public List<Channel> favorites = new ArrayList<>();
    /** Favourites found in the current channel data, as the data holds them. */
    public List<Channel> channels = new ArrayList<>();
    /** Saved favourites the current data does not have. */
    public List<Channel> offlineChannels = new ArrayList<>();
    public boolean offlineShown = false;

    public IDataSource.DataObserver dataObserver = new IDataSource.DataObserver() {
        @Override
        public void onChange(int type) {
            resolve();
        }
    };

    public static FavoriteChannels getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("FAVORITE", Context.MODE_PRIVATE);
        reload();
    }

    public IDataSource.DataObserver getDataObserver() {
        return dataObserver;
    }

    /**
     * Reads the saved favourites again and matches them to the current data.
     */
    public synchronized void reload() {
        List<Channel> saved = new ArrayList<>();
        String data = prefs == null ? null : prefs.getString("channels", null);
        if (!TextUtils.isEmpty(data)) {
            try {
                saved.addAll(ChannelGroupOuterClass.ChannelGroup.parseFrom(Base64.decode(data, Base64.NO_WRAP)).getChannelsList());
            } catch (Exception e) {
                Logger2.e("FavoriteChannels", "", e);
            }
        }
        favorites = saved;
        resolve();
    }

    /**
     * Custom channels were rebuilt: favourites among them are matched again.
     */
    public void refreshUserDefined() {
        resolve();
    }

    public synchronized void resolve() {
        List<Channel> online = new ArrayList<>();
        List<Channel> offline = new ArrayList<>();
        for (Channel favorite : favorites) {
            Channel channel = ChannelGroupManager.getInstance().findChannelWithFallback(favorite.getId());
            if (channel != null) {
                online.add(channel);
            } else {
                offline.add(favorite.toBuilder().setNum(NUM_OFFLINE).build());
            }
        }
        channels = online;
        offlineChannels = offline;
    }

    public final void save() {
        if (prefs == null) {
            return;
        }
        byte[] data = ChannelGroupOuterClass.ChannelGroup.newBuilder().addAllChannels(favorites).build().toByteArray();
        prefs.edit().putString("channels", Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    /**
     * The playable favourites. Never null.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Every saved favourite, offline ones included.
     */
    public List<Channel> getFavorites() {
        return favorites;
    }

    /**
     * The favourites list as shown: playable ones, then the toggle row and, while shown, the
     * offline ones.
     */
    public synchronized List<Channel> getFavoriteChannels() {
        List<Channel> list = new ArrayList<>(channels);
        if (!offlineChannels.isEmpty()) {
            list.add(Channel.newBuilder().setNum(NUM_TOGGLE).build());
            if (offlineShown) {
                list.addAll(offlineChannels);
            }
        }
        return list;
    }

    /**
     * Position of the toggle row, which keeps the focus after it is pressed.
     */
    public int getFocusPosition() {
        return channels.size();
    }

    /**
     * Pressing the toggle row shows the offline favourites, or hides them again.
     */
    public void expandAll() {
        offlineShown = !offlineShown;
    }

    /**
     * True while the offline favourites are shown, so the toggle row offers to hide them.
     */
    public boolean isHideOffline() {
        return offlineShown;
    }

    public boolean hasFavorites() {
        return !channels.isEmpty();
    }

    public int getFavoriteCount() {
        return channels.size();
    }

    /**
     * Matched by id.
     */
    public synchronized boolean contains(Channel channel) {
        return indexOf(channel) >= 0;
    }

    public final int indexOf(Channel channel) {
        if (channel == null) {
            return -1;
        }
        for (int i = 0; i < favorites.size(); i++) {
            if (TextUtils.equals(favorites.get(i).getId(), channel.getId())) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void add(Channel channel) {
        if (channel == null || contains(channel)) {
            return;
        }
        favorites.add(channel);
        save();
        resolve();
    }

    public synchronized void remove(Channel channel) {
        int index = indexOf(channel);
        if (index < 0) {
            return;
        }
        favorites.remove(index);
        save();
        resolve();
    }

    public void addChannel(Channel channel) {
        add(channel);
    }

    public void removeChannel(Channel channel) {
        remove(channel);
    }

    public void removeFavorite(Channel channel) {
        remove(channel);
    }

    public synchronized void toggleFavorite(Channel channel) {
        if (contains(channel)) {
            remove(channel);
        } else {
            add(channel);
        }
    }

    public synchronized void clearAll() {
        favorites = new ArrayList<>();
        save();
        resolve();
    }
}
