/*
 * Tracks which channel group is chosen in a group list and forwards selection, key and navigation
 * actions to a PlaybackController. attach must run first: it stores the view, records the playing
 * channel's group in the shared static lastChannelGroup, and fills the list through selectGroup.
 * Until then, applyGroups returns early because view is null. currentGroup follows the user's
 * choice and may be reset to the first group when no match is found. Favorite and VIP groups are
 * stopped instead of played when the screen reports it is restricted.
 */
package app.core;

import android.view.KeyEvent;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public class ChannelGroupPresenter {
    public ChannelGroupManager channelStore;
    public FavoriteView channelMatcher;
    //分组选择框架视图
    public ChannelGroupView view;
    public PlaybackController screen;

    //当前播放频道所属的分组
    public static ChannelGroupOuterClass.ChannelGroup lastChannelGroup;

    /**
     * The field is static, so callers read the value set by the most recent attach on any
     * instance.
     */
    public static ChannelGroupOuterClass.ChannelGroup getLastChannelGroup() {
        return lastChannelGroup;
    }

    //用户选择产生通道组
    public ChannelGroupOuterClass.ChannelGroup currentGroup;

    //现在组
    public ChannelGroupOuterClass.ChannelGroup getCurrentGroup() {
        return currentGroup;
    }

    public ChannelGroupPresenter(FavoriteView channelMatcher, PlaybackController screen) {
        this.channelMatcher = channelMatcher;
        channelStore = ChannelGroupManager.getInstance();
        this.screen = screen;
    }

    /**
     * The key is consumed only for the menu key on the favorite group when there are no favorites.
     * In that case screen is cast to ChannelMenuFragment, its selection is cleared and its overlay
     * shown. A non-group item throws ClassCastException at the cast.
     */
    public boolean handleKey(Object item, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_MENU && CategoryUtils.isFavoriteCategory((ChannelGroupOuterClass.ChannelGroup) item) && !FavoriteChannels.getInstance().hasFavorites()) {
            ((ChannelMenuFragment) screen).clearSelection();
            ((ChannelMenuFragment) screen).setOverlayVisible();
            return true;
        }
        return false;
    }

    /**
     * currentGroup is updated before the checks, so a group that gets stopped still becomes the
     * current one. A null group skips both restriction checks and is forwarded to onEvent.
     */
    public void onGroupChosen(Object item, int extra) {
        ChannelGroupOuterClass.ChannelGroup group = (ChannelGroupOuterClass.ChannelGroup) item;
        currentGroup = group;
        if (group != null && CategoryUtils.isFavoriteCategory(group) && screen.isRestricted()) {
            screen.stop();
        } else if (group != null && group.getIsVip() && screen.isRestricted()) {
            screen.stop();
        } else {
            screen.onEvent(item, extra, 1);
        }
    }

    /**
     * Finds the index of current in groups, shows either the list or the empty view, and passes
     * that index to view.showGroups.
     */
    public final void applyGroups(ChannelGroupOuterClass.ChannelGroup current, List<ChannelGroupOuterClass.ChannelGroup> groups, boolean scrollToCenter) {
        if (view == null) {
            return;
        }
        int selected = -1;
        if (!(current == null || groups == null)) {
            for (int i = 0; i < groups.size(); i++) {
                ChannelGroupOuterClass.ChannelGroup channelGroup = groups.get(i);
                // A find-category group matches any group of the same type. Any other group needs
                // type, id and name all equal. The first match ends the search.
                if ((CategoryUtils.isFindCategory(current) && current.getType().equals(channelGroup.getType())) || (current.getType().equals(channelGroup.getType()) && current.getId() == channelGroup.getId() && current.getName().equals(channelGroup.getName()))) {
                    selected = i;
                    break;
                }
            }
        }
        // With no match, the first group is selected only when there are at least two groups. For
        // a one-group list, selected stays -1 and currentGroup is left unchanged.
        if (selected < 0 && groups != null && groups.size() > 1) {
            selected = 0;
            currentGroup = groups.get(0);
        }
        // A null or empty list, or a screen that hides the group list, shows the empty view.
        // showGroups is still called with the same arguments either way.
        if (groups == null || groups.size() <= 0 || screen.isGroupListHidden()) {
            screen.showEmptyView();
        } else {
            screen.showGroupList();
        }
        view.showGroups(selected, groups, scrollToCenter);
    }

    public final void selectGroup(ChannelGroupOuterClass.ChannelGroup current, List<ChannelGroupOuterClass.ChannelGroup> groups) {
        applyGroups(current, groups, false);
    }

    /**
     * Delegates to onGroupChosen, so the same favorite and VIP restriction checks apply.
     */
    public void onEpgReady(Object object, int index) {
        onGroupChosen(object, index);
    }

    /**
     * Unlike onGroupChosen, this forwards to onEvent without the favorite or VIP restriction
     * checks.
     */
    public void onGroupSelected(Object item, int extra) {
        currentGroup = (ChannelGroupOuterClass.ChannelGroup) item;
        screen.onEvent(item, extra, 1);
    }

    /**
     * Only custom groups react: a true flag calls next and false calls previous. Other groups are
     * ignored.
     */
    public void handleCustomGroup(Object item, int extra, boolean handled) {
        if (CategoryUtils.isCustomCategory((ChannelGroupOuterClass.ChannelGroup) item)) {
            if (handled) {
                screen.next();
            } else {
                screen.previous();
            }
        }
    }

    public boolean onKeyEvent(int keyCode) {
        return screen.handleKey(keyCode, 1);
    }

    /**
     * Sends code 4 when focus is on the channel list and 2 otherwise, each with key code 0.
     */
    public void refreshNavigation() {
        if (screen.isFocusOnChannels()) {
            screen.handleKey(0, 4);
        } else {
            screen.handleKey(0, 2);
        }
    }

    public boolean isPanelVisible() {
        return screen.isShowing();
    }


    /**
     * lastChannelGroup starts as the player's current group. It is replaced by the group
     * channelStore finds for the playing channel when channelMatcher does not contain that
     * channel. The list is then built from the valid groups with group preselected.
     */
    public void attach(ChannelGroupView view, ChannelGroupOuterClass.ChannelGroup group) {
        this.view = view;
        lastChannelGroup = LivePlayer.getCurrentGroup();
        ChannelGroupOuterClass.Channel channel = screen.getCurrentChannel();
        if (!channelMatcher.contains(channel)) {
            lastChannelGroup = channelStore.findGroupContaining(channel);
        }
        currentGroup = group;
        selectGroup(group, channelStore.getValidGroupList());
    }
}
