/*
 * Turns main menu items into list rows whose look depends on item data. The constructor works out
 * a row height and an alpha table, and applyAlpha and notifyItemsChanged fade rows by their
 * distance from the focused position. MenuAdapter inflates rows and binds them in the unselected
 * look. updateItemView restyles a row for focus and selection, choosing skin images, a background
 * image, or an icon with a title. Image loads go through loadImage and loadImageWithListener,
 * which swallow errors. For menu id 8 with skin images, a failed skin load falls back to the
 * background image.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.xiaojing.tv.R;

public class MainMenuAdapter extends BaseModule {
    public final Context context;
    // 各申请菜单项Size
    public final int itemSize;

    // 透明度
    public final float tailAlpha;
    /**
     * Alpha by distance from the focused row, with index 0 being the focused row itself; filled in
     * by the constructor.
     */
    public final float[] alphas = new float[8];

    public MainMenuAdapter(Context mContext) {
        this.context = mContext;
        // Row height is the p_120 dimension scaled to screen height by ScreenAdapter.
        itemSize = ScreenAdapter.getInstance().scaleHeight((int) this.context.getResources().getDimension(R.dimen.p_120));
        alphas[0] = 1.0f;
        alphas[1] = 0.7f;

        // Low-end devices get a flat 0.7 past the focused row's neighbour. tailAlpha is also 0.7
        // there, so distant rows stay visible.
        if (DeviceInfo3.getInstance(this.context).isLowEndDevice()) {
            for (int i = 2; i < alphas.length; i++) {
                alphas[i] = 0.7f;
            }
            tailAlpha = 0.7f;

        } else {
            // Otherwise alpha drops by 0.075 per step: i=2 gives 0.625, 3 gives 0.55, 4 gives
            // 0.475, 5 gives 0.4, and 6 and 7 take the i - 1 > 4 branch at 0.4.
            for (int i = 2; i < alphas.length; i++) {
                if (i - 1 > 4) {
                    alphas[i] = 0.4f;
                } else {
                    alphas[i] = 0.7f - ((i - 1) * 0.075f);
                }
            }
            // In centered mode, rows past the end of the table become fully transparent.
            tailAlpha = 0.0f;
        }
    }

    /**
     * Reapplies distance-based alpha to every live view holder, skipping null entries, after focus
     * moves.
     */
    public void notifyItemsChanged(int mCurrentFocusPosition) {
        for (DelegateRecyclerAdapter.ItemViewHolder viewHolder : this.getViewHolders()) {
            if (viewHolder == null) {
                continue;
            }
            applyAlpha(mCurrentFocusPosition, viewHolder.getPosition(), viewHolder.getItemHolder());
        }
    }

    /**
     * Returns the index of the first item whose menuId is 1, or -1 when there is none or the list
     * is empty. Each item is cast to MenuItem.
     */
    public int findFocusedIndex() {
        int size = getItemCount();
        if (size <= 0) {
            return -1;
        }
        MainMenuFragment.MenuItem item;
        for (int i = 0; i < size; i++) {
            item = (MainMenuFragment.MenuItem) getItem(i);
            if (item != null && item.menuId == 1) {
                return i;
            }
        }
        return -1;
    }

    public void updateItemView(final MenuViewHolder holder, final MainMenuFragment.MenuItem item, final boolean selected) {
        if (holder == null || item == null) {
            return;
        }
        // Focus picks the background: menu 8 uses the mini selected drawable, other menus the
        // pressed drawable, and unfocused rows the white_0 color.
        boolean hasFocus = holder.itemView.hasFocus();
        if (hasFocus) {
            if (item.menuId == 8) {
                holder.itemView.setBackgroundResource(R.drawable.bg_mini_item_selected);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_btn_press);
            }
        } else {
            holder.itemView.setBackgroundResource(R.color.white_0);
        }
        // Offline, menu 1 loses its background ids and URLs, so it falls to the icon-with-title
        // branch unless all three skins are set. This changes the item object itself, not just the
        // view.
        if (NetworkUtil.isOffline(context) && item.menuId == 1) {
            item.normalIcon = -1;
            item.selectedIcon = -1;
            item.subtitle = null;
            item.subtitle2 = null;
        }
        // Skin mode needs all three skin URLs: skinType1 when unselected, skinType2 when selected
        // with focus, and skinType3 when selected without focus.
        if (!StringUtils.isEmpty(item.skinType1) && !StringUtils.isEmpty(item.skinType2) && !StringUtils.isEmpty(item.skinType3)) {
            // 皮肤图标
            holder.textView.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.bgImage.setVisibility(View.GONE);
            int iconRes = selected ? item.selectedIconRes : item.normalIconRes;
            String skinUrl;
            if (selected) {
                skinUrl = hasFocus ? item.skinType2 : item.skinType3;
            } else {
                skinUrl = item.skinType1;
            }
            holder.textView.setText(item.title);
            // Menu 8 with background ids loads its skin with a listener, so a failed load can
            // switch the row to the background image.
            if (item.menuId == 8 && item.normalIcon != -1 && item.selectedIcon != -1) {
                loadImageWithListener(-1, skinUrl, holder.iconImage, new ImageLoadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 皮肤图标加载失败时改用背景图
                        FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) holder.bgImage.getLayoutParams();
                        bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(260);
                        bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(120);
                        holder.bgImage.setLayoutParams(bgLayoutParams);
                        holder.textView.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                        holder.bgImage.setVisibility(View.VISIBLE);
                        // Picks the selected or normal background to match the current state,
                        // whereas the bind path always uses the normal one.
                        int bgRes = selected ? item.selectedIcon : item.normalIcon;
                        String bgUrl = selected ? item.subtitle2 : item.subtitle;
                        loadImage(bgRes, bgUrl, holder.bgImage);
                        // Returning false lets Glide carry on with its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            } else {
                loadImage(iconRes, skinUrl, holder.iconImage);
            }
        } else if (item.normalIcon != -1 && item.selectedIcon != -1 || !StringUtils.isEmpty(item.subtitle) && !StringUtils.isEmpty(item.subtitle2)) {
            holder.textView.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.GONE);
            holder.bgImage.setVisibility(View.VISIBLE);
            // subtitle and subtitle2 are the normal and selected background URLs, and the icon ids
            // act as placeholders or as the image when the URL is empty.
            loadImage(selected ? item.selectedIcon : item.normalIcon, selected ? item.subtitle2 : item.subtitle, holder.bgImage);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.bgImage.setVisibility(View.GONE);
            loadImage(selected ? item.selectedIconRes : item.normalIconRes, null, holder.iconImage);
            holder.textView.setText(item.title);
        }
        // The tip label is hidden when tipText is empty, so a reused row does not keep an old tip.
        String tipText = item.tipText;
        if (StringUtils.isEmpty(tipText)) {
            holder.tipView.setVisibility(View.GONE);
        } else {
            holder.tipView.setText(tipText);
            holder.tipView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadImage(int resId, String imageUrl, ImageView view) {
        // Loads without a listener.
        loadImageWithListener(resId, imageUrl, view, null);
    }

    public final void loadImageWithListener(int resId, String imageUrl, ImageView view, ImageLoadListener listener) {
        try {
            // An empty URL loads the resource id directly. Otherwise the id becomes the
            // placeholder while the URL loads with the optional listener.
            if (StringUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(context, resId, view);
            } else {
                ImageLoadConfig config = ImageLoadConfig.create();
                config.setPlaceholder(resId);
                GlideImageLoader.loadWithCallback(context, imageUrl, view, config, listener);
            }
        } catch (Throwable th) {
        }
    }

    public void applyAlpha(final int mCurrentFocusPosition, final int position, BaseAdapter2.ItemHolder itemHolder) {

        // A negative focus position or a missing holder only logs a warning and leaves the alpha
        // unchanged.
        if (mCurrentFocusPosition < 0 || itemHolder == null) {
            Logger2.warn("MainMenuListAdapter", "position is invalid position = " + mCurrentFocusPosition);
            return;
        }
        final int size = getItemCount();
        int distance = Math.abs(mCurrentFocusPosition - position);
        // Rows eight or more away keep whatever alpha they already have.
        if (distance < alphas.length) {
            // With 8 or more items and focus at least four rows from both ends, the distance is
            // doubled so fading is steeper. On a normal device, distance 2 reads alphas[4] =
            // 0.475, and distance 4 or more gives index 8 or higher, so tailAlpha applies.
            if (size >= 8 && mCurrentFocusPosition >= 4 && mCurrentFocusPosition < size - 4) {
                int index = distance * 2;
                //后面的都设置成tailAlpha
                float alpha = index >= alphas.length ? tailAlpha : alphas[index];
                itemHolder.itemView.setAlpha(alpha);
            } else {
                // Near either end, or with fewer than 8 items, the distance indexes the table
                // directly; for example, distance 3 gives 0.55 on a normal device.
                itemHolder.itemView.setAlpha(alphas[distance]);
            }
        }
    }

    public static int getItemSize(MainMenuAdapter mainMenuAdapter) {
        return mainMenuAdapter.itemSize;
    }

    @Override
    public BaseAdapter2 newAdapter() {
        // Supplies the row adapter that inflates and binds the menu rows.
        return new MenuAdapter();
    }

    /**
     * Creates scaled rows of fixed height and binds each item in its unselected look.
     */
    public class MenuAdapter extends BaseAdapter2 {
        @Override
        public MenuViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_list_item, parent, false);
            // Scales the inflated layout to the screen first, then forces the row height to
            // itemSize.
            ScreenAdapter.getInstance().scaleView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // When the view has no layout params, new ones are made with match-parent width.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemSize(MainMenuAdapter.this));
            } else {
                lp.height = getItemSize(MainMenuAdapter.this);
            }
            view.setLayoutParams(lp);
            return new MenuViewHolder(view);
        }

        @Override
        public void bindViewHolder(BaseAdapter2.ItemHolder holder, Object data) {
            // Data that is not a MenuItem is ignored.
            if (holder == null || !(data instanceof MainMenuFragment.MenuItem)) {
                return;
            }
            // Resets alpha, since a reused view may still carry a faded value from applyAlpha.
            holder.itemView.setAlpha(1.0f);
            final MenuViewHolder viewHolder = (MenuViewHolder) holder;
            final MainMenuFragment.MenuItem item = (MainMenuFragment.MenuItem) data;
            // Stores the holder and item on the view; recycleViewHolder clears both tags.
            ViewAnimationUtils.setViewHolderTag(viewHolder.itemView, viewHolder);
            ViewAnimationUtils.setItemTag(viewHolder.itemView, data);

            if (!StringUtils.isEmpty(item.skinType1) && !StringUtils.isEmpty(item.skinType2) && !StringUtils.isEmpty(item.skinType3)) {
                // 皮肤图标
                viewHolder.textView.setText(item.title);
                // Same choice as in updateItemView, but always in the unselected state, so the
                // skin load uses skinType1.
                if (item.menuId == 8 && item.normalIcon != -1 && item.selectedIcon != -1) {
                    loadImageWithListener(-1, item.skinType1, viewHolder.iconImage, new ImageLoadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // 皮肤图标加载失败时改用背景图
                            FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) viewHolder.bgImage.getLayoutParams();
                            bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(260);
                            bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(120);
                            viewHolder.bgImage.setLayoutParams(bgLayoutParams);
                            viewHolder.textView.setVisibility(View.GONE);
                            viewHolder.iconImage.setVisibility(View.GONE);
                            viewHolder.bgImage.setVisibility(View.VISIBLE);
                            // The fallback always uses the normal background, since binding shows
                            // the unselected look.
                            loadImage(item.normalIcon, item.subtitle, viewHolder.bgImage);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                } else {
                    loadImage(item.normalIconRes, item.skinType1, viewHolder.iconImage);
                }
            } else if (item.normalIcon != -1 && item.selectedIcon != -1 || !StringUtils.isEmpty(item.subtitle) && !StringUtils.isEmpty(item.subtitle2)) {
                // 背景图的尺寸取决于菜单类型
                FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) viewHolder.bgImage.getLayoutParams();
                int menuId = item.menuId;
                if (menuId == 1) {
                    if (!StringUtils.isEmpty(item.subtitle2) && !StringUtils.isEmpty(item.subtitle)) {
                        bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(260);
                        bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(120);
                    } else {
                        bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(187);
                        bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(48);
                    }
                } else if (menuId != 7 && menuId != 9) {
                    if (menuId == 8) {
                        bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(260);
                        bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(120);
                    }
                } else if (!StringUtils.isEmpty(item.subtitle2) && !StringUtils.isEmpty(item.subtitle)) {
                    bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(260);
                    bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(120);
                } else {
                    bgLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(201);
                    bgLayoutParams.height = ScreenAdapter.getInstance().scaleHeight(41);
                }
                viewHolder.bgImage.setLayoutParams(bgLayoutParams);
                // Tip text is set only when present; its visibility is left to updateItemView.
                if (!StringUtils.isEmpty(item.tipText)) {
                    viewHolder.tipView.setText(item.tipText);
                }
                loadImage(item.normalIcon, item.subtitle, viewHolder.bgImage);
            } else {
                viewHolder.textView.setText(item.title);
                // A null URL makes loadImage show the resource id directly.
                loadImage(item.normalIconRes, null, viewHolder.iconImage);
            }
        }

        @Override
        public void recycleViewHolder(BaseAdapter2.ItemHolder holder) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            // Ends any text color animator stored on the text view, so it stops before the row is
            // reused.
            Object animator = viewHolder.textView.getTag(R.id.item_text_color_animator_id);
            if (animator instanceof ObjectAnimator) {
                ((ObjectAnimator) animator).end();
            }
            // Clears the tags set in bindViewHolder so the recycled view stops pointing at old
            // data.
            ViewAnimationUtils.setViewHolderTag(holder.itemView, null);
            ViewAnimationUtils.setItemTag(holder.itemView, null);
        }
    }

    /**
     * Holds the row's four views, looked up once when the holder is created.
     */
    public static class MenuViewHolder extends BaseAdapter2.ItemHolder {

        public final ImageView bgImage;
        public final TextView tipView;
        public final ImageView iconImage;
        public final TextView textView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_main_list_item_bg);
            tipView = (TextView) itemView.findViewById(R.id.tv_main_list_item_tip);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_main_list_item_icon);
            textView = (TextView) itemView.findViewById(R.id.tv_main_list_item_text);
        }
    }
}
