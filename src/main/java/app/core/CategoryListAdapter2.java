/*
 * Supplies the category list of a program guide, where each row shows a channel group's name, a
 * channel count, an optional playing indicator and a red dot. The nested CategoryItemFactory
 * inflates and binds rows, and binding ends by putting the row in its normal style through
 * applyItemStyle. Callers later restyle rows with applyItemStyle as press, focus and selection
 * change. They also fade rows by their distance from a chosen position through refreshItemAlpha
 * and updateItemAlpha. Colors, drawables, text sizes, row height and the alpha table are read once
 * in the constructor and shared by all rows.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RhythmView;
import com.xiaojing.tv.R;

/**
 * 节目单分类列表Adapter
 */
public class CategoryListAdapter2 extends BaseModule {


    private final Context context;

    //未选中菜单文字颜色
    private final int normalTextColor;
    //未选中菜单背景
    private final Drawable normalBackground;
    //未选中菜单文字大小
    private final float normalTextSize;
    //选中菜单文字颜色
    private final int focusTextColor;
    //未选中菜单state_selected=true的颜色
    private final int selectTextColor;
    //选中菜单文字大小
    private final float focusTextSize;
    //显示频道数的数量颜色
    private final int focusSubTextColor;
    //点击时的背景
    private final Drawable pressBackground;
    private final Resources resources;

    //超出透明度表范围时使用的透明度
    private final float edgeAlpha;

    //每个item的透明度值
    private final float[] itemAlphas = new float[9];

    private final int itemHeight;//每个item的高度

    private int selectedPosition = -1; //选中的item的位置

    public CategoryListAdapter2(Context context) {
        this.context = context;
        int length = itemAlphas.length;

        itemAlphas[0] = 1.0f;
        itemAlphas[1] = 0.85f;
        // The device touch flag picks between a flat table and a stepped one; edgeAlpha is final,
        // so each branch must assign it.
        if (DeviceInfo3.getInstance(context).hasTouchFlag()) {
            for (int i = 2; i < length; i++) {
                itemAlphas[i] = 0.85f;
            }
            edgeAlpha = 0.85f;
        } else {
            for (int i = 2; i < length; i++) {
                itemAlphas[i] = 0.85f - 0.07f * (i - 1);
            }
            edgeAlpha = 0.0f;
        }
        resources = context.getResources();
        normalTextColor = resources.getColor(R.color.menu_text_normal);
        focusTextColor = resources.getColor(R.color.menu_text_focus);
        focusSubTextColor = resources.getColor(R.color.menu_subtext_focus);
        resources.getColor(R.color.menu_text_vip_focus);
        selectTextColor = resources.getColor(R.color.menu_text_select);

        normalBackground = resources.getDrawable(R.color.white_0);

        pressBackground = resources.getDrawable(R.drawable.bg_btn_press);

        resources.getDrawable(R.drawable.bg_vip_category_focused);

        normalTextSize = ScreenAdapter.getInstance().scaleText(resources.getDimension(R.dimen.p_40));
        focusTextSize = ScreenAdapter.getInstance().scaleText(resources.getDimension(R.dimen.p_42));

        itemHeight = ScreenAdapter.getInstance().scaleSize((int) resources.getDimension(R.dimen.p_115));
    }

    @Override
    public BaseAdapter2 createItemFactory() {
        return new CategoryItemFactory();
    }

    /**
     * 设置选中的Item位置
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * 应用item的显示样式状态
     *
     * @param holder   ItemHolder
     * @param pressed  是否被点击
     * @param focused  是否获取焦点
     * @param selected 是否被选中状态
     */
    public void applyItemStyle(BaseAdapter2.ItemHolder holder, boolean pressed, boolean focused, boolean selected) {
        if (holder == null) {
            Logger2.d("CategoryListAdapter", "CategoryItemViewHolder is null");
            return;
        }

        CategoryItemViewHolder viewHolder = (CategoryItemViewHolder) holder;

        // The row's data is looked up by its current adapter position; anything other than a
        // ChannelGroup leaves channelGroup null, and that null is passed to the CategoryUtils
        // checks as is.
        Object tag = getItem(getItemPosition(holder));

        ChannelGroupOuterClass.ChannelGroup channelGroup = null;

        if (tag instanceof ChannelGroupOuterClass.ChannelGroup) {
            channelGroup = (ChannelGroupOuterClass.ChannelGroup) tag;
        }
        // For the favorites group the count text is rebuilt here, so it follows the current
        // favorite count rather than the count written at bind time.
        if (CategoryUtils.isFavoriteCategory(channelGroup)) {
            viewHolder.channelNumView.setText(resources.getString(R.string.channel_num, FavoriteChannels.getInstance().getFavoriteCount()));
        }

        viewHolder.customTipView.setVisibility(View.GONE);
        if (CategoryUtils.isFindCategory(channelGroup)) {
            viewHolder.nameView.setText(AlbumManager.getCategoryTitle());
        }

        // The count view is hidden first and shown again only in the pressed and focused branch,
        // so every other state ends with it hidden. isEmptyText is read after the favorites update
        // above, so it reflects that new text.
        viewHolder.channelNumView.setVisibility(View.GONE);
        CharSequence text = viewHolder.channelNumView.getText();
        boolean isEmptyText = TextUtils.isEmpty(text);
        // The indicator is reset to its default color on each call, and only the pressed,
        // unfocused, selected branch switches it. The null check is needed because the indicator
        // exists only after getPlayingView has inflated it.
        if (viewHolder.playingView != null) {
            viewHolder.playingView.setColor(R.drawable.live_navi_rhy_item_background);
        }
        // pressed picks bold, larger text. Within it, focused gives the press background and focus
        // colors, and shows the count only on non-touch devices with non-empty count text;
        // otherwise selected chooses between the select and normal colors. When pressed is false,
        // focused and selected are ignored.
        if (pressed) {
            viewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusTextSize);
            if (focused) {
                // 只有可聚焦状态下才显示频道数
                if (!DeviceInfo3.getInstance(context).hasTouchFlag() && !isEmptyText) {
                    viewHolder.channelNumView.setVisibility(View.VISIBLE);
                }
                viewHolder.itemView.setBackgroundDrawable(pressBackground);
                viewHolder.nameView.setTextColor(focusTextColor);
                viewHolder.customTipView.setTextColor(focusTextColor);
                viewHolder.channelNumView.setTextColor(focusSubTextColor);
            } else {
                if (selected) {
                    if (viewHolder.playingView != null) {
                        viewHolder.playingView.setColor(R.drawable.live_navi_rhy_item_background_select);
                    }
                    viewHolder.nameView.setTextColor(selectTextColor);
                    viewHolder.customTipView.setTextColor(selectTextColor);
                } else {
                    viewHolder.nameView.setTextColor(normalTextColor);
                    viewHolder.customTipView.setTextColor(normalTextColor);
                }
                viewHolder.itemView.setBackgroundDrawable(normalBackground);
            }
        } else {
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            viewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.itemView.setBackgroundDrawable(normalBackground);
            viewHolder.nameView.setTextColor(normalTextColor);
            viewHolder.customTipView.setTextColor(normalTextColor);
        }
    }

    @Override
    public void setAdapterCallbacks(DelegateRecyclerAdapter.AdapterCallbacks callbacks) {
        super.setAdapterCallbacks(callbacks);
    }

    /**
     * 更新adapter的透明度值
     *
     * @param position 选中的position
     */
    public void refreshItemAlpha(int position) {
        // Each live holder is restyled against the same chosen position, and null entries are
        // skipped.
        for (DelegateRecyclerAdapter.ItemViewHolder viewHolder : getViewHolders()) {
            if (viewHolder == null) {
                continue;
            }
            // 遍历设置透明度
            updateItemAlpha(position, viewHolder.getPosition(), viewHolder.getItemHolder());
        }
    }

    /**
     * 更新adapter item的透明度
     *
     * @param position     选中的position
     * @param childPos     修改的child position
     * @param itemViewHolder CategoryItemViewHolder
     */
    public void updateItemAlpha(int position, int childPos, BaseAdapter2.ItemHolder itemViewHolder) {
        // A negative position, such as the initial -1 selection, leaves every alpha untouched.
        if (position < 0 || itemViewHolder == null) {
            Logger2.d("CategoryListAdapter", "position is invalid position = " + position);
            return;
        }

        int count = getItemCount();
        // Example on a non-touch device with 20 items and position 10: childPos 12 gives index 2,
        // doubled to factor 4 and alpha 0.64. childPos 15 gives index 5 and factor 10, which is
        // past the table, so the row gets edgeAlpha 0.
        int index = Math.abs(position - childPos); // 两个位置的差
        if (index < itemAlphas.length) {
            // The doubled, steeper fade applies only when the list has at least 9 items and the
            // chosen row is at least 4 rows from each end. Near an end the plain table is used, so
            // position 2 with childPos 4 gives index 2 and alpha 0.78.
            if (count >= 9 && position >= 4 && position < count - 4) {
                int factor = index * 2;
                float alpha;
                if (factor >= itemAlphas.length) {
                    alpha = edgeAlpha;
                } else {
                    alpha = itemAlphas[factor];
                }
                itemViewHolder.itemView.setAlpha(alpha);
            } else {
                itemViewHolder.itemView.setAlpha(itemAlphas[index]);
            }
        } else {
            itemViewHolder.itemView.setAlpha(edgeAlpha);
        }
    }


    public class CategoryItemFactory extends BaseAdapter2 {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent,
                    false);
            ScreenAdapter.getInstance().scaleView(view);
            // The height is set after scaleView, so every row ends up exactly itemHeight tall
            // whatever the layout or the scaling gave it. A missing LayoutParams is replaced with
            // one of match-parent width.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                params.height = itemHeight;
            }
            view.setLayoutParams(params);
            return new CategoryItemViewHolder(view);
        }

        @Override
        public void onViewAttachedToWindow(ItemHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ItemHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            // Non-null data must be a ChannelGroup, because the cast below assumes it.
            if (holder == null || data == null) {
                return;
            }
            CategoryItemViewHolder viewHolder = (CategoryItemViewHolder) holder;
            ChannelGroupOuterClass.ChannelGroup group = (ChannelGroupOuterClass.ChannelGroup) data;
            // The holder and the group are attached to the row view as tags for
            // ViewAnimationUtils, and onUnbindViewHolder clears them again.
            ViewAnimationUtils.setViewHolderTag(viewHolder.itemView, viewHolder);
            ViewAnimationUtils.setItemTag(viewHolder.itemView, data);
            // The group name is only the default label: below, a local-setting group with a
            // non-empty area name and the find group with its category title overwrite it.
            viewHolder.nameView.setText(group.getName());
            // 本地设置的情况下获取区域名称
            if (CategoryUtils.isLocalSetting(group)) {
                String areaName = ChannelGroupManager.getInstance().getAreaName();
                if (!StringUtils.isEmpty(areaName)) {
                    viewHolder.nameView.setText(areaName);
                }
            }
            // Groups matching CategoryUtils.isRebo get a fixed count text; every other group shows
            // the manager's channel count.
            if (CategoryUtils.isRebo(group)) {
                viewHolder.channelNumView.setText("50余个频道");
            } else {
                viewHolder.channelNumView.setText(context.getString(R.string.channel_num,
                        ChannelGroupManager.getInstance().getGroupChannelCount(group)));
            }

            //右边正在播放标志显示
            ChannelGroupOuterClass.ChannelGroup lastChannelGroup = ChannelGroupPresenter
                    .getLastChannelGroup();
            // The indicator is inflated only for the group that was last played. For other rows it
            // is hidden only if it already exists, so rows that never show it skip the stub
            // inflation.
            if (lastChannelGroup != null && lastChannelGroup.equals(group)) {
                viewHolder.getPlayingView().setVisibility(View.VISIBLE);
            } else {
                if (viewHolder.isPlayingViewCreated()) {
                    viewHolder.getPlayingView().setVisibility(View.GONE);
                }
            }

            //找一找右边搜索标志显示
            if (CategoryUtils.isFindCategory(group)) {
                // The red dot shows while the pending flag is set.
                if (AlbumManager.getInstance().isPending()) {
                    viewHolder.redTagView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.redTagView.setVisibility(View.GONE);
                }
                viewHolder.nameView.setText(AlbumManager.getCategoryTitle());
            } else {
                // Rows outside the find category always hide the dot, since a reused row may still
                // show it from an earlier find binding.
                viewHolder.redTagView.setVisibility(View.GONE);
            }

            // Binding finishes in the unpressed style, and focus and selection styling is left to
            // later applyItemStyle calls.
            applyItemStyle(viewHolder, false, false, false);
        }

        @Override
        public void onUnbindViewHolder(ItemHolder holder) {
            CategoryItemViewHolder itemViewHolder = (CategoryItemViewHolder) holder;
            // Animators stored on the name, the row and the name container under these tag ids are
            // ended, so none keeps running on a row that is about to be reused.
            Object tag = itemViewHolder.nameView.getTag(R.id.item_text_color_animator_id);
            if (tag != null && tag instanceof Animator) {
                ((Animator) tag).end();
            }

            tag = itemViewHolder.itemView.getTag(R.id.item_layout_animator_id);
            if (tag != null && tag instanceof Animator) {
                ((Animator) tag).end();
            }

            tag = itemViewHolder.nameContainer.getTag(R.id.item_translation_animator_id);
            if (tag != null && tag instanceof Animator) {
                ((Animator) tag).end();
            }


            ViewAnimationUtils.setViewHolderTag(itemViewHolder.itemView, null);
            ViewAnimationUtils.setItemTag(itemViewHolder.itemView, null);
        }
    }


    /**
     * Holds the row's views, looked up once in the constructor; the playing indicator starts null
     * and is created from its ViewStub only on demand.
     */
    public static class CategoryItemViewHolder extends BaseAdapter2.ItemHolder {
        public TextView nameView;
        public TextView customTipView;
        public TextView channelNumView;
        public RelativeLayout nameContainer;
        public View redTagView; // 找一找小红点
        public RhythmView playingView;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
            customTipView = (TextView) itemView.findViewById(R.id.tv_category_name_custom_tip);
            channelNumView = (TextView) itemView.findViewById(R.id.tv_category_channel_num);
            nameContainer = (RelativeLayout) itemView.findViewById(R.id.relative_category_name_container);
            redTagView = itemView.findViewById(R.id.tv_category_red);
        }

        public RhythmView getPlayingView() {
            // A stub can be inflated only once, so the null check keeps later calls from inflating
            // again. The new view copies the row's selected state and has its animation turned on.
            if (playingView == null) {
                ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.playing_stub);
                playingView = (RhythmView) viewStub.inflate();
                playingView.setSelected(itemView.isSelected());
                playingView.setOpenAnimation(true);
            }
            return playingView;
        }

        public boolean isPlayingViewCreated() {
            return playingView != null;
        }
    }
}
