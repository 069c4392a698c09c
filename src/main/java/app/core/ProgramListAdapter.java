/*
 * Binds a channel's program list. Each row shows a name, a play time and one status label, or an
 * animated rhythm view in place of the label for the program now playing. Colors and row height
 * are read once in the constructor. onBindViewHolder draws the unfocused state, and bindFocusState
 * redraws a row for given focus and press flags, repeating the playing check and the label before
 * applying focus colors. The label depends on the server time, and the ad-free and advance options
 * read the channel set by setChannel.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RhythmView;
import com.xiaojing.tv.R;

public class ProgramListAdapter extends BaseModule {

    private Context context;
    private ChannelGroupOuterClass.Channel channel;
    private int itemHeight;
    // 文本颜色
    private int focusSubColor;
    private int normalSubColor;
    private int focusThirdColor;
    private int normalThirdColor;

    public ProgramListAdapter(Context context) {
        this.context = context;
        focusSubColor = this.context.getResources().getColor(R.color.menu_sub_title_focus);
        normalSubColor = this.context.getResources().getColor(R.color.menu_sub_title_normal);
        focusThirdColor = this.context.getResources().getColor(R.color.menu_third_title_focus);
        normalThirdColor = this.context.getResources().getColor(R.color.menu_third_title_normal);
        // Scaled p_150 height, forced onto every row that ProgramDelegate creates.
        itemHeight = ScreenAdapter.getInstance().scaleHeight((int) this.context.getResources().getDimension(R.dimen.p_150));
    }

    @Override
    public BaseAdapter2 createDelegate() {
        return new ProgramDelegate();
    }

    public void setChannel(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
    }

    /**
     * 设置item的状态
     */
    private void bindItemState(ProgramContent programModel, final ProgramViewHolder programViewHolder) {
        programViewHolder.appointView.setBackgroundResource(R.drawable.bg_appointed_normal);
        programViewHolder.appointView.setTextColor(normalThirdColor);
        programViewHolder.appointView.setTextSize(ScreenAdapter.getInstance().scaleSize(24));
        programViewHolder.appointView.setAlpha(1f);
        if (programModel.isPlaying()) {
            programViewHolder.appointView.setText(R.string.living);
        } else if (programModel.getEndTime() < AppConfig2.getInstance().getServerTime()) {
            if (isAdFreeAvailable(programModel)) {
                programViewHolder.appointView.setBackgroundResource(R.drawable.bg_shift_ad_free);
                programViewHolder.appointView.setTextColor(context.getResources().getColor(R.color.brown_4b));
                programViewHolder.appointView.setText(R.string.back_play_ad_free);
                programViewHolder.appointView.setTextSize(ScreenAdapter.getInstance().scaleSize(22));
                programViewHolder.appointView.setAlpha(0.8f);
            } else {
                programViewHolder.appointView.setText(R.string.back_play);
            }
        } else if (programModel.getStartTime() > AppConfig2.getInstance().getServerTime()) {
//前面
            if (isChannelAdvance()) {
                programViewHolder.appointView.setText(R.string.ahead_play);
                programViewHolder.appointView.setBackgroundResource(R.drawable.bg_shift_ad_free);
                programViewHolder.appointView.setTextColor(context.getResources().getColor(R.color.brown_4b));
            } else if (programModel.isAppointment()) {
//已预约
                programViewHolder.appointView.setText(R.string.already_appointment);
            } else {
//待预约
                programViewHolder.appointView.setText(R.string.appointment);
            }
        }
    }

    /**
     * 根据焦点和按下状态刷新item
     */
    public void bindFocusState(BaseAdapter2.ItemHolder holder, boolean hasFocus, boolean pressState) {
        if (holder == null) {
            Logger2.d("ProgramListAdapter", "CategoryItemViewHolder is null");
            return;
        }
        ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
        // The pressed background depends only on pressState; the focus colors below need hasFocus
        // as well.
        if (pressState) {
            holder.itemView.setBackgroundResource(R.drawable.bg_btn_press);
        } else {
            holder.itemView.setBackgroundResource(R.color.white_0);
        }
        // The row's model is found from the holder's position. Without a model, only the
        // background is updated.
        ProgramContent programModel = (ProgramContent) getItem(getPosition(programViewHolder));
        if (programModel == null) {
            return;
        }
        // A row counts as playing when its channel matches the player's current channel and its
        // hash equals that of ProgramPlayManager's current content. When there is no current
        // content, the program's own isPlaying flag decides.
        boolean isPlayingChannel = LivePlayer.getCurrentChannel() != null && LivePlayer.getCurrentChannel().getId().equals(programModel.getChannelId());
        ProgramContent playingProgram = ProgramPlayManager.getCurrentContent();
        if (isPlayingChannel && (playingProgram != null && playingProgram.hashCode() == programModel.hashCode() || playingProgram == null && programModel.isPlaying())) {
            programViewHolder.getRhythmView().setVisibility(View.VISIBLE);
            programViewHolder.appointView.setVisibility(View.GONE);
        } else {
            // Checked first so the stub is not inflated just to be hidden.
            if (programViewHolder.hasRhythmView()) {
                programViewHolder.getRhythmView().setVisibility(View.GONE);
            }
            programViewHolder.appointView.setVisibility(View.VISIBLE);
        }

        // Runs after the visibility switch and resets alpha and size, so the alpha set just below
        // takes effect.
        bindItemState(programModel, programViewHolder);

        if (hasFocus && pressState) {
            ViewAnimationUtils.setTextColorIfChanged(focusSubColor, programViewHolder.nameView);
            ViewAnimationUtils.setTextColorIfChanged(focusSubColor, programViewHolder.timeView);
            // Ad-free and advance labels keep their brown text and change only alpha, 1 when
            // focused and pressed and 0.8 otherwise; other labels switch between the third-level
            // colors.
            if (isAdFreeAvailable(programModel) || isChannelAdvance()) {
                programViewHolder.appointView.setAlpha(1f);
            } else {
                ViewAnimationUtils.setTextColorIfChanged(focusThirdColor, programViewHolder.appointView);
            }
        } else {
            ViewAnimationUtils.setTextColorIfChanged(normalSubColor, programViewHolder.nameView);
            ViewAnimationUtils.setTextColorIfChanged(normalSubColor, programViewHolder.timeView);
            if (isAdFreeAvailable(programModel) || isChannelAdvance()) {
                programViewHolder.appointView.setAlpha(0.8f);
            } else {
                ViewAnimationUtils.setTextColorIfChanged(normalThirdColor, programViewHolder.appointView);
            }
        }

        // The marquee follows the item view's real focus, not the hasFocus argument.
        ViewAnimationUtils.setMarqueeEnabled(programViewHolder.nameView, programViewHolder.itemView.hasFocus());
    }

    private boolean isChannelAdvance() {
        // Advance play needs a network connection as well as ChannelUtils.isAdvance for the
        // channel that was set.
        return NetworkUtil.isConnected(context) && ChannelUtils.isAdvance(context, channel);
    }

    private boolean isAdFreeAvailable(ProgramContent programContent) {
        // Ad-free needs all four: the channel has the ad-free flag, the program belongs to that
        // same channel, the program ended before the server time, and the network is connected. A
        // null channel gives false at once.
        boolean isAdFreeChannel = channel != null && channel.getHasTsAdFree();
        isAdFreeChannel = isAdFreeChannel && channel.getId().equals(programContent.getChannelId());
        isAdFreeChannel = isAdFreeChannel && (programContent.getEndTime() < AppConfig2.getInstance().getServerTime());
        isAdFreeChannel = isAdFreeChannel && NetworkUtil.isConnected(context);
        return isAdFreeChannel;
    }

    public static class ProgramViewHolder extends BaseAdapter2.ItemHolder {
        public TextView nameView;
        public TextView appointView;
        public TextView timeView;
        public RhythmView rhythmView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_program_name);
            appointView = (TextView) itemView.findViewById(R.id.tv_appoint);
            timeView = (TextView) itemView.findViewById(R.id.tv_play_time);
        }

        /**
         * Inflates the ViewStub on the first call only and copies the item's selected state and
         * the open animation onto the new view. Later calls return the same view, which matters
         * because a stub can be inflated only once.
         */
        public RhythmView getRhythmView() {
            if (rhythmView == null) {
                ViewStub viewStub = itemView.findViewById(R.id.playing_stub);
                rhythmView = (RhythmView) viewStub.inflate();
                rhythmView.setSelected(itemView.isSelected());
                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }

        public boolean hasRhythmView() {
            return rhythmView != null;
        }
    }

    public class ProgramDelegate extends BaseAdapter2 {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.program_list_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);

            // Height is forced to itemHeight whether or not the layout supplied params.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                lp.height = itemHeight;
            }
            view.setLayoutParams(lp);

            return new ProgramListAdapter.ProgramViewHolder(view);
        }

        @Override
        public void onViewAttached(ItemHolder holder) {
            super.onViewAttached(holder);
        }

        @Override
        public void onViewDetached(ItemHolder holder) {
            super.onViewDetached(holder);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            if (holder == null) {
                return;
            }
            ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
            // Cast without a null check, unlike the holder.
            ProgramContent programContent = (ProgramContent) data;
            // Tags the item view with its holder and program; onViewRecycled clears both tags.
            ViewAnimationUtils.setViewHolderTag(programViewHolder.itemView, programViewHolder);
            ViewAnimationUtils.setItemTag(programViewHolder.itemView, programContent);
            // Both colors are reset to normal, because the holder may have been left with focus
            // colors.
            programViewHolder.timeView.setTextColor(normalSubColor);
            programViewHolder.nameView.setTextColor(normalSubColor);
            programViewHolder.nameView.setText(programContent.getTitle(context));
            programViewHolder.timeView.setText(programContent.getPlaytime());

            bindItemState(programContent, programViewHolder);

            boolean isPlayingChannel = LivePlayer.getCurrentChannel() != null && LivePlayer.getCurrentChannel().getId().equals(programContent.getChannelId());
            ProgramContent playingProgram = ProgramPlayManager.getCurrentContent();
            // Same playing-row rule as in bindFocusState, so a freshly bound row already shows the
            // rhythm view or the label.
            if (isPlayingChannel && (playingProgram != null && playingProgram.hashCode() == programContent.hashCode() || playingProgram == null && programContent.isPlaying())) {
                programViewHolder.getRhythmView().setVisibility(View.VISIBLE);
                programViewHolder.appointView.setVisibility(View.GONE);
            } else {
                if (programViewHolder.hasRhythmView()) {
                    programViewHolder.getRhythmView().setVisibility(View.GONE);
                }
                programViewHolder.appointView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onViewRecycled(ItemHolder holder) {
            ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
            // Ends any color animator stored under item_text_color_animator_id on the time and
            // name views, so a reused row does not keep animating toward an old color.
            Object tagAnimTime = programViewHolder.timeView.getTag(R.id.item_text_color_animator_id);
            if (tagAnimTime != null && tagAnimTime instanceof Animator) {
                ((Animator) tagAnimTime).end();
            }
            Object tagAnimName = programViewHolder.nameView.getTag(R.id.item_text_color_animator_id);
            if (tagAnimName != null && tagAnimName instanceof Animator) {
                ((Animator) tagAnimName).end();
            }
            // Clears the tags set in onBindViewHolder, so the item view no longer refers to the
            // holder or the old program.
            ViewAnimationUtils.setViewHolderTag(programViewHolder.itemView, null);
            ViewAnimationUtils.setItemTag(programViewHolder.itemView, null);
        }
    }
}
