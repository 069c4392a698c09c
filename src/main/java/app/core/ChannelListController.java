/*
 * Drives a channel menu: it picks the channels for a group, tells the PlaybackController whether
 * to show the channel list, the find list or the empty view, and reports the list plus a focus
 * index to a ChannelListCallback. currentGroup and currentChannel hold the selection that group
 * stepping, favorite toggling and playback all read and overwrite. getChannelsOf chooses the
 * channel source by category, and playChannel hands the group's channels and the chosen channel to
 * the FavoriteView to start playback. toggleFavorite and the toggle branch of playChannel call the
 * listener without a null check, so setListener or bindAndSelect must run first.
 */
package app.core;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.List;

/** 频道列表逻辑：
 *  - 频道/分组切换
 *  - 列表加载与焦点逻辑
 *  - 播放入口
 */
 public class ChannelListController {
     public FavoriteView pageView;
     public PlaybackController channelView;
     public ChannelGroupManager channelRepo;
     /**
      * Selection state written by selectGroupInternal, loadRegion, selectChannel, toggleFavorite
      * and playChannel.
      */
     public ChannelGroupOuterClass.ChannelGroup currentGroup;
     public ChannelGroupOuterClass.Channel currentChannel;
     public ChannelListCallback listener;
 
     public ChannelListController(FavoriteView pageView, PlaybackController channelView) {
         this.pageView = pageView;
         // The repository is the shared ChannelGroupManager singleton, not an injected instance.
         channelRepo = ChannelGroupManager.getInstance();
         this.channelView = channelView;
     }
 
     public void selectGroup(ChannelGroupOuterClass.ChannelGroup group, ChannelGroupOuterClass.Channel channel) {
         // Not forced, so selecting the group that is already current returns at once without
         // refreshing the views or the listener.
         selectGroupInternal(group, channel, false);
     }
 
 public ChannelGroupOuterClass.ChannelGroup getCurrentGroup() {
        return currentGroup;
    }
 
    public void selectGroupOnly(ChannelGroupOuterClass.ChannelGroup group) {
        // A null channel makes selectGroupInternal report focus index 0 whenever the group has
        // channels.
        selectGroup(group, null);
    }
 
    public void onChannelClick(Object channelObj, int groupIndex) {
        playChannel(channelObj, groupIndex);
    }

    /**
     * True when any one of the list, find list or empty view is showing.
     */
    public boolean hasPlayableContent() {
        return channelView.isChannelListShown()
                || channelView.isFindListShown()
                || channelView.isEmptyViewShown();
    }
 
    /**
     * Walks forward through the valid group list and selects the first later group that is
     * non-null, not a region and has channels. It returns false when the current group is null, a
     * region, not in the list or the last one. Example: with [A, R(region), B(empty), C] and A
     * current, R and B are skipped and C is selected with focus 0.
     */
    public boolean selectNextGroup() {
        if (currentGroup == null || CategoryUtils.isRegion(currentGroup)) {
            return false;
        }

        List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getValidGroupList();
        if (groups == null || groups.size() <= 0) {
            return false;
        }

        int index = groups.indexOf(currentGroup);
        if (index < 0 || index == groups.size() - 1) {
            return false;
        }

        for (int n = index + 1; n < groups.size(); ++n) {
            ChannelGroupOuterClass.ChannelGroup group = groups.get(n);
            if (group == null || CategoryUtils.isRegion(group)) {
                continue;
            }

            List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(group);
            if (channels != null && channels.size() > 0) {
                // A null channel puts focus on the first channel of the new group.
                selectGroup(group, null);
                // Moves the group column to the new group's position.
                notifyGroupIndex(group);
                return true;
            }
        }

        return false;
    }

    public void clearSelection() {
        channelView.onEvent(null, -1, 5);
    }
 
     /**
      * Mirror of selectNextGroup walking backward, except that it selects the last channel of the
      * found group, so stepping up lands at the bottom of the previous group.
      */
     public boolean selectPreviousGroup() {
        if (currentGroup == null || CategoryUtils.isRegion(currentGroup)) {
            return false;
        }

        List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getValidGroupList();
        if (groups == null || groups.size() <= 0) {
            return false;
        }

        int index = groups.indexOf(currentGroup);
        if (index < 0 || index == 0) {
            return false;
        }

        for (int n = index - 1; n >= 0; --n) {
            ChannelGroupOuterClass.ChannelGroup group = groups.get(n);
            if (group == null || CategoryUtils.isRegion(group)) {
                continue;
            }

            List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(group);
            if (channels != null && channels.size() > 0) {
                selectGroup(group, channels.get(channels.size() - 1));
                notifyGroupIndex(group);
                return true;
            }
        }

        return false;
    }
 
    public void showChannelList() {
         channelView.showChannelList();
     }
 
     public void loadRegion(ProRegionEntity proRegionEntity, ChannelGroupOuterClass.Channel channel) {
        // A null region is looked up with an empty area code.
        List<ChannelGroupOuterClass.Channel> localChannels = ChannelGroupManager.getInstance().getLocalChannelsByArea(proRegionEntity == null ? "" : proRegionEntity.getCode());
        if (localChannels != null && localChannels.size() > 0) {
            channelView.showChannelList();
        } else {
            channelView.showEmptyView();
        }

        this.currentChannel = channel;
        // The current group becomes the local-channel group found by its type identifier, whatever
        // region was passed.
        this.currentGroup = ChannelGroupManager.getInstance().findGroupByType("tvlive_local_channel_identifier");
        // Focus rule: a null or absent channel reports index 0 when the list exists; a null list
        // reports -1. Example: a channel not in the list gives indexOf -1, then 0.
        int index = channel == null || localChannels == null ? -1 : localChannels.indexOf(channel);
        if (listener != null) {
            listener.onChannelsLoaded(index < 0 && localChannels != null ? 0 : index, localChannels);
        }
    }

     /**
      * Sends the group's position in the valid group list to the view; a group not in that list
      * gives -1.
      */
     public final void notifyGroupIndex(ChannelGroupOuterClass.ChannelGroup group) {
         List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getValidGroupList();
        if (groups != null) {
            channelView.onSeek(1, groups.indexOf(group));
        }
    }

    public ChannelGroupOuterClass.Channel getCurrentChannel() {
        return currentChannel;
    }

    public void showEmptyState() {
        channelView.showEmptyView();
    }

    public void selectChannel(Object channelObj, int groupIndex) {
        // The cast throws ClassCastException for anything other than a Channel; null passes and
        // clears currentChannel.
        currentChannel = (ChannelGroupOuterClass.Channel) channelObj;
        channelView.onEvent(channelObj, groupIndex, 2);
    }

    /**
     * Works only while a favorite category is current, and returns false otherwise. currentChannel
     * is overwritten before the null check, so a null channelObj clears it even though the call
     * returns false.
     */
    public boolean toggleFavorite(Object channelObj, int groupIndex) {
        if (!CategoryUtils.isFavoriteCategory(this.currentGroup)) {
            return false;
        }

        this.currentChannel = (ChannelGroupOuterClass.Channel) channelObj;

         if (this.currentChannel == null) {
            return false;
        }

        FavoriteChannels.getInstance().toggleFavorite((ChannelGroupOuterClass.Channel) channelObj);
        // Refreshes the list with the favorites after the toggle and keeps the group column on the
        // current group.
        listener.onChannelsUpdated(FavoriteChannels.getInstance().getFavoriteChannels());
        notifyGroupIndex(this.currentGroup);
        // Only when playback runs from the favorite group does the playing list need rebuilding.
        if (LivePlayer.isFavoriteGroup()) {
            List<ChannelGroupOuterClass.Channel> channels = FavoriteChannels.getInstance().getFavoriteChannels();
            // If nothing is playing, or the toggled channel is the one playing, playback moves to
            // the group that contains the playing channel; when no such group is found it falls
            // back to the repository's first channel and starts playing it.
            if (LivePlayer.getCurrentChannel() == null || LivePlayer.getCurrentChannel()
                    .equals(this.currentChannel)) {
                ChannelGroupOuterClass.ChannelGroup group = channelRepo.findGroupContaining(LivePlayer.getCurrentChannel());
                if (group != null) {
                    pageView.setPlayingGroup(group);
                    pageView.setPlayingChannels(channelRepo.getGroupValidChannels(group));
                } else {
                    ChannelGroupOuterClass.Channel firstChannel = channelRepo.getFirstChannel();
                    pageView.setPlayingChannel(firstChannel);
                    ChannelPlayTracker.startChannelPlay("取消收藏");
                    pageView.playChannel(firstChannel);
                }
            } else {
                // The playing channel stays, so only the playing list is swapped for the updated
                // favorites.
                pageView.setPlayingChannels(channels);
            }
        }

        return true;
    }

     /**
      * force skips the same-group early return; bindAndSelect uses it to refresh the current
      * group. Channels are fetched before that check, so getChannelsOf runs even when the call
      * returns early.
      */
     public void selectGroupInternal(ChannelGroupOuterClass.ChannelGroup group,ChannelGroupOuterClass.Channel channel, boolean force) {
        List<ChannelGroupOuterClass.Channel> channels = getChannelsOf(group);
        if (!force && group != null && group.equals(this.currentGroup)) {
            return;
        }

        if (channels != null && channels.size() > 0) {
            // A non-empty find category gets its own list view; any group without channels,
            // including a null group, shows the empty view.
            if (CategoryUtils.isFindCategory(group)) {
                channelView.showFindList();
            } else {
                channelView.showChannelList();
            }
        } else {
            channelView.showEmptyView();
        }

        this.currentGroup = group;
         this.currentChannel = channel;
        // The hot group calls onStart instead of onChannelsLoaded, so no list or focus index is
        // reported for it.
        if (CategoryUtils.isRebo(group)) {
            if (listener != null) {
                listener.onStart();
            }
        } else {
            // Same focus rule as loadRegion: a channel not found gives 0 when channels exist, and
            // a null list gives -1.
            int index = currentChannel == null || channels == null ? -1 :
                    channels.indexOf(currentChannel);
            if (listener != null) {
                listener.onChannelsLoaded(index < 0 && channels != null ? 0 : index, channels);
            }
        }
    }
 
     public void setListener(ChannelListCallback listener) {
        this.listener = listener;
    }
 
 
     public void bindAndSelect(
             ChannelListCallback listener,
             ChannelGroupOuterClass.ChannelGroup group,
             ChannelGroupOuterClass.Channel channel
    ) {
         this.listener = listener;
        // Region groups load through the channel's area code; all other groups are selected with
        // force, so the view refreshes even when the group is unchanged.
        if (CategoryUtils.isRegion(group)) {
            loadRegion(
                RegionManager.getInstance().findRegionByCode(channel == null ? "" : channel.getArea()),
                channel
            );
        } else {
            selectGroupInternal(group, channel, true);
        }
    }

     public final List<ChannelGroupOuterClass.Channel> getChannelsOf(
             ChannelGroupOuterClass.ChannelGroup locationGroup
    ) {
        // Returns null for a null group, and callers treat null as an empty group. The checks run
        // favorite, hot, find, then repository, so the first matching category decides the source.
        if (locationGroup == null) {
            return null;
        }
        if (CategoryUtils.isFavoriteCategory(locationGroup)) {
            return FavoriteChannels.getInstance().getFavoriteChannels();
        }
        if (CategoryUtils.isRebo(locationGroup)) {
            return HotPresenter.getChannelList();
        }
        return CategoryUtils.isFindCategory(locationGroup) ?
                AlbumManager.getInstance().getVisibleChannels() :
                channelRepo.getGroupChannels(locationGroup);
    }
 
     /**
      * The checks run in order: login channel, event channel, NUM_OFFLINE, NUM_TOGGLE, then normal
      * play. A null channelObj fails every check and reaches normal play. Normal play casts
      * channelView to ChannelMenuFragment, so it must be one.
      */
     public void playChannel(Object channelObj, int groupIndex) {
        // currentChannel is set before any check, so the toast and toggle branches also leave it
        // updated.
        this.currentChannel = (ChannelGroupOuterClass.Channel) channelObj;
         if (this.currentChannel != null && ChannelUtils.isLoginChannel(this.currentChannel)) {
            // A login channel opens the login view when needsLogin is true; otherwise it is passed
            // on as event 2, the same code selectChannel uses.
            if (channelView.needsLogin()) {
                channelView.showLogin();
             } else {
                channelView.onEvent(channelObj, groupIndex, 2);
            }
        } else if (this.currentChannel != null && ChannelUtils.isEventChannel(this.currentChannel)) {
            // When the event channel cannot be opened, it falls back to the plain event 2.
            if (!channelView.openEventChannel()) {
                channelView.onEvent(channelObj, groupIndex, 2);
             }
         } else if (this.currentChannel != null && this.currentChannel.getNum() == FavoriteChannels.NUM_OFFLINE) {
            ToastUtils.showResToast(LiveApplication.getAppContextInstance(), R.string.offline_favorite_tip);
         } else if (this.currentChannel != null && this.currentChannel.getNum() == FavoriteChannels.NUM_TOGGLE) {
            // Expands every favorite and reports the full list again, with focus at
            // FavoriteChannels' stored position.
            FavoriteChannels.getInstance().expandAll();
            listener.onChannelsLoaded(FavoriteChannels.getInstance().getFocusPosition(), FavoriteChannels.getInstance().getFavoriteChannels());
        } else {
            ((ChannelMenuFragment) channelView).closeMenu();
            pageView.setPlayingGroup(currentGroup);
            if (CategoryUtils.isRebo(currentGroup)) {
                pageView.setPlayingChannels(HotPresenter.getChannelList());
            } else if (CategoryUtils.isFindCategory(currentGroup)) {
                pageView.setPlayingChannels(AlbumManager.getInstance().getVisibleChannels());
            } else {
                // Ordinary groups, favorite groups included, play from the repository's valid
                // channels rather than the list that getChannelsOf returns.
                pageView.setPlayingChannels(channelRepo.getGroupValidChannels(currentGroup));
            }
            // Records the start of a play that came from the channel list, then starts playback of
            // the chosen channel.
            ChannelPlayTracker.startChannelPlay("频道列表");
            pageView.playChannel(this.currentChannel);
        }
    }
 
     public void showLoginTip() {
        ToastUtils.showTextToast(LiveApplication.getAppContextInstance(), "请先登录", 0, 0.0F);
    }

     public boolean dispatchKey(int keyCode) {
         // Keys are forwarded to the view with source code 2, and the view's return value says
         // whether the key was consumed.
         return channelView.handleKey(keyCode, 2);
     }
 }
