/*
 * Shows episodes as poster cards through the inner MiniEpisodeAdapter. The card at selectedIndex
 * gets a playing icon, and the hidden flag toggles a top overlay on every card. setSelectedIndex
 * and setHidden touch only holders that exist at the time, and onBindHolder reapplies both states
 * on every bind, so cards created or rebound later match. The static accessors let the inner
 * adapter read the outer fields.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ralredor.newlive.minitheater.entity.EpisodeInfo;
import com.xiaojing.tv.R;

import java.util.List;

public class MiniDetailAdapter extends BaseModule {

    public Context context;
    /**
     * -1 means no card is marked as playing.
     */
    public int     selectedIndex = -1;
    public boolean hidden        = false;

    public MiniDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new MiniEpisodeAdapter();
    }

    public void setSelectedIndex(int position) {
        // Re-selecting the same index does nothing; otherwise the old card's icon is hidden before
        // the new one is shown. A null holder for either index is skipped, and that card takes the
        // state when it is next bound.
        if (position == selectedIndex) return;
        int oldIndex = selectedIndex;
        MiniViewHolder oldHolder = (MiniViewHolder) findHolder(oldIndex);
        if (oldHolder != null) {
            oldHolder.playingIcon.setVisibility(View.GONE);
        }
        selectedIndex = position;
        MiniViewHolder newHolder = (MiniViewHolder) findHolder(position);
        if (newHolder != null) {
            newHolder.playingIcon.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedIndex() { return selectedIndex; }

    /**
     * The flag is stored even when no holders exist, so later binds still apply it.
     */
    public void setHidden(boolean value) {
        hidden = value;
        List<DelegateRecyclerAdapter.ItemViewHolder> holders = getItems();
        if (holders == null || holders.isEmpty()) return;
        for (DelegateRecyclerAdapter.ItemViewHolder item : holders) {
            if (item == null || item.getItemHolder() == null) continue;
            MiniViewHolder vh = (MiniViewHolder) item.getItemHolder();
            updateTop(vh, value);
        }
    }

    public final void updateTop(MiniViewHolder holder, boolean hide) {
        // Writes the flag as well, so hidden follows the last value applied to any card.
        hidden = hide;
        if (holder == null) return;
        View topView = holder.topView;
        if (hide) {
            // Hiding clears the background drawable as well as removing the view from layout;
            // showing restores the bg_mini_detail_top drawable.
            topView.setBackgroundDrawable(null);
            topView.setVisibility(View.GONE);
        } else {
            topView.setBackgroundResource(R.drawable.bg_mini_detail_top);
            topView.setVisibility(View.VISIBLE);
        }
    }

    private static Context getContext(MiniDetailAdapter adapter) {
        return adapter.context;
    }

    private static int readSelectedIndex(MiniDetailAdapter adapter) {
        return adapter.selectedIndex;
    }

    private static boolean isHidden(MiniDetailAdapter adapter) {
        return adapter.hidden;
    }

    private static void applyTop(MiniDetailAdapter adapter,
            MiniViewHolder holder, boolean hide) {
        adapter.updateTop(holder, hide);
    }

    public class MiniEpisodeAdapter extends BaseAdapter2 {

        @Override
        public BaseAdapter2.ItemHolder onCreateHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_detail_item, parent, false);
            ScreenAdapter.getInstance().scaleView(itemView);
            // The height is always forced to the scaled value, while the width is set only when
            // the inflated view has no layout params.
            int height = ScreenAdapter.getInstance().scaleHeight(446);
            int width  = ScreenAdapter.getInstance().scaleWidth(272);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            } else {
                params.height = height;
            }
            itemView.setLayoutParams(params);
            return new MiniViewHolder(itemView);
        }

        @Override public void onRecycleHolder(BaseAdapter2.ItemHolder holder) {}

        @Override
        public void onBindHolder(BaseAdapter2.ItemHolder holder, Object item) {
            if (item == null || holder == null) return;
            EpisodeInfo episode = (EpisodeInfo) item;
            MiniViewHolder vh = (MiniViewHolder) holder;

            // The playing icon drawable is loaded on every bind; its visibility is set further
            // down.
            ImageLoader.loadImage(MiniDetailAdapter.getContext(MiniDetailAdapter.this),
                    R.drawable.playing_mini, vh.playingIcon);

            String imageUrl = episode.getCover();
            ImageLoadConfig cfg = ImageLoadConfig.create();
            // The same default drawable serves while loading and on failure; the cover is
            // center-cropped and then given rounded top corners of radius 12.
            cfg.setPlaceholder(R.drawable.bg_mini_item_default);
            cfg.setError(Integer.valueOf(R.drawable.bg_mini_item_default));
            cfg.setTransform(
                    new CenterCrop(),
                    new RoundedTransform(12f, 0, RoundedTransform.Corner.TOP));
            GlideImageLoader.load(
                    MiniDetailAdapter.getContext(MiniDetailAdapter.this),
                    imageUrl, vh.poster, cfg);

            // The label number is the item's position plus one, so the first item reads as episode
            // 1.
            vh.nameText.setText(MiniDetailAdapter.getContext(MiniDetailAdapter.this)
                    .getString(R.string.episode_num, indexOfItem(item) + 1));

            // Compared with selectedIndex on every bind, so a recycled card never keeps another
            // episode's playing icon.
            if (indexOfItem(item) == readSelectedIndex(MiniDetailAdapter.this)) {
                vh.playingIcon.setVisibility(View.VISIBLE);
            } else {
                vh.playingIcon.setVisibility(View.GONE);
            }
            // Reapplies the current hidden flag; through updateTop this also writes the same value
            // back.
            applyTop(MiniDetailAdapter.this, vh, isHidden(MiniDetailAdapter.this));
        }
    }

    public class MiniViewHolder extends BaseAdapter2.ItemHolder {
        public FrameLayout frameContent;
        public ImageView   poster;
        public TextView    nameText;
        public ImageView   playingIcon;
        public View        topView;

        public MiniViewHolder(View itemView) {
            super(itemView);
            frameContent = (FrameLayout) itemView.findViewById(R.id.frame_content);
            poster       = (ImageView)   itemView.findViewById(R.id.iv_small_theater_poster);
            nameText     = (TextView)    itemView.findViewById(R.id.tv_small_theater_name);
            playingIcon  = (ImageView)   itemView.findViewById(R.id.iv_playing);
            topView      = itemView.findViewById(R.id.view_top);
        }
    }
}
