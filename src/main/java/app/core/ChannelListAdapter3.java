/*
 * Builds the rows of a channel menu list, where each item is either a HotChannel or a plain
 * Channel and is shown by one of three row adapters chosen by ChannelViewTypeFactory: a
 * show/hide-offline toggle row, an event or login function row, or an ordinary channel row. The
 * adapter holds display state that the row adapters read while binding: the current group, the
 * focus position, scaled sizes, focus colors and an alpha table. After binding, updateItemState
 * restyles a channel row for its selection, focus and highlight, and refreshAlphas with
 * updateItemAlpha fades rows by their distance from focusPosition. Program titles come from
 * ProgramCache. When no program is cached, a callback fills the title later, after checking that
 * the holder still shows the same channel.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.BaseAdapter2.ItemHolder;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RhythmView;
import com.xiaojing.tv.R;

import java.util.HashMap;

public class ChannelListAdapter3 extends CompositeAdapter {

    /**
     * Alpha of a row one step from the focused row, and the value that the non-touch falloff
     * subtracts from for rows further away.
     */
    private static final float NORMAL_ALPHA = 0.85f;

    public Context context;

    public ChannelGroupOuterClass.ChannelGroup group;

    /**
     * Minus one means no row is focused, and updateItemAlpha then returns without changing any
     * row; setFocusPosition only stores the value and redraws nothing.
     */
    public int focusPosition = -1;

    /**
     * The scaled p_330 dimension, given to every channel row's name view as its maximum width when
     * the holder is created.
     */
    public int maxNameWidth;

    /**
     * Animated onto the name view by updateItemState only when a row is selected and highlighted
     * but takes the non-focused branch.
     */
    public int focusTextColor;

    /**
     * Counterpart of focusTextColor for the program line, applied in the same
     * selected-and-highlighted case.
     */
    public int focusSubTextColor;

    /**
     * Applied in pixels to the name view of a selected row; normalTextSize is used for every other
     * row.
     */
    public float focusTextSize;

    public float normalTextSize;

    /**
     * Forced as the layout height on every row view that any of the three row adapters creates, so
     * all row kinds share one height.
     */
    public int itemHeight;

    /**
     * Alpha per distance from the focused row, indexed 0 to 8: index 0 is the focused row itself,
     * and updateItemAlpha may index it by the distance or by twice the distance.
     */
    public float[] alphaSteps = new float[9];

    /**
     * Alpha for any row whose index would fall past the end of alphaSteps. On non-touch devices it
     * is 0, so such rows are fully transparent.
     */
    public float edgeAlpha;

    /**
     * Filled by the factory with the latest adapter it built for each kind: "0" for a channel
     * item, "1" for the toggle and "2" for a function row. A later create of the same kind
     * replaces the earlier entry, and the null-viewType path records nothing.
     */
    public HashMap<String, BaseAdapter2> typeAdapters = new HashMap<>();

    public ChannelListAdapter3(Context context) {
        this.context = context;
        // The focused row always stays fully opaque.
        alphaSteps[0] = 1;
        alphaSteps[1] = NORMAL_ALPHA;
        // On touch devices every other row keeps 0.85 and edgeAlpha is also 0.85, so no row fades.
        // Otherwise each step removes 0.07: [2]=0.78, [3]=0.71 … [8]=0.85−7×0.07=0.36, and rows
        // beyond that get 0.
        if (DeviceInfo3.getInstance(context).hasTouchFlag()) {
            for (int i = 2; i < alphaSteps.length; i++) {
                alphaSteps[i] = NORMAL_ALPHA;
            }
            edgeAlpha = NORMAL_ALPHA;
        } else {
            for (int i = 2; i < alphaSteps.length; i++) {
                alphaSteps[i] = NORMAL_ALPHA - (i - 1) * 0.07f;
            }
            edgeAlpha = 0;
        }
        focusTextColor = this.context.getResources().getColor(R.color.menu_text_select);
        focusSubTextColor = this.context.getResources().getColor(R.color.menu_sub_title_select);
        // Dimensions are read as floats and truncated to int before scaleDp; the two text sizes go
        // through scaleText and stay floats.
        maxNameWidth =
                ScreenAdapter.getInstance()
                        .scaleDp((int) this.context.getResources().getDimension(R.dimen.p_330));
        normalTextSize = ScreenAdapter.getInstance().scaleText(this.context.getResources().getDimension(R.dimen.p_40));
        focusTextSize = ScreenAdapter.getInstance().scaleText(this.context.getResources().getDimension(R.dimen.p_42));
        itemHeight =
                ScreenAdapter.getInstance()
                        .scaleDp((int) this.context.getResources().getDimension(R.dimen.p_115));
    }

    @Override
    public RendererFactory createWrappedAdapter() {
        // Each call returns a new factory, and every factory writes into this adapter's shared
        // typeAdapters map.
        return new ChannelViewTypeFactory();
    }

    public class ChannelViewTypeFactory extends RendererFactory {
        @Override
        public BaseAdapter2 create(Object viewType) {
            BaseAdapter2 adapter;
            // A null view type yields a plain channel-item adapter and skips the typeAdapters
            // bookkeeping.
            if (viewType == null) {
                adapter = new ChannelItemAdapter();
                return adapter;
            }

            // The view type object is resolved like an item, so a HotChannel is unwrapped to its
            // Channel before the checks below.
            ChannelGroupOuterClass.Channel channel = channelOf(ChannelListAdapter3.this, viewType);
            // The toggle number is tested first, so a toggle row becomes a toggle even if it would
            // also pass the event or login checks.
            if (channel.getNum() == FavoriteChannels.NUM_TOGGLE) {
                adapter = new InvalidToggleAdapter();
                typeAdapters.put("1", adapter);
            } else if (ChannelUtils.isEventChannel(channel) || ChannelUtils.isLoginChannel(channel)) {
                adapter = new ChannelFunctionAdapter();
                typeAdapters.put("2", adapter);
            } else {
                adapter = new ChannelItemAdapter();
                typeAdapters.put("0", adapter);
            }
            return adapter;
        }
    }

    /**
     * Binds the icon and the tip text of event and login rows; a channel that is neither keeps
     * whatever the views already show.
     */
    public class ChannelFunctionAdapter extends BaseAdapter2 {
        @Override
        public void bindViewHolder(ItemHolder holder, Object data) {
            if (holder == null || data == null) {
                return;
            }
            FunctionViewHolder holder1 = (FunctionViewHolder) holder;
            ChannelGroupOuterClass.Channel channel = channelOf(ChannelListAdapter3.this, data);
            if (channel != null && ChannelUtils.isEventChannel(channel)) {
                holder1.iconView.setImageResource(R.drawable.selector_channel_function_ad);
                // The tip is the event configuration's menu title, or the bundled resource string
                // when that title is empty.
                holder1.tipView.setText(getCategoryTitle());
            } else if (channel != null && ChannelUtils.isLoginChannel(channel)) {
                holder1.iconView.setImageResource(R.drawable.selector_channel_function_lock);
                // The tip depends on the current group: no group gives the generic tip, then the
                // favorite, CCTV and WS checks are tried in that order, the first match wins, and
                // any other group falls back to the generic tip.
                if (group == null) {
                    holder1.tipView.setText(loginTip());
                } else if (CategoryUtils.isFavoriteCategory(group)) {
                    holder1.tipView.setText(favoriteLoginTip());
                } else if (CategoryUtils.isCctv(group)) {
                    holder1.tipView.setText(cctvLoginTip());
                } else if (CategoryUtils.isWs(group)) {
                    holder1.tipView.setText(wsLoginTip());
                } else {
                    holder1.tipView.setText(loginTip());
                }
            }
        }

        @Override
        public ItemHolder createViewHolder(ViewGroup parent) {
            View convertView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.channel_list_function_item, parent, false);
            ScreenAdapter.getInstance().scaleView(convertView);

            // If the inflated root carries no layout params, new ones spanning the parent's width
            // are made; either way the height becomes itemHeight.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            convertView.setLayoutParams(layoutParams);
            return new FunctionViewHolder(convertView);
        }

        @Override
        public void unbindViewHolder(ItemHolder holder) {}
    }

    /**
     * Binds ordinary channel rows, including hot-ranking entries, and ends any running text-color
     * animations when a row is unbound.
     */
    public class ChannelItemAdapter extends BaseAdapter2 {
        @Override
        public void bindViewHolder(ItemHolder holder, Object data) {
            if (holder == null || data == null) {
                return;
            }
            final Object item = data;
            final boolean isHot = item instanceof HotChannel;
            ChannelListAdapter3.this.getHeaderPosition(holder);

            final ChannelItemViewHolder holder1 = (ChannelItemViewHolder) holder;
            final ChannelGroupOuterClass.Channel channel = channelOf(ChannelListAdapter3.this, item);
            // The playing indicator is shown only on the row of the channel that LivePlayer is
            // playing now. getRhythmView inflates its stub on first use, while hiding goes through
            // hasRhythmView so a row that never played leaves the stub uninflated.
            if (LivePlayer.getCurrentChannel() != null
                    && LivePlayer.getCurrentChannel().equals(channel)) {
                holder1.getRhythmView().setVisibility(View.VISIBLE);
            } else if (holder1.hasRhythmView()) {
                holder1.getRhythmView().setVisibility(View.GONE);
            }

            // Holders are reused, so the red dot is cleared on every bind; only the private-album
            // branch below turns it back on.
            getRedDotView(holder1).setVisibility(View.GONE);
            final RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) holder1.nameView.getLayoutParams();
            // The name margin is reset to the scaled 130 on every bind; the discovery branch later
            // edits this same params object to 50 because the number view is hidden there.
            layoutParams.leftMargin = ScreenAdapter.getInstance().scaleDp(130);
            holder1.nameView.setLayoutParams(layoutParams);

            applyNameColor(channel, holder1);
            // These tags link the row view to its holder and channel; unbindViewHolder clears
            // both.
            ViewAnimationUtils.setViewHolderTag(holder1.itemView, holder1);
            ViewAnimationUtils.setItemTag(holder1.itemView, channel);

            // Hot rows hide the number, custom and corner-ad views and show the rank badge
            // instead, then return early, so nothing below this branch applies to them.
            if (isHot) {
                holder1.customView.setVisibility(View.GONE);
                holder1.numberView.setVisibility(View.GONE);
                holder1.adView.setVisibility(View.GONE);
                getHotRankBgView(holder1).setVisibility(View.VISIBLE);
                getHotRankView(holder1).setVisibility(View.VISIBLE);

                // The hot custom icon is loaded only when updateImportVisibility reports that it
                // has just made the view visible.
                if (updateImportVisibility(channel, getHotCustomView(holder1))) {
                    ImageLoader.loadImage(
                            getContext(ChannelListAdapter3.this),
                            R.drawable.ic_hot_custom,
                            getHotCustomView(holder1));
                }
                HotChannel hotChannel = (HotChannel) item;

                holder1.nameView.setText(channel.getName());
                // The number view gets the rank even though it is hidden in this branch.
                holder1.numberView.setText(
                        String.valueOf(hotChannel.getRank()));
                if (!TextUtils.isEmpty(hotChannel.getProgramName())) {
                    holder1.programView.setText(hotChannel.getProgramName());
                    holder1.programView.setVisibility(View.VISIBLE);
                } else {
                    holder1.programView.setVisibility(View.GONE);
                }
                // Ranks 1 to 3 get their own badge image with empty text; any other rank shows its
                // number over ic_hot_normal, so rank 7 shows "7" on the normal badge.
                // updateItemState later swaps that normal badge for the focus badge only for ranks
                // outside 1 to 3.
                if (hotChannel.getRank() == 1) {
                    getHotRankView(holder1).setText("");
                    loadIcon(R.drawable.ic_hot_first, getHotRankBgView(holder1));
                } else if (hotChannel.getRank() == 2) {
                    getHotRankView(holder1).setText("");
                    loadIcon(R.drawable.ic_hot_second, getHotRankBgView(holder1));
                } else if (hotChannel.getRank() == 3) {
                    getHotRankView(holder1).setText("");
                    loadIcon(R.drawable.ic_hot_third, getHotRankBgView(holder1));
                } else {
                    getHotRankView(holder1).setText(String.valueOf(hotChannel.getRank()));
                    loadIcon(R.drawable.ic_hot_normal, getHotRankBgView(holder1));
                }
                return;
            } else {
                // A reused holder may have been hot before, so the number and ad views are made
                // visible again and every hot-only view is hidden.
                holder1.numberView.setVisibility(View.VISIBLE);
                holder1.adView.setVisibility(View.VISIBLE);
                getHotRankBgView(holder1).setVisibility(View.GONE);
                getHotRankView(holder1).setVisibility(View.GONE);
                getHotCustomView(holder1).setVisibility(View.GONE);
            }

            // An offline favorite's row shows the offline label instead of a number and returns
            // before the custom, ad and program views are filled.
            if (channel.getNum() == FavoriteChannels.NUM_OFFLINE) {
                holder1.nameView.setText(channel.getName());
                holder1.numberView.setText(R.string.offline_favorite);
                holder1.adView.setVisibility(View.GONE);
                holder1.programView.setVisibility(View.GONE);
                holder1.customView.setVisibility(View.GONE);
                holder1.numberView.setBackgroundResource(R.drawable.bg_channel_num_normal);

                holder1.numberView.setTextColor(
                        getContext(ChannelListAdapter3.this)
                                .getResources()
                                .getColorStateList(R.color.selector_channel_num_offline_text));
                return;
            } else if (ChannelGroupManager.getInstance().isExcludedChannel(channel)) {
                // Excluded channels get the member badge and keep falling through to the
                // custom-tag, ad and program steps below.
                holder1.numberView.setBackgroundResource(R.drawable.bg_icon_member_focus);
                holder1.numberView.setTextColor(
                        getContext(ChannelListAdapter3.this)
                                .getResources()
                                .getColorStateList(R.color.selector_channel_num_vip_text));
            } else if ((ChannelUtils.isLock(channel) || ChannelUtils.isViewingHall(channel))
                    && !OfflineProgramManager.getInstance()
                    .hasOfflineProgram(channel, getContext(ChannelListAdapter3.this))) {
                holder1.numberView.setBackgroundResource(R.drawable.selector_channel_lock_bg);
                holder1.numberView.setTextColor(
                        getContext(ChannelListAdapter3.this)
                                .getResources()
                                .getColorStateList(R.color.lock_channel_start));
            } else {
                // Discovery channels drop the number entirely and pull the name left to the scaled
                // 50.
                if (ChannelUtils.isDiscovery(channel)) {
                    // Only private album channels show the pending red dot.
                    if (AlbumManager.isAlbumChannel(channel)
                            && !AlbumManager.isPublicAlbumChannel(channel)
                            && AlbumManager.getInstance().isPending()) {
                        getRedDotView(holder1).setVisibility(View.VISIBLE);
                    }
                    holder1.numberView.setVisibility(View.GONE);
                    layoutParams.leftMargin = ScreenAdapter.getInstance().scaleDp(50);
                    holder1.nameView.setLayoutParams(layoutParams);
                } else {
                    holder1.numberView.setBackgroundResource(R.drawable.bg_channel_num_normal);
                    holder1.numberView.setTextColor(
                            getContext(ChannelListAdapter3.this)
                                    .getResources()
                                    .getColorStateList(R.color.selector_channel_num_text));
                }
            }
            // Custom-tag visibility for non-hot rows; the return value is only needed by the hot
            // branch.
            updateImportVisibility(channel, holder1.customView);

            // Touch devices use the phone variant of the custom tag background.
            if (DeviceInfo3.getInstance(getContext(ChannelListAdapter3.this)).hasTouchFlag()) {
                holder1.customView.setBackgroundResource(R.drawable.ic_custom_phone);
            } else {
                holder1.customView.setBackgroundResource(R.drawable.ic_custom);
            }

            boolean isAdOutsideChannel = false;

            final GwRecommend recommend = RecommendManager.getInstance().getMatchedRecommend();
            // A row counts as promoted only when the channel is marked as ad-outside and a matched
            // recommendation exists; a null recommendation leaves the row as an ordinary channel.
            if (ChannelGroupManager.getInstance().isAdOutsideGw(channel) && recommend != null) {
                isAdOutsideChannel = true;
            }

            if (isAdOutsideChannel) {
                // A promoted row shows the recommendation's name and the promote label instead of
                // its own, and returns before any ad or program text is set.
                holder1.nameView.setText(recommend.getChannelName());
                holder1.numberView.setText(R.string.promote);
                holder1.adView.setVisibility(View.GONE);
                holder1.programView.setVisibility(View.GONE);
                return;
            } else {
                // Read once here so that the album checks below compare against a single snapshot
                // of the playing channel.
                final ChannelGroupOuterClass.Channel currentChannel =
                        LivePlayer.getCurrentChannel();

                holder1.nameView.setText(channel.getName());
                holder1.numberView.setText(String.valueOf(channel.getNum()));
                if (TextUtils.isEmpty(channel.getCornerImage())) {
                    holder1.adView.setVisibility(View.GONE);
                } else {
                    holder1.adView.setVisibility(View.VISIBLE);
                    // Any drawable left from the row's previous channel is cleared before the
                    // async load, so it does not stay visible while the new corner image loads.
                    if (holder1.adView.getDrawable() != null) {
                        holder1.adView.setImageDrawable(null);
                    }
                    GlideImageLoader.load(
                            getContext(ChannelListAdapter3.this), channel.getCornerImage(), holder1.adView);
                }

                // For a public album channel the program line shows the configured description.
                // Otherwise it shows "find_playing" plus the file name when the current album's
                // type is 1, and is hidden in every other case. The method returns here either
                // way.
                if (AlbumManager.isPublicAlbumChannel(channel)) {
                    String desc =
                            GlobalSwitchConfig.getInstance(getContext(ChannelListAdapter3.this)).getPublicAlbumDes();
                    if (!TextUtils.isEmpty(desc)) {
                        holder1.programView.setVisibility(View.VISIBLE);
                        holder1.programView.setText(desc);
                    } else {
                        AlbumEntity albumEntity = AlbumManager.getCurrentAlbum();
                        if (albumEntity != null && albumEntity.getType() == 1) {
                            holder1.programView.setVisibility(View.VISIBLE);
                            holder1.programView.setText(
                                    getContext(ChannelListAdapter3.this).getResources().getString(R.string.find_playing)
                                            + albumEntity.getFname());
                        } else {
                            holder1.programView.setVisibility(View.GONE);
                        }
                    }
                    return;
                }

                // An album row shows the playing album only when the player is on an album channel
                // with this same id; any other album row gets an empty, hidden program line.
                if (AlbumManager.isAlbumChannel(channel)
                        && AlbumManager.isAlbumChannel(currentChannel)) {
                    AlbumEntity albumEntity = AlbumManager.getCurrentAlbum();
                    if (albumEntity == null || !channel.getId().equals(currentChannel.getId())) {
                        holder1.programView.setText("");
                        holder1.programView.setVisibility(View.GONE);
                        return;
                    }
                    holder1.programView.setText(
                            getContext(ChannelListAdapter3.this).getResources().getString(R.string.find_playing)
                                    + albumEntity.getFname());
                    holder1.programView.setVisibility(View.VISIBLE);
                    return;
                } else if (AlbumManager.isDgtChannel(channel)
                        && CategoryUtils.isFindCategory(LivePlayer.getCurrentGroup())) {
                    if (channel != null) {
                        holder1.programView.setText(
                                getContext(ChannelListAdapter3.this).getResources().getString(R.string.find_playing)
                                        + channel.getName());
                        holder1.programView.setVisibility(View.VISIBLE);
                    } else {
                        holder1.programView.setVisibility(View.GONE);
                    }

                    return;
                }
                // A cached program fills the line at once. Without a playing entry the line is
                // cleared and hidden; without a cached program a request is made and the callback
                // fills the line.
                Program program = ProgramCache.getInstance().getProgram(channel.getId());
                if (program != null) {
                    ProgramContent current = program.getPlayingProgramContent();
                    if (current != null) {
                        holder1.programView.setText(current.getTitle(getContext(ChannelListAdapter3.this)));
                        holder1.programView.setVisibility(View.VISIBLE);
                    } else {
                        holder1.programView.setText("");
                        holder1.programView.setVisibility(View.GONE);
                    }

                } else {
                    // The text is cleared now so that a reused holder does not show the previous
                    // channel's title while the request runs.
                    holder1.programView.setText("");
                    ProgramCache.ProgramCallback programCallback =
                            new ProgramCache.ProgramCallback() {
                                @Override
                                public void onProgramLoaded(Program program) {
                                    // The holder may have been rebound to another item meanwhile.
                                    int position = ChannelListAdapter3.this.getHeaderPosition(holder1);
                                    // Hot rows are skipped, and the callback also stops when the
                                    // item now at the holder's position is no longer this channel.
                                    if (ChannelListAdapter3.this.getItem(position)
                                            instanceof HotChannel) {
                                        return;
                                    }
                                    ChannelGroupOuterClass.Channel dataChannel =
                                            (ChannelGroupOuterClass.Channel)
                                                    ChannelListAdapter3.this.getItem(position);
                                    if (dataChannel == null || !dataChannel.equals(channel)) {
                                        return;
                                    }
                                    // With no program, the channel's sub name is used if it has
                                    // one, otherwise the line is hidden. A program with no playing
                                    // entry leaves the line unchanged.
                                    if (program == null) {
                                        if (TextUtils.isEmpty(channel.getSubName())) {
                                            holder1.programView.setVisibility(View.GONE);
                                            holder1.programView.setText("");
                                        } else {
                                            holder1.programView.setText(channel.getSubName());
                                            holder1.programView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ProgramContent current = program.getPlayingProgramContent();
                                        if (current != null) {
                                            holder1.programView.setText(
                                                    current.getTitle(getContext(ChannelListAdapter3.this)));
                                            holder1.programView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            };
                    ProgramCache.getInstance()
                            .requestCurrentProgram(
                                    getContext(ChannelListAdapter3.this), channel.getId(), programCallback);
                }
            }
        }

        @Override
        public ItemHolder createViewHolder(ViewGroup parent) {
            final View convertView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.channel_list_item, parent, false);
            ScreenAdapter.getInstance().scaleView(convertView);

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams == null) {
                // Same height rule as the function row, so channel rows and function rows line up.
                layoutParams =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            convertView.setLayoutParams(layoutParams);
            return new ChannelItemViewHolder(convertView);
        }

        @Override
        public void onAttached(ItemHolder holder) {
            super.onAttached(holder);
        }

        @Override
        public void onDetached(ItemHolder holder) {
            super.onDetached(holder);
        }

        @Override
        public void unbindViewHolder(ItemHolder holder) {
            // Any Animator stored under the text-color tag is ended, so its final color is set
            // before the holder is reused; the tags set during binding are then cleared.
            final ChannelItemViewHolder holder1 = (ChannelItemViewHolder) holder;
            final Object programAnimator = holder1.programView.getTag(R.id.item_text_color_animator_id);
            if (programAnimator != null && programAnimator instanceof Animator) {
                ((Animator) programAnimator).end();
            }
            final Object nameAnimator = holder1.nameView.getTag(R.id.item_text_color_animator_id);
            if (nameAnimator != null && nameAnimator instanceof Animator) {
                ((Animator) nameAnimator).end();
            }
            ViewAnimationUtils.setViewHolderTag(holder1.itemView, null);
            ViewAnimationUtils.setItemTag(holder1.itemView, null);
        }
    }

    /**
     * Read by the function adapter at bind time, so rows that are already bound keep their old tip
     * until they are bound again.
     */
    public void setGroup(ChannelGroupOuterClass.ChannelGroup group) {
        this.group = group;
    }

    /**
     * Reapplies the distance-based alpha to every non-null header item by its own position; call
     * it after setFocusPosition, since that setter only stores the value.
     */
    public void refreshAlphas() {
        for (DelegateRecyclerAdapter.ItemViewHolder item : getHeaderItems()) {
            if (item == null) {
                continue;
            }
            updateItemAlpha(item.getPosition(), item.getItemHolder());
        }
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
    }

    public final String favoriteLoginTip() {
        // The title starts empty, so the check always passes and the resource string is returned;
        // the other three login tips work the same way.
        String title = "";
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.favorite_login_tip);
        }
        return title;
    }

    public final String cctvLoginTip() {
        String title = "";
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.cctv_login_tip);
        }
        return title;
    }

    public final String wsLoginTip() {
        String title = "";
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.ws_login_tip);
        }
        return title;
    }

    public final String loginTip() {
        String title = "";
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.login_tip);
        }
        return title;
    }

    public String getCategoryTitle() {
        // TextUtils.isEmpty also treats null as empty, so a missing configured title falls back to
        // the resource string as well.
        String title = EventConfigManager.getInstance().getMenuCategoryTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.menu_category_title);
        }
        return title;
    }

    public final void loadIcon(int icon, ImageView imageView) {
        ImageLoader.loadImage(context, icon, imageView);
    }

    /**
     * Returns null for null input and for any type other than HotChannel or Channel;
     * updateItemState stops early when it gets null.
     */
    public final ChannelGroupOuterClass.Channel resolveChannel(Object item) {
        if (item == null) {
            return null;
        }

        if (item instanceof HotChannel) {
            return ((HotChannel) item).getChannel();
        } else if (item instanceof ChannelGroupOuterClass.Channel) {
            return (ChannelGroupOuterClass.Channel) item;
        }
        return null;
    }

    public void setChannelListListener(LivePlayer.ChannelListListener listener) {}

    /** Updates typeface, colors and rank icon of a channel item for its selection state. */
    public void updateItemState(ItemHolder holder, boolean selected, boolean focused, boolean highlighted) {
        // A null holder is only logged, and holders of the toggle and function rows are ignored.
        if (holder == null) {
            Logger2.d("ChannelListAdapter", "ChannelItemViewHolder is null");
            return;
        }
        if (!(holder instanceof ChannelItemViewHolder)) {
            return;
        }
        // The item is looked up by the holder's current position in this adapter, not taken from
        // the data it was last bound with.
        Object item = getItem(getHeaderPosition(holder));
        ChannelItemViewHolder holder1 = (ChannelItemViewHolder) holder;
        boolean isHot = item instanceof HotChannel;
        ChannelGroupOuterClass.Channel channel = resolveChannel(item);
        HotChannel hotChannel = null;
        if (isHot) {
            hotChannel = (HotChannel) item;
        }
        if (channel == null) {
            return;
        }
        // Selection alone decides the bold typeface and the larger name size, whatever the focus
        // state.
        if (selected) {
            holder1.numberView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder1.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder1.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusTextSize);
        } else {
            holder1.numberView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder1.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder1.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
        // The playing indicator gets its default background on every call; only the
        // selected-and-highlighted branch below switches it to the select variant.
        if (holder1.rhythmView != null) {
            holder1.getRhythmView().setColor(R.drawable.live_navi_rhy_item_background);
        }
        if (ChannelGroupManager.getInstance().isExcludedChannel(channel)) {
            // An excluded channel's number shows the focus label while the row is both selected
            // and focused, and its number otherwise.
            if (selected && focused) {
                holder1.numberView.setText(R.string.focus);
            } else {
                holder1.numberView.setText(String.valueOf(channel.getNum()));
            }
        } else if (ChannelUtils.isLock(channel) || ChannelUtils.isViewingHall(channel)) {
            boolean hasOfflineProgram = OfflineProgramManager.getInstance().hasOfflineProgram(channel, context);
            // A focused lock or viewing-hall row with no offline program swaps its number for a
            // label: the miracast label for lock channels or the viewing-hall label when
            // supportsTvUnlock is true, otherwise the phone label. Any other state restores the
            // number with the lock colors.
            if (selected && focused && !hasOfflineProgram) {
                if (ChannelGroupManager.getInstance().supportsTvUnlock(channel)) {
                    if (ChannelUtils.isLock(channel)) {
                        holder1.numberView.setText(R.string.miracast);
                    } else {
                        holder1.numberView.setText(R.string.viewing_hall);
                    }
                } else {
                    holder1.numberView.setText(R.string.phone);
                }
                holder1.numberView.setBackgroundResource(R.drawable.bg_lock_focus);
                holder1.numberView.setTextColor(
                        context.getResources().getColorStateList(R.color.lock_channel_num));
            } else {
                holder1.numberView.setBackgroundResource(R.drawable.bg_channel_num_lock_normal);
                holder1.numberView.setText(String.valueOf(channel.getNum()));
                holder1.numberView.setTextColor(
                        context.getResources().getColorStateList(R.color.lock_channel_start));
            }
        }
        applyNameColor(channel, holder1);
        holder1.programView.setTextColor(context.getResources().getColor(R.color.selector_channel_program_text));
        // On touch devices this branch never runs, so a selected, focused and highlighted row on a
        // touch device takes the else branch and gets the animated focus colors.
        if (selected && focused && !DeviceInfo3.getInstance(context).hasTouchFlag()) {
            if (isHot && hotChannel.getRank() != 1 && hotChannel.getRank() != 2 && hotChannel.getRank() != 3) {
                loadIcon(R.drawable.ic_hot_focus, getHotRankBgView(holder1));
            }
        } else {
            if (isHot && hotChannel.getRank() != 1 && hotChannel.getRank() != 2 && hotChannel.getRank() != 3) {
                loadIcon(R.drawable.ic_hot_normal, getHotRankBgView(holder1));
            }
            if (selected && highlighted) {
                RhythmView rhythmView = holder1.rhythmView;
                if (rhythmView != null) {
                    rhythmView.setColor(R.drawable.live_navi_rhy_item_background_select);
                }
                ViewAnimationUtils.animateTextColor(focusTextColor, holder1.nameView);
                ViewAnimationUtils.animateTextColor(focusSubTextColor, holder1.programView);
            } else if (channel.getNum() == FavoriteChannels.NUM_OFFLINE) {
                ViewAnimationUtils.animateTextColor(
                        context.getResources().getColor(R.color.white_30), holder1.nameView);
                ViewAnimationUtils.animateTextColor(
                        context.getResources().getColor(R.color.white_30), holder1.numberView);
            }
        }
        // Repeats the bind-time album program text, but here the public-album text is shown only
        // while the player is on an album channel.
        if (AlbumManager.isPublicAlbumChannel(channel)
                && AlbumManager.isAlbumChannel(LivePlayer.getCurrentChannel())) {
            String desc = GlobalSwitchConfig.getInstance(context).getPublicAlbumDes();
            if (!TextUtils.isEmpty(desc)) {
                holder1.programView.setVisibility(View.VISIBLE);
                holder1.programView.setText(desc);
            } else {
                AlbumEntity albumEntity = AlbumManager.getCurrentAlbum();
                if (albumEntity != null && albumEntity.getType() == 1) {
                    holder1.programView.setVisibility(View.VISIBLE);
                    holder1.programView.setText(
                            context.getResources().getString(R.string.find_playing) + albumEntity.getFname());
                } else {
                    holder1.programView.setVisibility(View.GONE);
                }
            }
        } else if (AlbumManager.isAlbumChannel(channel)
                && AlbumManager.isAlbumChannel(LivePlayer.getCurrentChannel())) {
            AlbumEntity albumEntity = AlbumManager.getCurrentAlbum();
            if (albumEntity != null
                    && channel.getId().equals(LivePlayer.getCurrentChannel().getId())) {
                holder1.programView.setVisibility(View.VISIBLE);
                holder1.programView.setText(
                        context.getResources().getString(R.string.find_playing) + albumEntity.getFname());
            } else {
                holder1.programView.setVisibility(View.GONE);
                holder1.programView.setText("");
            }
        }
        // Runs last, so the focus text color for the row's actual focus state is applied after
        // every color change above.
        ViewAnimationUtils.applyFocusTextColor(holder1.programView, holder1.itemView.hasFocus());
        ViewAnimationUtils.applyFocusTextColor(holder1.nameView, holder1.itemView.hasFocus());
    }

    /** Dims an item by its distance from the focused position. */
    public void updateItemAlpha(int position, ItemHolder holder) {
        if (focusPosition < 0 || holder == null) {
            Logger2.d("ChannelListAdapter", "position is invalid position = " + focusPosition);
            return;
        }
        int total = getItemCount();
        // Distance from the focused row, made non-negative so rows above and below fade the same
        // way.
        int offset = Math.abs(focusPosition - position);
        // Rows 9 or more away get edgeAlpha.
        if (offset >= alphaSteps.length) {
            holder.itemView.setAlpha(edgeAlpha);
            return;
        }

        // With at least nine rows and the focus at least four rows from both ends, the distance is
        // doubled so rows fade twice as fast. For example, with 20 rows and focus at 10, position
        // 12 has distance 2 and reads alphaSteps[4]=0.64, and position 15 doubles to 10 and gets
        // edgeAlpha. Near an end, focus 2 and position 4 read alphaSteps[2]=0.78.
        if (total >= 9 && focusPosition >= 4 && focusPosition < total - 4) {
            int edgeOffset = offset * 2;
            float alpha = edgeOffset >= alphaSteps.length ? edgeAlpha : alphaSteps[edgeOffset];

            holder.itemView.setAlpha(alpha);
        } else {
            holder.itemView.setAlpha(alphaSteps[offset]);
        }
    }

    public final void applyNameColor(
            ChannelGroupOuterClass.Channel item, ChannelItemViewHolder holder) {
        // Offline favorites take the offline color selector, matching their number label.
        if (item.getNum() == FavoriteChannels.NUM_OFFLINE) {
            holder.nameView.setTextColor(
                    getContext(this)
                            .getResources()
                            .getColorStateList(R.color.selector_channel_num_offline_text));
        } else {
            holder.nameView.setTextColor(
                    getContext(this).getResources().getColorStateList(R.color.selector_channel_name_text));
        }
    }

    /**
     * Custom channels always hide the tag. An import channel while not logged in, or an excluded
     * channel with a positive delay day, shows it and returns true. Anything else hides it and
     * returns false.
     */
    public final boolean updateImportVisibility(
            ChannelGroupOuterClass.Channel channel, View channelType) {
        if (ChannelUtils.isCustomChannel(channel)) {
            channelType.setVisibility(View.GONE);
            return false;
        } else if ((channel != null
                && ChannelUtils.isImport(channel)
                && !AdvanceManager.getInstance(context).isLoggedIn())
                || (ChannelGroupManager.getInstance().isExcludedChannel(channel) && channel.getDelayDay() > 0)) {
            channelType.setVisibility(View.VISIBLE);
            return true;
        } else {
            channelType.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Looks up its child views once when created; the playing indicator is created on demand from
     * a ViewStub.
     */
    public class ChannelItemViewHolder extends ItemHolder {
        public TextView numberView;
        public TextView nameView;
        public TextView programView;
        public TextView customView;
        public ImageView adView;
        public ImageView hotCustomView;
        public ImageView hotRankBgView;
        public TextView hotRankView;
        public View redDotView;
        public RhythmView rhythmView;

        public ChannelItemViewHolder(View itemView) {
            super(itemView);
            RelativeLayout channelNameContainer =
                    (RelativeLayout) itemView.findViewById(R.id.relative_channel_name_container);
            numberView = (TextView) itemView.findViewById(R.id.tv_channel_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
            // Caps the name width so that long names stay within the scaled p_330 width.
            nameView.setMaxWidth(getMaxNameWidth(ChannelListAdapter3.this));
            programView = (TextView) itemView.findViewById(R.id.tv_current_program);
            customView = (TextView) itemView.findViewById(R.id.tv_custom);
            adView = (ImageView) itemView.findViewById(R.id.iv_ad);
            hotCustomView = (ImageView) itemView.findViewById(R.id.iv_hot_custom);
            hotRankBgView = (ImageView) itemView.findViewById(R.id.iv_hot_rank_bg);
            hotRankView = (TextView) itemView.findViewById(R.id.tv_hot_rank);
            redDotView = itemView.findViewById(R.id.tv_channel_red);
        }

        /**
         * A ViewStub can be inflated only once and leaves the hierarchy when it is, so
         * getRhythmView keeps the result and calls this at most once per holder.
         */
        public final View inflateStub(int stubId) {
            ViewStub viewStub  = (ViewStub)itemView.findViewById(stubId);
            return viewStub.inflate();
        }

        public boolean hasRhythmView() {
            return rhythmView != null;
        }

        public RhythmView getRhythmView() {
            if (rhythmView == null) {
                rhythmView = (RhythmView) inflateStub(R.id.playing_stub);
                // The new indicator copies the row's current selected state, because it may be
                // created after the row was already selected.
                rhythmView.setSelected(itemView.isSelected());
                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }
    }

    public class FunctionViewHolder extends ItemHolder {
        public ImageView iconView;
        public TextView tipView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            RelativeLayout relativeFunction =
                    (RelativeLayout) itemView.findViewById(R.id.relative_function);
            iconView = (ImageView) itemView.findViewById(R.id.iv_function_ic);
            tipView = (TextView) itemView.findViewById(R.id.tv_function_tip);
        }
    }

    public class InvalidToggleAdapter extends BaseAdapter2 {
        @Override
        public void bindViewHolder(ItemHolder holder, Object data) {
            if (holder == null) {
                return;
            }
            ToggleViewHolder holder1 = (ToggleViewHolder) holder;
            // The label depends only on the favorites' hide-offline setting; the bound data is
            // ignored.
            if (FavoriteChannels.getInstance().isHideOffline()) {
                holder1.toggleView.setText(R.string.hide_offline_favorite);
            } else {
                holder1.toggleView.setText(R.string.show_offline_favorite);
            }
        }

        @Override
        public ItemHolder createViewHolder(ViewGroup parent) {
            final View convertView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listitem_show_hide_invalid, parent, false);
            ScreenAdapter.getInstance().scaleView(convertView);

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            convertView.setLayoutParams(layoutParams);
            return new ToggleViewHolder(convertView);
        }

        @Override
        public void unbindViewHolder(ItemHolder holder) {}
    }

    public class ToggleViewHolder extends ItemHolder {
        public TextView toggleView;

        public ToggleViewHolder(View itemView) {
            super(itemView);
            toggleView = (TextView) itemView.findViewById(R.id.tv_show_hide_invalid);
        }
    }

    /**
     * Static forwarders to this adapter's fields and methods; the inner classes use channelOf and
     * getContext, and the others reach the same members from an explicit instance.
     */
    public static int getMaxNameWidth(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.maxNameWidth;
    }

    public static Context getContext(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.context;
    }

    public static int getItemHeight(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.itemHeight;
    }

    public static ChannelGroupOuterClass.ChannelGroup getGroup(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.group;
    }

    public static String loginTip(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.loginTip();
    }

    public static String favoriteLoginTip(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.favoriteLoginTip();
    }

    public static String cctvLoginTip(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.cctvLoginTip();
    }

    public static String wsLoginTip(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.wsLoginTip();
    }

    public static void applyNameColor(ChannelListAdapter3 channelListAdapter3,
        ChannelGroupOuterClass.Channel channel, ChannelItemViewHolder holder1) {
        channelListAdapter3.applyNameColor(channel,holder1);
    }

    public static boolean updateImportVisibility(ChannelListAdapter3 channelListAdapter3,
        ChannelGroupOuterClass.Channel channel, View holder1) {
        return channelListAdapter3.updateImportVisibility(channel,holder1);
    }

    public static void loadIcon(ChannelListAdapter3 channelListAdapter3, int holder1,
        ImageView holder11) {
        channelListAdapter3.loadIcon(holder1,holder11);
    }

    /**
     * Returns the live map, so changes made by the caller also change this adapter's state.
     */
    public static HashMap getTypeAdapters(ChannelListAdapter3 channelListAdapter3) {
        return channelListAdapter3.typeAdapters;
    }

    public static ChannelGroupOuterClass.Channel channelOf(ChannelListAdapter3 channelListAdapter3,
        Object data) {
        return channelListAdapter3.resolveChannel(data);
    }

    /**
     * Accessors for the hot-ranking and red-dot views, used by binding and by updateItemState.
     */
    public static ImageView getHotRankBgView(ChannelItemViewHolder holder1) {
        return holder1.hotRankBgView;
    }

    public static ImageView getHotCustomView(ChannelItemViewHolder holder1) {
        return holder1.hotCustomView;
    }

    public static TextView getHotRankView(ChannelItemViewHolder holder1) {
        return holder1.hotRankView;
    }

    public static View getRedDotView(ChannelItemViewHolder holder1) {
        return holder1.redDotView;
    }
}
