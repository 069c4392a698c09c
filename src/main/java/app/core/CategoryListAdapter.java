/*
 * Binds channel groups to rows through the item delegate that BaseModule asks for, and marks each
 * row with a deleted label from DeletedChannelManager. The owner keeps selected in step with the
 * highlighted row and calls updateFocus when focus moves. Binding calls it too, so a recycled row
 * gets the right colours.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.xiaojing.tv.R;

import java.util.List;

/**
 * The groups of the channel manager: each row shows the group's name and whether it is deleted
 * (hidden from the lists). The selected row is the one whose channels are shown beside it.
 */
public class CategoryListAdapter extends BaseModule {
    public final Context context;
    /**
     * The three colours are read once here, so binding a row does not look them up again.
     */
    public final int focusColor;
    public final int normalColor;
    public final int selectColor;
    /**
     * -1 matches no position, so until it is set every row is drawn in the normal colour.
     */
    public int selected = -1;

    public CategoryListAdapter(Context context) {
        this.context = context;
        focusColor = context.getResources().getColor(R.color.menu_text_focus);
        normalColor = context.getResources().getColor(R.color.menu_text_normal);
        selectColor = context.getResources().getColor(R.color.menu_text_select);
    }

    /**
     * Replaces the rows through BaseModule.setData and leaves selected as it was.
     */
    public void setCategories(List<ChannelGroup> categories) {
        setData(categories);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * A focused row is drawn pressed; otherwise the selected row keeps the select colour. A null
     * holder (a row without a view) is skipped.
     */
    public void updateFocus(CategoryViewHolder holder, boolean hasFocus, int position) {
        if (holder == null) {
            return;
        }
        // Example: with selected at 2, row 2 with focus gets the focus colour and the pressed
        // background, and without focus the select colour and a clear background; row 3 gets the
        // normal colour either way.
        boolean focused = hasFocus && position == selected;
        holder.nameView.setTextColor(focused ? focusColor : position == selected ? selectColor : normalColor);
        holder.itemView.setBackgroundResource(focused ? R.drawable.bg_btn_press : R.color.white_0);
    }

    @Override
    public BaseAdapter2 createItemDelegate() {
        return new BaseAdapter2() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_manager, parent, false);
                ScreenAdapter.getInstance().scaleView(view);
                return new CategoryViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, Object item) {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                ChannelGroup group = (ChannelGroup) item;
                viewHolder.nameView.setText(group.getName());
                // Deleted state is looked up by group type on each bind, so a change shows once
                // the row is rebound.
                boolean deleted = DeletedChannelManager.getInstance(context).isGroupDeleted(group.getType());
                // The empty string clears a label left on a recycled row.
                viewHolder.stateView.setText(deleted ? context.getString(R.string.channel_manager_deleted) : "");
                // The position comes from the item, and the row's current focus is reused so a
                // focused row stays highlighted after a rebind.
                updateFocus(viewHolder, viewHolder.itemView.hasFocus(), getPosition(item));
            }
        };
    }

    /**
     * Caches the name and state views of item_channel_manager, the same layout the channel list
     * uses.
     */
    public static class CategoryViewHolder extends BaseAdapter2.ItemHolder {
        public final TextView nameView;
        public final TextView stateView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_manager_name);
            stateView = view.findViewById(R.id.tv_manager_state);
        }
    }
}
