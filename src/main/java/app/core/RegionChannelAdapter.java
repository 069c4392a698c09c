/*
 * Fixed-size grid cards for channels, where each list entry is a Channel or a ContentChannel that
 * wraps one. Binding sets the name, a rounded poster loaded by Glide, a favorite star and the list
 * position as a view tag. A click reads that tag back and starts LiveVideoActivity for the
 * channel's id. A long click toggles the channel in FavoriteChannels and updates the star and tip
 * text in place. A key listener consumes key-down events that arrive within 120 ms of the last one
 * it let through.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.newlive.entity.ContentChannel;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.view.ImgConstraintLayout;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a mixed list of Channel and ContentChannel items. Clicks and bindItem both
 * unwrap a ContentChannel to its Channel.
 */
public class RegionChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional source of a label. When it is set and returns non-null, the label is sent with the
     * launch intent as BUNDLE_KEY_IDENTIFIER.
     */
    public TitleProvider identifierProvider;
    public final List<Object> items = new ArrayList<>();
    public int itemWidth;
    public int itemHeight;
    /**
     * Time of the last key-down that was let through, used by itemKeyListener.
     */
    public long lastClickTime = 0L;

    public View.OnClickListener itemClickListener = null;
    public View.OnKeyListener itemKeyListener = null;
    public View.OnLongClickListener itemLongClickListener = null;

    public RegionChannelAdapter() {
        initSizes();
        initListeners();
    }

    public void initSizes() {
        // Card size in design units, 480 by 320, converted by ScreenAdapter once per adapter.
        itemWidth = ScreenAdapter.getInstance().scale(480);
        itemHeight = ScreenAdapter.getInstance().scale(320);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(getLayoutId(), parent, false);
        // After scaling, the width and height are overwritten, so every card takes the fixed item
        // size whatever the layout declares.
        ScreenAdapter.getInstance().scaleView(view);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        } else {
            lp.width = itemWidth;
            lp.height = itemHeight;
        }
        view.setLayoutParams(lp);

        return new ChannelViewHolder(view);
    }

    /**
     * Items are cleared in every case, and the change notification is sent in every case.
     */
    public void setDatas(List<?> list) {
        items.clear();
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void initListeners() {
        itemClickListener = v -> {
            // The position comes from the tag set in bindClickTags. A missing tag or a position
            // outside the current list, for example after setDatas shrank it, is ignored.
            Object tag = v.getTag(R.id.tag_data);
            if (tag instanceof Integer) {
                int pos = (Integer) tag;
                if (pos < 0 || pos >= items.size()) {
                    return;
                }
                Object item = items.get(pos);
                ChannelGroupOuterClass.Channel channel = null;
                if (item instanceof ChannelGroupOuterClass.Channel) {
                    channel = (ChannelGroupOuterClass.Channel) item;
                } else if (item instanceof ContentChannel) {
                    // A ContentChannel is unwrapped to its Channel. Other item types, or a null
                    // channel, start nothing.
                    channel = ((ContentChannel) item).getChannel();
                }
                if (channel != null) {
                    Bundle extras = buildBundle(channel.getId());
                    Intent intent = new Intent(v.getContext(), LiveVideoActivity.class);
                    if (identifierProvider != null) {
                        String label = identifierProvider.getLabel();
                        if (label != null) {
                            intent.putExtra("BUNDLE_KEY_IDENTIFIER", label);
                        }
                    }
                    intent.putExtras(extras);
                    v.getContext().startActivity(intent);
                }
            }
        };

        // The focus scaling listener is created but never attached to any view.
        new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ScaleHelper.scale(view, 1.1f);
                } else {
                    ScaleHelper.scale(view, 1.0f);
                }
            }
        };

        itemKeyListener = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long now = System.currentTimeMillis();
                // Key-downs are throttled to one per 120 ms. For presses at 0, 80 and 200 ms, the
                // 80 ms press is consumed. The 200 ms press passes, because only accepted presses
                // update lastClickTime.
                if (now - lastClickTime > 120) {
                    lastClickTime = now;
                    return false;
                }
                // Returning true consumes the key, so the view does not act on it.
                return true;
            }
            return false;
        };
    }

    public void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof ContentChannel) {
            item = ((ContentChannel) item).getChannel();
        }
        // A null channel, or a holder of another type, is left unbound.
        if (item instanceof ChannelGroupOuterClass.Channel && holder instanceof ChannelViewHolder) {
            ChannelViewHolder vh = (ChannelViewHolder) holder;
            ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) item;

            // The poster URL is looked up by channel id, not taken from the channel itself.
            String poster = ChannelDataLoader.getInstance().getLogoUrl(channel.getId());

            vh.nameView.setText(channel.getName());
            Glide.with(vh.posterView.getContext())
                    .load(poster)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(14))
                            .placeholder(R.drawable.bg_shape_default))
                    .into(vh.posterView);

            // The position tag and shared listeners go on the card root, which is the view the
            // click and key handlers receive.
            bindClickTags(vh.layoutRoot, position);

            boolean fav = isFavorite(channel);
            vh.starView.setVisibility(fav ? View.VISIBLE : View.GONE);

            // Installed after bindClickTags, so it replaces any long-click listener set there.
            vh.layoutRoot.setOnLongClickListener(v -> {
                // Favorite state is checked again at click time, because it may have changed since
                // the card was bound.
                boolean favored = isFavorite(channel);
                if (favored) {
                    FavoriteChannels.getInstance().remove(channel);
                } else {
                    FavoriteChannels.getInstance().add(channel);
                    ToastUtils.showBottomToast(v.getContext(), "已收藏 我的-收藏管理查看");
                }
                // The star and tip are updated for the new state, which is the inverse of favored.
                vh.starView.setVisibility(favored ? View.GONE : View.VISIBLE);
                vh.tipView.setText(favored ? "键收藏频道" : "键取消收藏频道");
                return true;
            });
        }
    }

    public void bindClickTags(View binding, int position) {
        binding.setTag(R.id.tag_data, position);
        if (itemClickListener != null) {
            binding.setOnClickListener(itemClickListener);
        }
        if (itemKeyListener != null) {
            binding.setOnKeyListener(itemKeyListener);
        }
        if (itemLongClickListener != null) {
            binding.setOnLongClickListener(itemLongClickListener);
        }
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView posterView;
        public final ImgConstraintLayout layoutRoot;
        public final ImageView starView;
        public final TextView tipView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            posterView = itemView.findViewById(R.id.iv_type_two_poster);
            layoutRoot = itemView.findViewById(R.id.layout_region);
            starView = itemView.findViewById(R.id.iv_type_one_star);
            tipView = itemView.findViewById(R.id.tip_right);
        }
    }

    public final Bundle buildBundle(String channelId) {
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(channelId)) {
            // An empty or null id produces an empty bundle with no channel id key.
            extras.putString("ad_channel_id", channelId);
        }
        return extras;
    }

    public final boolean isFavorite(ChannelGroupOuterClass.Channel target) {
        if (target == null) {
            return false;
        }
        List<ChannelGroupOuterClass.Channel> favList = FavoriteChannels.getInstance().getFavorites();
        boolean match = false;
        for (ChannelGroupOuterClass.Channel fav : favList) {
            if (fav != null) {
                // A match needs both name and id to be equal. TextUtils.equals treats two nulls as
                // equal, and null entries in the list are skipped.
                if (TextUtils.equals(fav.getName(), target.getName())
                        && TextUtils.equals(target.getId(), fav.getId())) {
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    public int getLayoutId() {
        // Layout inflated for every card. onCreateViewHolder expects it to contain the views that
        // ChannelViewHolder looks up.
        return R.layout.item_region;
    }
}
