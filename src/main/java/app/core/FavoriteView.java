package app.core;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

/**
 * The player screen as the menus, settings and programme guide drive it: what plays, the list
 * and group stepped through, the favourite toggle, the picture's display mode.
 */
public interface FavoriteView {
    void playChannel(ChannelGroupOuterClass.Channel channel);

    void showChannel(ChannelGroupOuterClass.Channel channel);

    void playFromTime(ChannelGroupOuterClass.Channel channel, long time);

    void playBack(ChannelGroupOuterClass.Channel channel, long time);

    void playAlbum(ChannelGroupOuterClass.Channel channel, AlbumEntity album);

    void playBanner(ChannelGroupOuterClass.Channel channel, BannerEntity banner);

    void setChannels(List<ChannelGroupOuterClass.Channel> channels);

    void setGroup(ChannelGroupOuterClass.ChannelGroup group);

    void setPlayingChannels(List<ChannelGroupOuterClass.Channel> channels);

    void setPlayingGroup(ChannelGroupOuterClass.ChannelGroup group);

    void setPlayingChannel(ChannelGroupOuterClass.Channel channel);

    void setFavorites(List<ChannelGroupOuterClass.Channel> channels);

    void setFavoriteGroup(ChannelGroupOuterClass.ChannelGroup group);

    void toggleFavorite(ChannelGroupOuterClass.Channel channel);

    long getSavedTime();

    long getTimeShiftPosition();

    boolean isPanelShowing();

    void setVideoRatio(int ratio);

    boolean isPlayingBuiltInChannel();

    void playErrorPage();

    /**
     * Whether the channel is in the list the player steps through: by default the playing group's
     * channels; the player screen answers from its own list.
     */
    default boolean contains(ChannelGroupOuterClass.Channel channel) {
        List<ChannelGroupOuterClass.Channel> channels = ChannelGroupManager.getInstance().getGroupValidChannels(LivePlayer.getCurrentGroup());
        return channels != null && channels.contains(channel);
    }

    /** The channel that plays now. */
    default ChannelGroupOuterClass.Channel getCurrentChannel() {
        return LivePlayer.getCurrentChannel();
    }
}
