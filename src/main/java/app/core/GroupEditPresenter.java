/*
 * Renders channel groups in a group-editing list. onCreateViewHolder inflates an item view and
 * screen-adapts it. onBindViewHolder fills in the group name and a tag icon. The addMode flag,
 * fixed at construction, chooses the add icon or the delete icon for every row this presenter
 * binds.
 */
package app.core;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

public class GroupEditPresenter extends BaseAdapter2 {

    public boolean addMode = false;

    public GroupEditPresenter(boolean addMode) {
        this.addMode = addMode;
    }

    @Override
    public BaseAdapter2.ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_group, viewGroup, false);
        ScreenAdapter.getInstance().adapt(view);
        return new GroupEditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseAdapter2.ItemHolder itemHolder, Object obj) {
        // Items that are not ChannelGroup, or holders of another type, are left untouched.
        if ((obj instanceof ChannelGroupOuterClass.ChannelGroup) && (itemHolder instanceof GroupEditViewHolder)) {
            GroupEditViewHolder groupEditViewHolder = (GroupEditViewHolder) itemHolder;
            ChannelGroupOuterClass.ChannelGroup channelGroup = (ChannelGroupOuterClass.ChannelGroup) obj;
            groupEditViewHolder.nameView.setText(channelGroup.getName());
            // Groups of the two listed types hide the tag, so they show neither an add nor a
            // delete icon. TextUtils.equals treats a null type as matching neither.
            boolean fixedGroup = TextUtils.equals(channelGroup.getType(), "tvlive_user") || TextUtils.equals(channelGroup.getType(), "CCTV");
            groupEditViewHolder.tagView.setVisibility(fixedGroup ? View.GONE : View.VISIBLE);
            if (this.addMode) {
                groupEditViewHolder.tagView.setImageResource(R.drawable.ic_typedit_add);
            } else {
                groupEditViewHolder.tagView.setImageResource(R.drawable.ic_typeedit_del);
            }
        }
    }

    /**
     * Nothing is released when a row is unbound.
     */
    @Override
    public void onUnbindViewHolder(BaseAdapter2.ItemHolder itemHolder) {
    }

    /**
     * Holds the name text and the tag image, both looked up once from the inflated item layout.
     */
    public static class GroupEditViewHolder extends BaseAdapter2.ItemHolder {
        public TextView nameView;
        public ImageView tagView;

        public GroupEditViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.group_edit_name);
            this.tagView = view.findViewById(R.id.group_edit_tag);
        }
    }
}
