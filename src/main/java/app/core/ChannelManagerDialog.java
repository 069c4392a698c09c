/*
 * Lets the user hide and restore channel groups and single channels with a TV remote. The left
 * grid lists every group from ChannelGroupManager. Focusing a group fills the right grid with its
 * channels through showChannelGroup, and clicking an item in either grid toggles its deleted state
 * in DeletedChannelManager through deleteGroup or deleteChannel. A successful toggle sets changed,
 * and dismissing the dialog rebinds the current source only when changed is true. A one-time tip
 * overlay holds focus until a key is pressed. The back key either broadcasts a show-menu request
 * chosen by sourceType or calls reportChannelDelete.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.xiaojing.tv.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelManagerDialog extends BaseDialogFragment {

    public TextView noChannelTip;
    public VerticalGridView categoryGrid;
    public VerticalGridView channelGrid;
    /**
     * groupFocused and channelFocused hold the focus state last passed to each adapter's
     * updateFocus, so a repeated focus event with the same state redraws nothing.
     */
    public boolean groupFocused = false;
    public boolean channelFocused = false;
    /**
     * Set by a successful delete or restore, cleared in onResume, and read on dismiss.
     */
    public boolean changed = false;
    public FrameLayout tipFrame;
    public ImageView tipIcon;
    public CategoryListAdapter categoryAdapter;
    public ChannelListAdapter2 channelAdapter;
    /**
     * Item view of the most recently focused category, used as the starting point when searching
     * for a focus target above it.
     */
    public View anchorView;
    /**
     * The values 2 and 1 each pick a menu id to broadcast on back. Any other value calls
     * reportChannelDelete instead.
     */
    public int sourceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, then scaled as a whole by ScreenAdapter before the views are
        // looked up.
        View root = inflater.inflate(R.layout.dialog_channel_manager, null);
        ScreenAdapter.getInstance().scaleView(root);
        bindViews(root);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back does nothing here while the tip is visible. The key then reaches the
                    // focused overlay, whose own listener hides it.
                    if (tipFrame.getVisibility() != View.VISIBLE) {
                        if (sourceType == 2) {
                            Intent intentCategory = new Intent("com.ralredor.base.actoin.SHOW_MENU");
                            intentCategory.putExtra("com.ralredor.base.param.MENU_ID", "0-chaMan");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intentCategory);
                        } else if (sourceType == 1) {
                            Intent intentCategory = new Intent("com.ralredor.base.actoin.SHOW_MENU");
                            intentCategory.putExtra("com.ralredor.base.param.MENU_ID", "4-chaMan");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intentCategory);
                        } else {
                            reportChannelDelete();
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && categoryGrid.hasFocus()) {
                    // findNextFocus searches only inside categoryGrid, so null means nothing lies
                    // above the last focused category. In that case, or when there is no anchor,
                    // selection goes to position 0 and the key is consumed, which keeps focus in
                    // the grid.
                    if (anchorView == null || FocusFinder.getInstance().findNextFocus(categoryGrid, anchorView, View.FOCUS_UP) == null) {
                        categoryGrid.setSelectedPosition(0);
                        categoryGrid.requestFocus();
                        return true;
                    }
                }
                // Returning false for back lets the dialog handle the key itself after the
                // broadcast or report.
                return false;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The source is rebound only if a delete or restore happened since the last
                // resume.
                if (changed) {
                    ChannelGroupManager.getInstance().bindCurrentSource();
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags restart on every resume, so changed covers only edits made since the dialog last
        // came to the front.
        channelFocused = false;
        groupFocused = false;
        changed = false;
        if (tipFrame.getVisibility() == View.VISIBLE) {
            tipFrame.requestFocus();
        } else {
            categoryGrid.requestFocus();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void bindViews(View root) {
        categoryGrid = (VerticalGridView) root.findViewById(R.id.vgv_category);
        noChannelTip = (TextView) root.findViewById(R.id.tv_no_channel_tip);
        channelGrid = (VerticalGridView) root.findViewById(R.id.vgv_channel);
        tipFrame = (FrameLayout) root.findViewById(R.id.frame_tip);
        tipIcon = (ImageView) root.findViewById(R.id.iv_tip);
        TextView tipTitle = (TextView) root.findViewById(R.id.tv_manager_title);
        tipTitle.setText("部分分类仅会员删除");
        categoryGrid.setOnChildSelectedListener(new OnChildSelectedListener() {

            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                if (categoryAdapter != null) {
                    // Both the previous and the new position are redrawn so the highlight moves,
                    // and each is told whether the grid currently holds focus.
                    int oldSelectedPosition = categoryAdapter.getSelected();
                    categoryAdapter.setSelected(position);
                    categoryAdapter.updateFocus((CategoryListAdapter.CategoryViewHolder) categoryAdapter.getViewHolder(oldSelectedPosition),
                            categoryGrid.hasFocus(), oldSelectedPosition);
                    categoryAdapter.updateFocus((CategoryListAdapter.CategoryViewHolder) categoryAdapter.getViewHolder(position),
                            categoryGrid.hasFocus(), position);
                }
            }
        });

        channelGrid.setOnChildSelectedListener(new OnChildSelectedListener() {

            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                if (channelAdapter != null) {
                    int oldSelectedPosition = channelAdapter.getSelected();
                    channelAdapter.setSelected(position);
                    channelAdapter.updateFocus((ChannelListAdapter2.ChannelViewHolder) channelAdapter.getViewHolder(oldSelectedPosition),
                            channelGrid.hasFocus(), oldSelectedPosition);
                    channelAdapter.updateFocus((ChannelListAdapter2.ChannelViewHolder) channelAdapter.getViewHolder(position),
                            channelGrid.hasFocus(), position);
                }
            }
        });

        // The adapter and its listeners are built only the first time. A later bindViews call
        // reuses them with the new grid.
        if (categoryAdapter == null) {
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryListAdapter(context);
            }
            categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object data) {
                    // deleteGroup returns true once it has toggled state. Both grids are refreshed
                    // because restoring a group also restores its channels.
                    if (deleteGroup((ChannelGroup) data)) {
                        categoryAdapter.notifyDataSetChanged();
                        channelAdapter.notifyDataSetChanged();
                    }
                }
            });
            categoryAdapter.setOnItemFocusListener(new OnItemFocusListener() {

                @Override
                public void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object object, int position, boolean hasFocus) {
                    // Gaining focus records the item as anchorView and loads its channels.
                    // showChannelGroup skips the reload if that group is already shown.
                    if (hasFocus) {
                        anchorView = holder.itemView;
                        showChannelGroup((ChannelGroup) object);
                    }
                    if (hasFocus != groupFocused) {
                        categoryAdapter.updateFocus((CategoryListAdapter.CategoryViewHolder) holder, hasFocus, position);
                        groupFocused = hasFocus;
                    }
                }
            });
            categoryAdapter.setItemBindListener(new ItemBindListener() {

                @Override
                public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int key) {
                    // Key 0 is consumed with no effect. Key 2 moves focus to the channel grid only
                    // when that grid is visible and has children, and is consumed either way.
                    // Other keys fall through.
                    if (key == 0) {
                        return true;
                    } else if (key == 2) {
                        if (channelGrid.getVisibility() == View.VISIBLE && channelGrid.getChildCount() > 0) {
                            channelGrid.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        categoryGrid.setAdapter(categoryAdapter);
        // Categories are reloaded on every bindViews call, even when the adapter already existed.
        categoryAdapter.setCategories(ChannelGroupManager.getInstance().getAllGroups());
        categoryAdapter.notifyDataSetChanged();

        // The flag is saved as soon as the tip appears, so the tip shows only while isTipShown is
        // false, whether or not the user dismisses it.
        if (!DeletedChannelManager.getInstance(context).isTipShown()) {
            DeletedChannelManager.getInstance(context).setTipShown(true);
            tipFrame.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), R.drawable.del_channel_tip, tipIcon);
            tipFrame.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int code, KeyEvent event) {
                    // Every key event is consumed. The first key down hides the overlay and hands
                    // focus to the category grid.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        tipFrame.setVisibility(View.GONE);
                        categoryGrid.requestFocus();
                    }
                    return true;
                }
            });
        }
    }

    public final void showChannelGroup(ChannelGroup category) {
        if (category == null) {
            return;
        }
        // When the same group is already visible, returning here keeps the user's channel
        // selection instead of resetting it to 0 on every refocus.
        if (channelAdapter != null && channelAdapter.getGroup() == category && channelGrid.getVisibility() == View.VISIBLE) {
            return;
        }
        // The channel adapter is created when the first group is shown, and its listeners and grid
        // binding are set up only at that point.
        if (channelAdapter == null) {
            if (channelAdapter == null) {
                channelAdapter = new ChannelListAdapter2(context);
            }
            channelAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object object) {
                    if (deleteChannel((Channel) object)) {
                        channelAdapter.notifyDataSetChanged();
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
            channelAdapter.setOnItemFocusListener(new OnItemFocusListener() {
                @Override
                public void onItemFocus(View v, BaseAdapter2.ItemHolder holder, Object object, int position, boolean hasFocus) {
                    if (hasFocus != channelFocused) {
                        channelAdapter.updateFocus((ChannelListAdapter2.ChannelViewHolder) holder, hasFocus, position);
                        channelFocused = hasFocus;
                    }
                }
            });
            channelAdapter.setItemBindListener(new ItemBindListener() {
                @Override
                public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int key) {
                    // Key 0 sends focus back to the category grid. Key 2 is consumed so focus
                    // stays in the channel grid.
                    if (key == 0) {
                        categoryGrid.requestFocus();
                        return true;
                    } else if (key == 2) {
                        return true;
                    }
                    return false;
                }
            });
            channelGrid.setAdapter(channelAdapter);
        }

        List<Channel> channels = ChannelGroupManager.getInstance().getAllGroupChannels(category);
        // A null or empty list shows the tip and hides the grid but leaves the adapter's group
        // unchanged, and deleteChannel reads its group from the adapter. Because the grid is then
        // hidden, showing the same group again redraws it.
        if (channels == null || channels.isEmpty()) {//没有频道
            noChannelTip.setText("暂无频道");
            noChannelTip.setVisibility(View.VISIBLE);
            channelGrid.setVisibility(View.GONE);
        } else {
            noChannelTip.setVisibility(View.GONE);
            channelGrid.setVisibility(View.VISIBLE);
            channelAdapter.setGroup(category);
            channelAdapter.setChannels(ChannelGroupManager.getInstance().getAllGroupChannels(category));
            // The first channel is selected whenever a different group is shown.
            channelGrid.setSelectedPosition(0);
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles one channel of the group shown in the right grid, keyed by group type plus channel
     * id. Returns false only when nothing changed: a null channel, no group yet, or the playing
     * channel.
     */
    public final boolean deleteChannel(Channel channel) {
        ChannelGroup group = channelAdapter == null ? null : channelAdapter.getGroup();
        if (channel == null || group == null) {
            return false;
        }
        //不能删除正在播放的频道
        if (LivePlayer.getCurrentChannel() != null && !StringUtils.isEmpty(LivePlayer.getCurrentChannel().getId()) && LivePlayer.getCurrentChannel().getId().equals(channel.getId())) {
            // The playing channel is protected only when the player's current group has the same
            // type, compared ignoring case. The same channel listed under a group of another type
            // can be deleted.
            String currentGroupType = LivePlayer.getCurrentGroup() == null ? "" : LivePlayer.getCurrentGroup().getType();
            if (!StringUtils.isEmpty(currentGroupType) && currentGroupType.equalsIgnoreCase(group.getType())) {
                ToastUtils.showTextToast(context, "不能删除正在播放频道", 0, 0);
                return false;
            }
        }
        changed = true;
        if (DeletedChannelManager.getInstance(context).isChannelDeleted(channel.getId(), group.getType())) {
            TeaEvents.reportDeleteOrRecoverChannel(group, channel, false);
            // A wholly deleted group is restored first, then every other channel not yet flagged
            // is flagged, so only the clicked one becomes visible. Example: group with A, B and C
            // is deleted and A is flagged; clicking A flags B and C, then restores A.
            if (DeletedChannelManager.getInstance(context).isGroupDeleted(group.getType())) {
                //分组处于删除状态,则先把分组恢复,再把非当前频道删除
                DeletedChannelManager.getInstance(context).restoreGroup(group.getType());
                List<Channel> channels = ChannelGroupManager.getInstance().getAllGroupChannels(group);
                if (channels != null && !channels.isEmpty()) {
                    Set<String> keys = new HashSet<>();
                    for (Channel c : channels) {
                        if (c != null && !c.equals(channel)) {
                            if (!DeletedChannelManager.getInstance(context).isChannelDeleted(c.getId(), group.getType())) {
                                keys.add(DeletedChannelManager.buildChannelKey(group.getType(), c.getId()));
                            }
                        }
                    }
                    DeletedChannelManager.getInstance(context).deleteChannels(keys);
                }
            }
            DeletedChannelManager.getInstance(context).restoreChannel(DeletedChannelManager.buildChannelKey(group.getType(), channel.getId()));
        } else {
            TeaEvents.reportDeleteOrRecoverChannel(group, channel, true);
            DeletedChannelManager.getInstance(context).deleteChannel(DeletedChannelManager.buildChannelKey(group.getType(), channel.getId()));
            //若分组下所有频道均删除则把分组也删除
            List<Channel> channels = ChannelGroupManager.getInstance().getAllGroupChannels(group);
            // For the favourite category hasChannel starts true, so that group is never deleted
            // automatically.
            boolean hasChannel = CategoryUtils.isFavoriteCategory(group);//我的关注分类不删除
            // Any other group is deleted once no non-null channel is left unflagged, including
            // when the list is null or empty. Example: with A and B where B is already flagged,
            // deleting A also deletes the group.
            if (channels != null && !channels.isEmpty() && !hasChannel) {
                for (Channel c : channels) {
                    if (c != null && !DeletedChannelManager.getInstance(context).isChannelDeleted(c.getId(), group.getType())) {
                        hasChannel = true;
                        break;
                    }
                }
            }
            if (!hasChannel) {
                DeletedChannelManager.getInstance(context).deleteGroup(group.getType());
            }
        }
        return true;
    }

    /**
     * Toggles a whole group by type. It refuses the group the player is on, compared by type
     * ignoring case, and otherwise returns true.
     */
    public final boolean deleteGroup(ChannelGroup group) {
        if (group == null) {
            return false;
        }
        String currentGroupType = LivePlayer.getCurrentGroup() == null ? "" : LivePlayer.getCurrentGroup().getType();
        if (!StringUtils.isEmpty(currentGroupType) && currentGroupType.equalsIgnoreCase(group.getType())) {
            ToastUtils.showTextToast(context, "不能删除正在播放频道分类", 0, 0);
            return false;
        }
        changed = true;
        // Restoring clears the group flag and every channel flag in the group, so all its channels
        // come back. Deleting sets only the group flag and leaves channel flags untouched.
        if (DeletedChannelManager.getInstance(context).isGroupDeleted(group.getType())) {
            TeaEvents.reportDeleteOrRecoverChannel(group, null, false);
            DeletedChannelManager.getInstance(context).restoreGroup(group.getType());
            List<Channel> channels = ChannelGroupManager.getInstance().getAllGroupChannels(group);
            if (channels != null && !channels.isEmpty()) {
                Set<String> keys = new HashSet<>();
                for (Channel c : channels) {
                    if (c != null && DeletedChannelManager.getInstance(context).isChannelDeleted(c.getId(), group.getType())) {
                        keys.add(DeletedChannelManager.buildChannelKey(group.getType(), c.getId()));
                    }
                }
                DeletedChannelManager.getInstance(context).restoreChannels(keys);
            }
        } else {
            TeaEvents.reportDeleteOrRecoverChannel(group, null, true);
            DeletedChannelManager.getInstance(context).deleteGroup(group.getType());
        }
        return true;
    }

    public final void reportChannelDelete() {
        // Only releases the "del_channel" entry from PlaybackRegistry.
        PlaybackRegistry.releaseItemByKey("del_channel");
    }
}
