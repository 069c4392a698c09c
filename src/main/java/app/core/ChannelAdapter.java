/*
 * Shows channels as fixed-size cards in a RecyclerView, each with a name and a logo loaded through
 * Glide, and opens LiveVideoActivity for a clicked channel. setDatas replaces the item list and
 * redraws it. onCreateViewHolder inflates a card and sizes it to the scaled 480x320. bindItem
 * fills Channel items and hooks the shared listeners onto the card's region layout, tagged with
 * its position. A click reads that tag back, gets a Channel directly or from a ContentChannel, and
 * starts the activity with the channel id and an optional label; focus scales the card, and a key
 * listener drops rapid key-downs.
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

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Card size in pixels, computed once in initSize; every view made by onCreateViewHolder is
     * forced to it, whatever the layout file says.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Raw list behind the adapter: setDatas fills it and both binding and clicks look positions up
     * in it. Only Channel entries get drawn, though clicks also accept ContentChannel.
     */
    public final List<Object> items = new ArrayList();
    /**
     * Time in milliseconds of the last key-down let through; one value serves the whole adapter,
     * so the throttle spans all cards rather than each card.
     */
    public long lastKeyTime = 0L;
    public View.OnClickListener clickListener = null;
    public View.OnFocusChangeListener focusListener = null;
    public View.OnKeyListener keyListener = null;
    public View.OnLongClickListener longClickListener = null;

    public ItemSelectListener itemSelectListener = null;
    /**
     * Optional; when it is set and its label is non-null, the label goes into the launch intent as
     * BUNDLE_KEY_IDENTIFIER.
     */
    public TitleProvider identifierProvider;


    public void initSize() {
        // Base card size is 480x320, scaled to the screen by ScreenAdapter.
        itemWidth = ScreenAdapter.getInstance().scaleSize(480);
        itemHeight = ScreenAdapter.getInstance().scaleSize(320);
    }


    /**
     * Passes position straight to the list, so a position outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    public Object getData(int position) {
        return items.get(position);
    }

    /**
     * Size and default listeners are built here, before any view exists, so later setters replace
     * the defaults only for views bound after the call.
     */
    public ChannelAdapter() {
        initSize();
        initListeners();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the parent supply layout params; the
        // null branch below covers a root that gets none.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        ScreenAdapter.getInstance().scaleView(itemView);
        // Runs after scaleView, so the fixed card size overrides any scaled width and height that
        // came from the layout.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        }else{
            params.width = itemWidth;
            params.height = itemHeight;
        }
        itemView.setLayoutParams(params);
        return new ItemViewHolder(itemView);
    }

    public void setDatas(List<?> datas) {
        items.clear();
        // A null or empty list clears items, notifies the view and returns.
        if (datas == null || datas.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(datas);
        notifyDataSetChanged();
    }


    public void initListeners() {

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position captured at bind time and items may have changed
                // since, so the range is checked again; a tag that is not an Integer is ignored.
                Object object = v.getTag(R.id.tag_data);
                if (object instanceof Integer) {
                    int position = (int) object;
                    if (position >= 0 && position < items.size()) {
                        Object data = items.get(position);
                        ChannelGroupOuterClass.Channel channel = null;
                        if (data instanceof ChannelGroupOuterClass.Channel) {
                            channel = (ChannelGroupOuterClass.Channel) data;
                        } else if (data instanceof ContentChannel) {
                            // Items of any other type, or a ContentChannel whose getChannel
                            // returns null, leave channel null, and the click then does nothing.
                            channel = ((ContentChannel) data).getChannel();
                        }
                        if (channel != null) {
                            Bundle bundle = buildBundle(channel.getId());
                            Intent intent = new Intent(v.getContext(), LiveVideoActivity.class);
                            if (identifierProvider != null) {
                                String identifier = identifierProvider.getLabel();
                                if (identifier != null) {
                                    intent.putExtra("BUNDLE_KEY_IDENTIFIER",
                                            identifier);
                                }
                            }
                            intent.putExtras(bundle);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            }

        };

        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // A focused card grows to 1.1 times its size, and losing focus returns it to 1.0.
                if (hasFocus) {
                    ScaleHelper.scaleView(v, 1.1f);
                } else {
                    ScaleHelper.scaleView(v, 1.0f);
                }
            }
        };

        // Swallows key-down events that arrive within 120 ms of the previous one.
        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is throttled. Example: downs at 1000, 1080 and 1130 ms; the second
                // is 80 ms after 1000, so it is consumed and lastKeyTime stays 1000; the third is
                // 130 ms after, so it passes and lastKeyTime becomes 1130. Returning false lets
                // the view's default handling, such as focus movement, run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long currentKeyTime = System.currentTimeMillis();
                    if (currentKeyTime - lastKeyTime > 120) {
                        lastKeyTime = currentKeyTime;
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        };

    }


    public void setIdentifierProvider(TitleProvider identifierProvider) {
        this.identifierProvider = identifierProvider;
    }


    /**
     * Layout for each card; it must contain tv_name, iv_type_two_poster and layout_region, which
     * ItemViewHolder looks up.
     */
    public int getLayoutId() {
        return R.layout.item_region;
    }


    /**
     * Items that are not Channel, and holders that are not ItemViewHolder, are left as they are,
     * with no text, image or listeners set.
     */
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

        Object data = items.get(position);
        if (data instanceof ChannelGroupOuterClass.Channel) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) data;
                // The logo URL comes from ChannelDataLoader by channel id; Glide shows the default
                // shape while it loads and rounds the corners by 14 pixels.
                String logoUrl = ChannelDataLoader.getInstance().getLogoUrl(channel.getId());
                itemViewHolder.nameView.setText(channel.getName());
                Glide.with(itemViewHolder.posterView
                                .getContext())
                        .load(logoUrl)
                        .apply(new RequestOptions()
                                .transform(new RoundedCorners(14))
                                .placeholder(R.drawable.bg_shape_default))
                        .into(itemViewHolder.posterView);
                // Listeners go on the region layout, the item's root, so clicks and focus are
                // handled there and its list position can be read from it.
                applyListeners(itemViewHolder.regionLayout, position);
            }
        }

    }

    /**
     * Stores position as an Integer tag for the click listener to read back. Null listeners are
     * skipped, so the view keeps any listener it already had.
     */
    public void applyListeners(View view, int position) {
        view.setTag(R.id.tag_data, position);

        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        if (focusListener != null) {
            view.setOnFocusChangeListener(focusListener);
        }
        if (keyListener != null) {
            view.setOnKeyListener(keyListener);
        }
        if (longClickListener != null) {
            view.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * These setters only store the listener; it reaches a card the next time applyListeners runs
     * for it during binding.
     */
    public void setFocusListener(View.OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setKeyListener(View.OnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }


    /**
     * A null or empty id gives an empty bundle, so LiveVideoActivity gets no ad_channel_id extra.
     */
    public final Bundle buildBundle(String channelId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(channelId)) {
            bundle.putString("ad_channel_id", channelId);
        }
        return bundle;
    }


    /**
     * Looks up the three card views once per created view, so binding does not search the view
     * tree again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView posterView;
        public final ImgConstraintLayout regionLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            posterView = itemView.findViewById(R.id.iv_type_two_poster);
            regionLayout = itemView.findViewById(R.id.layout_region);
        }

    }


    public interface ItemSelectListener {

        void onSelected(View itemView);
    }
}
