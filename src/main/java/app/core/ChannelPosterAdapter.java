/*
 * Shows channels as poster tiles, each with the channel name, a rounded poster loaded with Glide,
 * a custom-channel tag and the title of the program now playing. The program title comes from
 * ProgramCache when it is already cached. Otherwise it comes from an asynchronous request, whose
 * result is applied only if the tile still shows the same channel. Focusing a tile enlarges it and
 * reveals the program line and the radar animation. Clicking a tile opens LiveVideoActivity with
 * the channel id in the extras.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.cyclerecommend.CustomRadarView;
import com.ralredor.tvcore.entity.ad.model.AdJump;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

/**
 * 频道海报adapter
 */
public class ChannelPosterAdapter extends BaseModule {

    @Override
    public BaseAdapter2 createItemFactory() {
        return new PosterItemFactory();
    }

    /**
     * Caches the tile's views, found once when the tile is created.
     */
    public static class PosterViewHolder extends BaseAdapter2.ItemHolder {
        private final TextView nameView;
        private final ImageView posterView;
        private final TextView programView;
        private final View tagView;
        private final LinearLayout bottomLayout;
        private final CustomRadarView radarView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            posterView = (ImageView) itemView.findViewById(R.id.iv_type_two_poster);
            radarView = (CustomRadarView) itemView.findViewById(R.id.radarView);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            programView = (TextView) itemView.findViewById(R.id.tv_program);
            tagView = itemView.findViewById(R.id.tv_type_onte_tag);
        }
    }

    public static class PosterItemFactory extends BaseAdapter2 {


        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_one_layout, parent, false);
            // Tiles are made focusable and clickable so that the focus and click listeners set at
            // bind time can fire.
            view.setFocusable(true);
            view.setClickable(true);
            ScreenAdapter.getInstance().adaptView(view);
            return new PosterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            // Items that are not a Channel, and holders of another type, are skipped and keep
            // their previous content.
            if (!(data instanceof ChannelGroupOuterClass.Channel)) {
                return;
            }
            if (!(holder instanceof PosterViewHolder)) {
                return;
            }
            // The application context is used for Glide and for program titles, so these requests
            // follow the application's lifetime rather than an activity's.
            final Context context = LiveApplication.getAppContextInstance();
            ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) data;
            PosterViewHolder viewHolder = (PosterViewHolder) holder;
            viewHolder.nameView.setText(channel.getName());
            String posterUrl = ChannelDataLoader.getInstance().getPosterUrl(channel.getId());
            viewHolder.nameView.setText(channel.getName());

            // Corners are rounded with a 14-pixel radius, and the placeholder drawable shows while
            // the poster loads.
            Glide.with(context).load(posterUrl).apply(new RequestOptions()
                    .transform(new RoundedCorners(14))
                    .placeholder(R.drawable.bg_shape_default))
                    .into(viewHolder.posterView);
            // The program line starts hidden and appears only on focus. Its tag carries the bound
            // channel id, which the asynchronous callback compares before writing, because a
            // reused tile may have been rebound to another channel in the meantime.
            viewHolder.programView.setVisibility(View.GONE);
            viewHolder.programView.setTag(channel.getId());
            viewHolder.tagView.setVisibility(ChannelUtils.isCustomChannelNew(channel, context) ? View.VISIBLE : View.GONE);
            Program program = ProgramCache.getInstance().getProgram(channel.getId());
            // A cached program fills the line at once, with either the title of what is playing or
            // the fixed no-program text when nothing is playing.
            if (program != null) {
                ProgramContent content = program.getPlayingProgramContent();
                if (content != null) {
                    viewHolder.programView.setText(content.getTitle(context));
                } else {
                    viewHolder.programView.setText("暂无节目");
                }
            } else {
                // Without a cached program the line is blanked and a request is made, and the
                // result lands only if the tag still matches this channel.
                viewHolder.programView.setText("");
                ProgramCache.ProgramCallback callback = new ProgramCache.ProgramCallback() {
                    @Override
                    public void onProgramLoaded(Program program) {
                        if (!TextUtils.equals(channel.getId(), (String) viewHolder.programView.getTag())) {
                            return;
                        }
                        // A missing program falls back to the channel's sub-name and then to the
                        // no-program text; a program with no playing content leaves the line
                        // blank.
                        if (program == null) {
                            if (TextUtils.isEmpty(channel.getSubName())) {
                                viewHolder.programView.setText("暂无节目");
                            } else {
                                viewHolder.programView.setText(channel.getSubName());
                            }
                        } else {
                            ProgramContent content = program.getPlayingProgramContent();
                            if (content != null) {
                                viewHolder.programView.setText(content.getTitle(context));
                            }
                        }
                    }

                };

                ProgramCache.getInstance().requestCurrentProgram(context, channel.getId(), callback);
            }
            // Listeners are set again on every bind, replacing those left from the tile's previous
            // channel.
            viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    // Gaining focus starts the radar, switches to the focus bottom background and
                    // dark text, scales the tile to 1.1 and turns on the name marquee. Losing
                    // focus undoes each of these and restores white text.
                    if (focus) {
                        viewHolder.radarView.start();
                        viewHolder.radarView.setVisibility(View.VISIBLE);
                        viewHolder.bottomLayout.setBackgroundResource(R.drawable.preview_bottom_bg_focus);
                        viewHolder.programView.setVisibility(View.VISIBLE);
                        viewHolder.nameView.setTextColor(view.getContext().getResources().getColor(R.color.color_3));
                        ScaleHelper.scaleView(viewHolder.itemView, 1.1f);
                        ViewAnimationUtils.setMarqueeEnabled(viewHolder.nameView, true);
                    } else {
                        viewHolder.radarView.stop();
                        ViewAnimationUtils.setMarqueeEnabled(viewHolder.nameView, false);
                        ScaleHelper.scaleView(viewHolder.itemView, 1.0f);
                        viewHolder.radarView.setVisibility(View.GONE);
                        viewHolder.programView.setVisibility(View.GONE);
                        viewHolder.nameView.setTextColor(view.getContext().getResources().getColor(R.color.white));
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                        viewHolder.bottomLayout.setBackgroundResource(R.drawable.preview_bottom_bg);
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // adJump is always null here, so the extras carry only the channel id plus any
                    // extras of a BasePushActivity host.
                    AdJump adJump = null;
                    Bundle bundle = buildExtras(view.getContext(), channel.getId(), adJump);
                    Intent intent = new Intent(view.getContext(), LiveVideoActivity.class);
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    view.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void onUnbindViewHolder(ItemHolder holder) {

        }

        /**
         * Starts from the host activity's intent extras when the context is a BasePushActivity. It
         * then adds the channel id under ad_channel_id and the jump under adjump, when each is
         * present. Returns null when neither source adds anything, which the caller checks before
         * putExtras. Errors while reading the host intent are printed and leave extras as they
         * were.
         */
        private Bundle buildExtras(Context context, String channelId, AdJump adJump) {
            Bundle extras = null;
            try {
                if (context instanceof BasePushActivity) {
                    Intent intent = ((BasePushActivity) context).getIntent();
                    if (intent != null) {
                        extras = intent.getExtras();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(channelId)) {
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putString("ad_channel_id", channelId);
            }
            if (adJump != null) {
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putSerializable("adjump", adJump);
            }
            return extras;
        }
    }
}
