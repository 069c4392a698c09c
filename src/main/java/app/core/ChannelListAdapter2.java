/*
 * Binds the channels of one group to rows through the item delegate BaseModule asks for, and
 * labels each row deleted when DeletedChannelManager says so for that group's type. The owner sets
 * group before the rows are bound, keeps selected in step with the focused row and calls
 * updateFocus when focus moves. Binding also calls it, so recycled rows get the right colours.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.xiaojing.tv.R;

import java.util.List;

/**
 * The channels of one group in the channel manager: each row shows the channel's name and whether
 * it is deleted (hidden) in that group.
 */
public class ChannelListAdapter2 extends BaseModule {
    public final Context context;
    public final int focusColor;
    public final int normalColor;
    /**
     * Supplies the group type for the deleted check. While it is null, no row shows as deleted.
     */
    public ChannelGroup group;
    /**
     * -1 matches no position, so until it is set every row is drawn in the normal colour.
     */
    public int selected = -1;

    public ChannelListAdapter2(Context context) {
        this.context = context;
        focusColor = context.getResources().getColor(R.color.menu_text_focus);
        normalColor = context.getResources().getColor(R.color.menu_text_normal);
    }

    public ChannelGroup getGroup() {
        return group;
    }

    public void setGroup(ChannelGroup group) {
        this.group = group;
    }

    /**
     * Replaces the rows through BaseModule.setData and changes neither group nor selected.
     */
    public void setChannels(List<Channel> channels) {
        setData(channels);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Only the focused row of a focused list is drawn pressed. A null holder is skipped.
     */
    public void updateFocus(ChannelViewHolder holder, boolean hasFocus, int position) {
        if (holder == null) {
            return;
        }
        // Example: with selected at 4, row 4 is drawn pressed only while the list has focus;
        // otherwise it looks like any other row, because no select colour is used here.
        boolean focused = hasFocus && position == selected;
        holder.nameView.setTextColor(focused ? focusColor : normalColor);
        holder.itemView.setBackgroundResource(focused ? R.drawable.bg_btn_press : R.color.white_0);
    }

    @Override
    public BaseAdapter2 createItemDelegate() {
        return new BaseAdapter2() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent) {
                // The row layout is item_channel_manager, shared with the group list.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_manager, parent, false);
                ScreenAdapter.getInstance().scaleView(view);
                return new ChannelViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, Object item) {
                ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
                Channel channel = (Channel) item;
                viewHolder.nameView.setText(channel.getName());
                // The check uses the channel id together with the group type, so one channel can
                // be deleted in one group and shown in another.
                boolean deleted = group != null && DeletedChannelManager.getInstance(context).isChannelDeleted(channel.getId(), group.getType());
                // The empty string clears a label left on a recycled row.
                viewHolder.stateView.setText(deleted ? context.getString(R.string.channel_manager_deleted) : "");
                // The position comes from the item, and the row's current focus is reused so a
                // focused row stays highlighted after a rebind.
                updateFocus(viewHolder, viewHolder.itemView.hasFocus(), getPosition(item));
            }
        };
    }

    public static class ChannelViewHolder extends BaseAdapter2.ItemHolder {
        public final TextView nameView;
        public final TextView stateView;

        public ChannelViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_manager_name);
            stateView = view.findViewById(R.id.tv_manager_state);
        }
    }
}
