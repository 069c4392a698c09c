/*
 * Extends ChannelAdapter to show channel rows in three looks: a text heading, a large poster tile
 * and a small poster tile. getItemViewType chooses the look for each item, and onCreateViewHolder
 * inflates and sizes the matching view. initSize must run before any tile is created, because
 * onCreateViewHolder overwrites the tile layout params with the sizes it stores. bindItem sends
 * each holder to its bind method, which fills the name, poster, favorite star and current program,
 * wires focus and long-press listeners, and ends with applyListeners. Favorite state is read from
 * and written to the shared FavoriteChannels singleton, and program titles come from ProgramCache,
 * either at once or through an asynchronous callback.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.newlive.entity.ContentChannel;
import com.ralredor.tvcore.cyclerecommend.CustomRadarView;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

public class ChannelListAdapter extends ChannelAdapter {

    /**
     * TYPE_ONE is the large tile, TYPE_TWO the small tile and TYPE_TXT a text-only heading row.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_TXT = 2;

    /**
     * Pixel size of large (TYPE_ONE) tiles, set by initSize; until it runs these stay 0, and
     * onCreateViewHolder would then give the tile zero width and height.
     */
    public int zeroWidth;

    public int zeroHeight;

    /**
     * Pixel size of small (TYPE_TWO) tiles, also set by initSize.
     */
    public int oneWidth;

    public int oneHeight;

    @Override
    public void initSize() {
        zeroWidth = ScreenAdapter.getInstance().scaleWidth(840);
        zeroHeight = ScreenAdapter.getInstance().scaleHeight(472);
        oneWidth = ScreenAdapter.getInstance().scaleWidth(396);
        oneHeight = ScreenAdapter.getInstance().scaleHeight(222);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof ContentChannel) {
            ContentChannel channel = (ContentChannel) item;
            if (!TextUtils.isEmpty(channel.getName())) {
                return TYPE_TXT;
            } else if (channel.isLarge()) {
                return TYPE_ONE;
            } else {
                return TYPE_TWO;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Small tiles inflate item_type_one_layout and are scaled by ScreenAdapter, then their
        // width and height are replaced with oneWidth and oneHeight, overriding whatever the XML
        // or the scaling set; a new LayoutParams is built only when the inflated root has none.
        if (viewType == TYPE_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_one_layout, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(oneWidth, oneHeight);
            } else {
                lp.width = oneWidth;
                lp.height = oneHeight;
            }
            view.setLayoutParams(lp);
            return new TypeTwoHolder(view);
        }

        if (viewType == TYPE_ONE) {
            // Large tile: scaled like the small one, then its size is forced to zeroWidth x
            // zeroHeight.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_zero_layout, parent, false);
            ScreenAdapter.getInstance().scaleView(view);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(zeroWidth, zeroHeight);
            } else {
                lp.width = zeroWidth;
                lp.height = zeroHeight;
            }
            view.setLayoutParams(lp);
            return new TypeOneHolder(view);
        }
        // Text headings keep the size their layout gives after scaling; no fixed size is forced on
        // them.
        if (viewType == TYPE_TXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_txt, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            return new TextHolder(view);
        }

        // Any other view type is created by ChannelAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Removes every item and redraws the whole list; notifyDataSetChanged fits here because every
     * position changes at once.
     */
    public void clearChannels() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeOneHolder) {
            bindTypeOne((TypeOneHolder) holder, position);
        } else if (holder instanceof TypeTwoHolder) {
            bindTypeTwo((TypeTwoHolder) holder, position);
        } else if (holder instanceof TextHolder) {
            bindTextHolder((TextHolder) holder, position);
        } else {
            super.bindItem(holder, position);
        }
    }

    // 判断频道是否已收藏
    public final boolean isFavorite(ChannelGroupOuterClass.Channel channel) {
        // A null channel is reported as not a favorite.
        if (channel == null) {
            return false;
        }

        // Linear scan of the FavoriteChannels list, skipping null entries; a match needs both name
        // and id equal, and TextUtils.equals treats two nulls as equal, so two channels with null
        // name and null id match.
        for (ChannelGroupOuterClass.Channel item : FavoriteChannels.getInstance().getChannels()) {
            if (item != null) {
                if (TextUtils.equals(item.getName(), channel.getName()) &&
                        TextUtils.equals(channel.getId(), item.getId())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Fills a large tile from the ContentChannel at position. Items that are not ContentChannel,
     * or that carry no channel, reach only applyListeners, so a recycled holder keeps the texts
     * and images from its previous bind.
     */
    public final void bindTypeOne(TypeOneHolder holder, int position) {
        if (holder == null) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof ContentChannel) {
            ContentChannel contentChannel = (ContentChannel) item;
            if (contentChannel.getChannel() != null) {
                final ChannelGroupOuterClass.Channel channel = contentChannel.getChannel();
                // The poster URL is looked up by channel id in ChannelDataLoader, not read from
                // the channel itself.
                final String posterUrl = ChannelDataLoader.getInstance().getPosterUrl(channel.getId());
                final Context context = TypeOneHolder.getContentView(holder).getContext();

                TypeOneHolder.getNameView(holder).setText(channel.getName());
                // The channel id is stored on the program view so the asynchronous callback below
                // can tell whether this holder still shows the same channel after being recycled.
                TypeOneHolder.getProgramView(holder).setTag(R.id.tag_data, channel.getId());


                // Glide loads the poster with 14-pixel rounded corners and shows bg_shape_default
                // until the image arrives.
                Glide.with(context)
                        .load(posterUrl)
                        .apply(new RequestOptions()
                                .transform(new RoundedCorners(14))
                                .placeholder(R.drawable.bg_shape_default)
                        )
                        .into(TypeOneHolder.getPosterView(holder));

                // The program text and the tip start hidden; the focus listener shows them.
                TypeOneHolder.getProgramView(holder).setVisibility(View.GONE);
                TypeOneHolder.getTipLayout(holder).setVisibility(View.GONE);
                // The tip wording follows the current favorite state, and the long-press handler
                // switches it.
                TypeOneHolder.getTipRightView(holder).setText(isFavorite(channel) ? "键取消收藏频道" : "键收藏频道");

                boolean star = isFavorite(channel);
                TypeOneHolder.getStarView(holder).setVisibility(star ? View.VISIBLE : View.GONE);
                // The tag view is shown only when ChannelUtils.isCustomChannelNew returns true for
                // this channel.
                TypeOneHolder.getTagView(holder).setVisibility(ChannelUtils.isCustomChannelNew(channel, context) ? View.VISIBLE : View.GONE);

                // A cached Program gives the text at once: the title of the playing content, or
                // the no-program text when nothing is playing. Without a cached Program the text
                // is cleared and ProgramCache is asked to load one.
                Program program = ProgramCache.getInstance().getProgram(channel.getId());
                if (program != null) {
                    ProgramContent content = program.getPlayingProgramContent();
                    if (content != null) {
                        TypeOneHolder.getProgramView(holder).setText(content.getTitle(context));
                    } else {
                        TypeOneHolder.getProgramView(holder).setText("暂无节目");
                    }
                } else {
                    TypeOneHolder.getProgramView(holder).setText("");
                    ProgramCache.ProgramCallback test = new ProgramCache.ProgramCallback() {
                        @Override
                        public void onProgramLoaded(Program program) {
                            // Ignores the result when the holder has since been bound to another
                            // channel, whose id is now in the tag.
                            if (!channel.getId().equals(TypeOneHolder.getProgramView(holder).getTag(R.id.tag_data))) {
                                return;
                            }
                            // A null program falls back to the channel's subName, or to the
                            // no-program text when subName is empty; a loaded program with nothing
                            // playing leaves the text empty, as cleared above.
                            if (program == null) {
                                if (TextUtils.isEmpty(channel.getSubName())) {
                                    TypeOneHolder.getProgramView(holder).setText("暂无节目");
                                } else {
                                    TypeOneHolder.getProgramView(holder).setText(channel.getSubName());
                                }
                            } else {
                                ProgramContent content = program.getPlayingProgramContent();
                                if (content != null) {
                                    TypeOneHolder.getProgramView(holder).setText(content.getTitle(context));
                                }
                            }
                        }
                    };

                    ProgramCache.getInstance().requestCurrentProgram(context, channel.getId(), test);
                }

                // Focus drives the tile's look: marquee on name and program, the radar animation,
                // the focused bottom background, visible program text, the name colour, and a 1.05
                // scale with bringToFront so the enlarged tile draws over its neighbours. Losing
                // focus reverses each of these.
                TypeOneHolder.getContentView(holder).setOnFocusChangeListener((v, hasFocus) -> {

                    ViewAnimationUtils.setMarqueeEnabled(TypeOneHolder.getNameView(holder), hasFocus);
                    ViewAnimationUtils.setMarqueeEnabled(TypeOneHolder.getProgramView(holder), hasFocus);

                    // This sets the tip only for now: on focus gain, the position check further
                    // down runs last and decides the tip's final visibility.
                    if (isFavorite(channel) && hasFocus) {
                        TypeOneHolder.getTipLayout(holder).setVisibility(View.VISIBLE);
                    } else {
                        TypeOneHolder.getTipLayout(holder).setVisibility(View.GONE);
                    }

                    if (hasFocus) {
                        TypeOneHolder.getRadarView(holder).start();
                        TypeOneHolder.getRadarView(holder).setVisibility(View.VISIBLE);
                        TypeOneHolder.getBottomLayout(holder).setBackgroundResource(R.drawable.preview_bottom_bg_focus);
                        TypeOneHolder.getProgramView(holder).setVisibility(View.VISIBLE);
                        TypeOneHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.color_3));
                        ScaleHelper.scale(TypeOneHolder.getContentView(holder), 1.05f);
                        TypeOneHolder.getContentView(holder).bringToFront();
                        if (itemSelectListener != null) {
                            // itemSelectListener hears of every tile that gains focus.
                            itemSelectListener.onSelected(v);
                        }
                        // 仅第一个位置聚焦时显示提示
                        if (position == 0) {
                            TypeOneHolder.getTipLayout(holder).setVisibility(View.VISIBLE);
                        } else {
                            TypeOneHolder.getTipLayout(holder).setVisibility(View.GONE);
                        }

                    } else {

                        TypeOneHolder.getRadarView(holder).stop();
                        TypeOneHolder.getRadarView(holder).setVisibility(View.GONE);
                        TypeOneHolder.getProgramView(holder).setVisibility(View.GONE);
                        TypeOneHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.white));
                        TypeOneHolder.getNameView(holder).setVisibility(
                                View.VISIBLE);
                        TypeOneHolder.getBottomLayout(holder).setBackgroundResource(R.drawable.preview_bottom_bg);

                        ScaleHelper.scale(TypeOneHolder.getContentView(holder), 1.0f);


                    }
                });

                // Toggles the favorite. The state is read before the change, so when isExists is
                // true the channel is removed, the star hidden and the tip switched to the add
                // wording; when false the channel is added, a toast is shown, the star appears and
                // the tip switches to the remove wording. Returning true consumes the long press,
                // so no click follows it.
                TypeOneHolder.getContentView(holder).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        boolean isExists = isFavorite(channel);
                        if (isExists) {
                            FavoriteChannels.getInstance().removeChannel(channel);
                        } else {
                            FavoriteChannels.getInstance().addChannel(channel);
                            ToastUtils.showCenterToast(view.getContext(), "已收藏 我的-收藏管理查看");
                        }

                        TypeOneHolder.getStarView(holder).setVisibility(isExists ? View.GONE : View.VISIBLE);
                        TypeOneHolder.getTipRightView(holder).setText(isExists ? "键收藏频道" : "键取消收藏频道");

                        return true;
                    }
                });
            }
        }
        // Runs on every call that passes the null check, including items that are not
        // ContentChannel, so the click and key listeners always carry the current position.
        applyListeners(TypeOneHolder.getContentView(holder), position);
    }

    /**
     * Same flow as bindTypeOne for small tiles, without tip views. On focus the tile scales to 1.1
     * instead of 1.05, is not brought to front, and only the name gets the marquee.
     */
    public final void bindTypeTwo(TypeTwoHolder holder, int position) {
        if (holder == null) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof ContentChannel) {
            ContentChannel contentChannel = (ContentChannel) item;
            if (contentChannel.getChannel() != null) {
                final ChannelGroupOuterClass.Channel channel = contentChannel.getChannel();
                final String posterUrl = ChannelDataLoader.getInstance().getPosterUrl(channel.getId());
                final Context context = TypeTwoHolder.getContentView(holder).getContext();

                TypeTwoHolder.getNameView(holder).setText(channel.getName());
                TypeTwoHolder.getProgramView(holder).setTag(R.id.tag_data, channel.getId());

                Glide.with(context)
                        .load(posterUrl)
                        .apply(new RequestOptions()
                                .transform(new RoundedCorners(14))
                                .placeholder(R.drawable.bg_shape_default)
                        )
                        .into(TypeTwoHolder.getPosterView(holder));

                TypeTwoHolder.getProgramView(holder).setVisibility(View.GONE);

                boolean star = isFavorite(channel);
                TypeTwoHolder.getStarView(holder).setVisibility(star ? View.VISIBLE : View.GONE);
                TypeTwoHolder.getTagView(holder).setVisibility(ChannelUtils.isCustomChannelNew(channel, context) ? View.VISIBLE : View.GONE);

                Program program = ProgramCache.getInstance().getProgram(channel.getId());
                if (program != null) {
                    ProgramContent content = program.getPlayingProgramContent();
                    if (content != null) {
                        TypeTwoHolder.getProgramView(holder).setText(content.getTitle(context));
                    } else {
                        TypeTwoHolder.getProgramView(holder).setText("暂无节目");
                    }
                } else {
                    TypeTwoHolder.getProgramView(holder).setText("");
                    ProgramCache.ProgramCallback test = new ProgramCache.ProgramCallback() {
                        @Override
                        public void onProgramLoaded(Program program) {
                            // Same recycling check as in bindTypeOne, against the id stored on the
                            // program view.
                            if (!channel.getId().equals(TypeTwoHolder.getProgramView(holder).getTag(R.id.tag_data))) {
                                return;
                            }
                            if (program == null) {
                                if(TextUtils.isEmpty(channel.getSubName())){
                                    TypeTwoHolder.getProgramView(holder).setText("暂无节目");
                                }else {
                                    TypeTwoHolder.getProgramView(holder).setText(channel.getSubName());
                                }
                            } else {
                                ProgramContent content = program.getPlayingProgramContent();
                                if (content != null) {
                                    TypeTwoHolder.getProgramView(holder).setText(content.getTitle(context));
                                }
                            }
                        }
                    };

                    ProgramCache.getInstance().requestCurrentProgram(context, channel.getId(), test);
                }

                TypeTwoHolder.getContentView(holder).setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        TypeTwoHolder.getRadarView(holder).start();
                        TypeTwoHolder.getRadarView(holder).setVisibility(View.VISIBLE);
                        TypeTwoHolder.getBottomLayout(holder).setBackgroundResource(R.drawable.preview_bottom_bg_focus);
                        TypeTwoHolder.getProgramView(holder).setVisibility(View.VISIBLE);
                        TypeTwoHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.color_3));
                        ScaleHelper.scale(TypeTwoHolder.getContentView(holder), 1.1f);
                        ViewAnimationUtils.setMarqueeEnabled(TypeTwoHolder.getNameView(holder), true);
                        if (itemSelectListener != null) {
                            itemSelectListener.onSelected(v);
                        }
                    } else {
                        TypeTwoHolder.getRadarView(holder).stop();
                        ViewAnimationUtils.setMarqueeEnabled(TypeTwoHolder.getNameView(holder), false);
                        ScaleHelper.scale(TypeTwoHolder.getContentView(holder), 1.0f);

                        TypeTwoHolder.getRadarView(holder).setVisibility(View.GONE);
                        TypeTwoHolder.getProgramView(holder).setVisibility(View.GONE);

                        TypeTwoHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.white));

                        TypeTwoHolder.getNameView(holder).setVisibility(
                                View.VISIBLE);
                        TypeTwoHolder.getBottomLayout(holder).setBackgroundResource(R.drawable.preview_bottom_bg);

                    }
                });

                // Toggles the favorite and the star as in bindTypeOne; this layout has no tip text
                // to update.
                TypeTwoHolder.getContentView(holder).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        boolean isExists = isFavorite(channel);
                        if (isExists) {
                            FavoriteChannels.getInstance().removeChannel(channel);
                        } else {
                            FavoriteChannels.getInstance().addChannel(channel);
                            ToastUtils.showCenterToast(view.getContext(), "已收藏 我的-收藏管理查看");
                        }

                        TypeTwoHolder.getStarView(holder).setVisibility(isExists ? View.GONE : View.VISIBLE);
                        return true;
                    }
                });
            }
        }
        applyListeners(TypeTwoHolder.getContentView(holder), position);
    }

    /**
     * Looks up the child views of a large tile once, when the holder is created, so binding does
     * not repeat findViewById. The static getters take a holder and return its fields.
     */
    public static class TypeOneHolder extends RecyclerView.ViewHolder {
        public final View contentView;
        public final ImageView posterView;
        public final View tipLayout;
        public final TextView tipRightView;
        public final ImageView starView;
        public final CustomRadarView radarView;
        public final LinearLayout bottomLayout;
        public final TextView nameView;
        public final TextView programView;
        public final View tagView;

        public TypeOneHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.fl_content);

            posterView = itemView.findViewById(R.id.iv_type_one_poster);
            tipLayout = itemView.findViewById(R.id.tip_layout);
            nameView = itemView.findViewById(R.id.tv_name);
            programView = itemView.findViewById(R.id.tv_program);
            tagView = itemView.findViewById(R.id.tv_type_onte_tag);

            starView = itemView.findViewById(R.id.iv_type_one_star);
            radarView = itemView.findViewById(R.id.radarView);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);

            tipRightView = itemView.findViewById(R.id.tip_right);
        }

        public static View getContentView(TypeOneHolder holder) {
            return holder.contentView;
        }

        public static ImageView getPosterView(TypeOneHolder holder) {
            return holder.posterView;
        }

        public static TextView getNameView(TypeOneHolder holder) {
            return holder.nameView;
        }

        public static TextView getProgramView(TypeOneHolder holder) {
            return holder.programView;
        }

        public static View getTagView(TypeOneHolder holder) {
            return holder.tagView;
        }

        public static ImageView getStarView(TypeOneHolder holder) {
            return holder.starView;
        }

        public static LinearLayout getBottomLayout(TypeOneHolder holder) {
            return holder.bottomLayout;
        }

        public static CustomRadarView getRadarView(TypeOneHolder holder) {
            return holder.radarView;
        }

        public static TextView getTipRightView(TypeOneHolder holder) {
            return holder.tipRightView;
        }

        public static View getTipLayout(TypeOneHolder holder) {
            return holder.tipLayout;
        }
    }

    /**
     * Same lookup for small tiles. The poster id differs, but the star, tag, radar and bottom ids
     * are the same as in the large layout, and there are no tip views.
     */
    public static class TypeTwoHolder extends RecyclerView.ViewHolder {

        public final View contentView;
        public final ImageView posterView;
        public final CustomRadarView radarView;
        public final LinearLayout bottomLayout;
        public final ImageView starView;
        public final TextView nameView;
        public final TextView programView;
        public final View tagView;

        public TypeTwoHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.fl_content);
            nameView = itemView.findViewById(R.id.tv_name);
            posterView = itemView.findViewById(R.id.iv_type_two_poster);
            programView = itemView.findViewById(R.id.tv_program);
            tagView = itemView.findViewById(R.id.tv_type_onte_tag);

            starView = itemView.findViewById(R.id.iv_type_one_star);
            radarView = itemView.findViewById(R.id.radarView);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
        }

        public static View getTagView(TypeTwoHolder holder) {
            return holder.tagView;
        }

        public static TextView getNameView(TypeTwoHolder holder) {
            return holder.nameView;
        }

        public static ImageView getPosterView(TypeTwoHolder holder) {
            return holder.posterView;
        }

        public static TextView getProgramView(TypeTwoHolder holder) {
            return holder.programView;
        }

        public static ImageView getStarView(TypeTwoHolder holder) {
            return holder.starView;
        }

        public static CustomRadarView getRadarView(TypeTwoHolder holder) {
            return holder.radarView;
        }

        public static LinearLayout getBottomLayout(TypeTwoHolder holder) {
            return holder.bottomLayout;
        }

        public static View getContentView(TypeTwoHolder holder) {
            return holder.contentView;
        }
    }

    /**
     * Writes the ContentChannel's name into the heading; a non-empty name is what made
     * getItemViewType pick TYPE_TXT. The item is fetched before the null check, so position must
     * be a valid index even when holder is null.
     */
    public final void bindTextHolder(TextHolder holder, int position) {
        Object item = items.get(position);
        if (holder == null || !(item instanceof ContentChannel)) {
            return;
        }
        TextHolder.getTextView(holder).setText(((ContentChannel) item).getName());
    }

    /**
     * Holds the single text view of a heading row.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content_txt);
        }

        public static TextView getTextView(TextHolder holder) {
            return holder.textView;
        }
    }

    @Override
    public void applyListeners(View view, int position) {
        view.setTag(R.id.tag_data, position);
        if (clickListener != null)
            view.setOnClickListener(clickListener);
        if (keyListener != null)
            view.setOnKeyListener(keyListener);
    }
}
