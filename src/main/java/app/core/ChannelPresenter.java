/*
 * Turns clicks in the channel menu into actions. A channel toggles its favorite state, and an
 * album or banner plays on the selected channel, or on the player's current channel when the
 * selected one is not an album. After any non-null click it reloads the favorites from the shared
 * ChannelGroupManager and records a play start. selectedChannel is kept up to date by
 * onChannelChanged. The router must be a ChannelMenuFragment, because onItemClick casts it.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public class ChannelPresenter
{
    public final FavoriteView view;
    public final PlaybackController router;
    public ChannelGroupOuterClass.Channel selectedChannel;
    public final ChannelGroupManager dataManager;

    public ChannelPresenter(final Context context, final FavoriteView view, final PlaybackController router) {
        this.view = view;
        this.dataManager = ChannelGroupManager.getInstance();
        this.router = router;
    }
    
    /**
     * A null channel keeps the previous selection; the refresh flag does not affect the result.
     */
    public void onChannelChanged(final ChannelGroupOuterClass.Channel channel, final boolean refresh) {
        if (channel == null) {
            return;
        }
        this.selectedChannel = channel;
    }
    
    public void onItemClick(final Object data, final int position, final Context context) {
        if (data == null) {
            return;
        }
        // The cast runs before the data type is checked, so any non-null data fails with
        // ClassCastException if the router is some other PlaybackController.
        final ChannelMenuFragment menu = (ChannelMenuFragment)this.router;
        if (data instanceof ChannelGroupOuterClass.Channel) {
            menu.closeMenu();
            final ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel)data;
            view.toggleFavorite(channel);
            TeaEvents.reportGoodPlayChannel(channel, selectedChannel);
        } else if (data instanceof AlbumEntity) {
            // If neither the selected channel nor the current channel is an album, nothing plays,
            // but the menu still closes.
            if (ChannelUtils.isAlbum(selectedChannel)) {
                view.playAlbum(selectedChannel, (AlbumEntity) data);
            } else if (ChannelUtils.isAlbum(LivePlayer.getCurrentChannel())) {
                view.playAlbum(LivePlayer.getCurrentChannel(), (AlbumEntity) data);
            }
            menu.closeMenu();
        }
        else if (data instanceof BannerEntity) {
            if (ChannelUtils.isAlbum(selectedChannel)) {
                view.playBanner(selectedChannel, (BannerEntity) data);
            } else if (ChannelUtils.isAlbum(LivePlayer.getCurrentChannel())) {
                view.playBanner(LivePlayer.getCurrentChannel(), (BannerEntity) data);
            }
            menu.closeMenu();
        }
        // Runs for every non-null data, including types that match none of the branches above.
        this.refreshFavorites();
        ChannelPlayTracker.startChannelPlay("频道列表");
    }
    
    /**
     * Loads the group of type "find_favorite" and passes the view both its valid channels and the
     * group itself.
     */
    public final void refreshFavorites() {
        final ChannelGroupOuterClass.ChannelGroup favoriteGroup = this.dataManager.findGroupByType("find_favorite");
        final List<ChannelGroupOuterClass.Channel> channels = this.dataManager.getGroupValidChannels(favoriteGroup);
        this.view.setFavorites(channels);
        this.view.setFavoriteGroup(favoriteGroup);
    }

    /**
     * The answer comes entirely from the router's handleKey, called with the direction code and
     * the fixed value 6.
     */
    public boolean isVisible(int directKeyCode) {
        return router.handleKey(directKeyCode, 6);
    }
}
