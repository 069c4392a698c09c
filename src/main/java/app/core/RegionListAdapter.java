/*
 * List adapter for regions that styles rows by focus. The inner RegionItemDelegate inflates
 * fixed-height rows showing a region's name and its local channel count, and recycling clears the
 * tags it set. updateVisibleAlpha fades each held row by its distance from the focused position,
 * using the alphas table filled in the constructor. updateTitle sets the title colour and
 * background from the focus and selection state. With the touch flag, every unfocused row within
 * the table gets 0.85 and rows beyond it also get 0.85; without it, alpha falls 0.1 per step and
 * far rows become invisible.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.List;

public class RegionListAdapter extends BaseModule {
    public Context context;
    public int focusColor;
    public int itemHeight;
    public int selectColor;
    // Item alpha by distance from the focused position
    public float[] alphas = new float[7];
    /**
     * Alpha for rows beyond the table's reach: 0.85 with the touch flag, 0 without it.
     */
    public float edgeAlpha;
    public int normalColor;

    public RegionListAdapter(Context context) {
        this.context = context;
        this.alphas[0] = 1.0f;
        this.alphas[1] = 0.85f;
        // With the touch flag, every entry from index 1 on is 0.85, so unfocused rows look alike.
        if (DeviceInfo3.getInstance(context).hasTouchFlag()) {
            int distance = 2;
            while (true) {
                if (distance >= this.alphas.length) {
                    break;
                }
                this.alphas[distance] = 0.85f;
                distance++;
            }
            this.edgeAlpha = 0.85f;
        } else {
            int distance = 2;
            while (true) {
                if (distance >= this.alphas.length) {
                    break;
                }
                // Without the touch flag, alpha drops 0.1 per step from index 1: index 2 gives
                // 0.75, index 3 gives 0.65, and so on down to about 0.35 at index 6.
                this.alphas[distance] = 0.85f - ((distance - 1) * 0.1f);
                distance++;
            }
            this.edgeAlpha = 0.0f;
        }
        this.focusColor = this.context.getResources().getColor(R.color.menu_text_focus);
        this.normalColor = this.context.getResources().getColor(R.color.menu_text_normal);
        this.selectColor = this.context.getResources().getColor(R.color.menu_text_select);
        // Scaled row height, used by the delegate when creating rows and by the post in
        // updateTitle.
        this.itemHeight = ScreenAdapter.getInstance().scaleSize((int) this.context.getResources().getDimension(R.dimen.p_150));
    }

    public static int itemHeightOf(RegionListAdapter regionListAdapter) {
        return regionListAdapter.itemHeight;
    }

    public static Context contextOf(RegionListAdapter regionListAdapter) {
        return regionListAdapter.context;
    }

    @Override
    public BaseAdapter2 createItemDelegate() {
        return new RegionItemDelegate();
    }

    /**
     * Null holders are skipped.
     */
    public void updateVisibleAlpha(int focusedPosition) {
        // Each held row is faded relative to the same focusedPosition.
        for (DelegateRecyclerAdapter.ItemViewHolder itemViewHolder : getItems()) {
            if (itemViewHolder != null) {
                updateItemAlpha(focusedPosition, itemViewHolder.getPosition(), itemViewHolder.getItemHolder());
            }
        }
    }

    /**
     * Focus wins over selection for the text colour, and only a focused row gets the pressed
     * background.
     */
    public void updateTitle(BaseAdapter2.ItemHolder itemHolder, boolean selected, boolean hasFocus) {
        Logger2.info("CategoryListAdapter", "updateTitle selected = " + selected + " hasFocus = " + hasFocus);
        if (itemHolder == null) {
            Logger2.debug("CategoryListAdapter", "CategoryItemViewHolder is null");
            return;
        }
        // The cast assumes the holder was created by RegionItemDelegate.
        final RegionViewHolder regionViewHolder = (RegionViewHolder) itemHolder;
        if (hasFocus) {
            ViewAnimationUtils.setTextColorIfChanged(this.focusColor, regionViewHolder.titleView);
        } else if (selected) {
            ViewAnimationUtils.setTextColorIfChanged(this.selectColor, regionViewHolder.titleView);
        } else {
            ViewAnimationUtils.setTextColorIfChanged(this.normalColor, regionViewHolder.titleView);
        }
        if (hasFocus) {
            itemHolder.itemView.setBackgroundResource(R.drawable.bg_btn_press);
        } else {
            itemHolder.itemView.setBackgroundResource(R.color.white_0);
        }
        TextUtils.isEmpty(regionViewHolder.channelNumView.getText());
        // Items not yet laid out get their height once attached
        if (DeviceInfo3.getInstance(this.context).hasTouchFlag() && regionViewHolder.itemView.getHeight() == 0) {
            regionViewHolder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same sizing as onCreateViewHolder: existing params keep their
                    // width, and missing params get a match-parent width.
                    ViewGroup.LayoutParams layoutParams = regionViewHolder.itemView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RegionListAdapter.itemHeightOf(RegionListAdapter.this));
                    } else {
                        layoutParams.height = RegionListAdapter.itemHeightOf(RegionListAdapter.this);
                    }
                    regionViewHolder.itemView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void setCallbacks(DelegateRecyclerAdapter.AdapterCallbacks adapterCallbacks) {
        super.setCallbacks(adapterCallbacks);
    }

    /**
     * position is the row's position. A negative focusedPosition or a null holder changes nothing.
     * Rows 7 or more away get edgeAlpha.
     */
    public void updateItemAlpha(int focusedPosition, int position, BaseAdapter2.ItemHolder itemHolder) {
        if (focusedPosition < 0 || itemHolder == null) {
            Logger2.debug("CategoryListAdapter", "position is invalid position = " + focusedPosition);
            return;
        }
        // Uses the item count, not the number of held rows, to decide whether focus is near either
        // end.
        int itemCount = getItemCount();
        // Example: focus 10 and row 12 give distance 2.
        int distance = Math.abs(focusedPosition - position);
        if (distance < this.alphas.length) {
            // In lists under 7 items, or when focus is within 3 of either end, the table is read
            // directly. For example, with 20 items, focus 1 and row 3 get alphas[2], which is 0.75
            // without the touch flag.
            if (itemCount < 7 || focusedPosition < 3 || focusedPosition >= itemCount - 3) {
                Logger2.debug("CategoryListAdapter", itemHolder.itemView.getWidth() + ":" + itemHolder.itemView.getWidth() + ":" + position + ":" + this.alphas[distance] + ":" + getItem(position));
                itemHolder.itemView.setAlpha(this.alphas[distance]);
                return;
            }
            // Away from the ends the fade is twice as steep. With 20 items and focus 10, row 12
            // gets alphas[4] (0.55 without the touch flag), row 13 gets alphas[6], and row 14 gets
            // edgeAlpha because 8 >= 7.
            itemHolder.itemView.setAlpha(distance * 2 >= this.alphas.length ? this.edgeAlpha : this.alphas[distance * 2]);
        } else {
            itemHolder.itemView.setAlpha(this.edgeAlpha);
        }
    }

    public class RegionViewHolder extends BaseAdapter2.ItemHolder {
        public TextView channelNumView;
        public TextView titleView;

        public RegionViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_region_name);
            this.channelNumView = (TextView) view.findViewById(R.id.tv_region_channel_num);
        }
    }

    public class RegionItemDelegate extends BaseAdapter2 {
        @Override
        public BaseAdapter2.ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
            // Each row is scaled to the screen and then forced to itemHeight, whatever height the
            // layout itself declares.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.region_list_item, viewGroup, false);
            ScreenAdapter.getInstance().scaleView(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RegionListAdapter.itemHeightOf(RegionListAdapter.this));
            } else {
                layoutParams.height = RegionListAdapter.itemHeightOf(RegionListAdapter.this);
            }
            itemView.setLayoutParams(layoutParams);
            return new RegionViewHolder(itemView);
        }

        @Override
        public void onViewAttached(BaseAdapter2.ItemHolder itemHolder) {
            super.onViewAttached(itemHolder);
        }

        @Override
        public void onViewDetached(BaseAdapter2.ItemHolder itemHolder) {
            super.onViewDetached(itemHolder);
        }

        @Override
        public void onBindViewHolder(BaseAdapter2.ItemHolder itemHolder, Object item) {
            // A null holder or item leaves the row's old content in place.
            if (itemHolder == null || item == null) {
                return;
            }
            RegionViewHolder regionViewHolder = (RegionViewHolder) itemHolder;
            ProRegionEntity proRegionEntity = (ProRegionEntity) item;
            // The holder and entity are tagged on the row view so code that has only the view can
            // reach them; onViewRecycled clears both tags.
            ViewAnimationUtils.setViewHolderTag(regionViewHolder.itemView, regionViewHolder);
            ViewAnimationUtils.setItemTag(regionViewHolder.itemView, proRegionEntity);
            regionViewHolder.titleView.setText(proRegionEntity.getName());
            // Channels are looked up by region code, and a null list counts as 0.
            List<ChannelGroupOuterClass.Channel> localChannelsByArea = ChannelGroupManager.getInstance().getLocalChannelsByArea(proRegionEntity.getCode());
            regionViewHolder.channelNumView.setText(RegionListAdapter.contextOf(RegionListAdapter.this).getString(R.string.channel_num, Integer.valueOf(localChannelsByArea == null ? 0 : localChannelsByArea.size())));
        }

        @Override
        public void onViewRecycled(BaseAdapter2.ItemHolder itemHolder) {
            RegionViewHolder regionViewHolder = (RegionViewHolder) itemHolder;
            // Ending a running text-colour animator jumps it to its final colour, so a recycled
            // row does not keep animating.
            Object tag = regionViewHolder.titleView.getTag(R.id.item_text_color_animator_id);
            if (tag != null && (tag instanceof Animator)) {
                ((Animator) tag).end();
            }
            ViewAnimationUtils.setViewHolderTag(regionViewHolder.itemView, null);
            ViewAnimationUtils.setItemTag(regionViewHolder.itemView, null);
        }
    }
}
