/*
 * Renders the rows of a sport schedule list: each row shows a match name, a start time and a
 * status label, and may show an animated rhythm indicator for the match that is playing now.
 * createAdapter supplies SportItemDelegate, which inflates, binds and unbinds rows.
 * updateItemState restyles a bound row from focus, selection and appointment flags. Both paths
 * share applyStatus for the label, and both use the colour and height fields read once in the
 * constructor. The rhythm indicator is inflated lazily from a ViewStub, so code that only hides it
 * checks hasRhythmView first and so avoids inflating it.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.sport.entity.SportData;
import com.ralredor.tvcore.ui.widget.RhythmView;
import com.xiaojing.tv.R;

public class ProgramListAdapter2 extends BaseModule {
    public Context context;
    public int itemHeight;
    public int subTitleNormalColor;
    public int subTitleFocusColor;
    public int thirdTitleNormalColor;
    public int thirdTitleFocusColor;

    /**
     * Reads the four text colours and the scaled row height once; every later bind and state
     * update reuses these values instead of reading resources again.
     */
    public ProgramListAdapter2(Context context) {
        this.context = context;
        subTitleFocusColor = context.getResources().getColor(R.color.menu_sub_title_focus);
        subTitleNormalColor = this.context.getResources().getColor(R.color.menu_sub_title_normal);
        thirdTitleFocusColor = this.context.getResources().getColor(R.color.menu_third_title_focus);
        thirdTitleNormalColor = this.context.getResources().getColor(R.color.menu_third_title_normal);
        // The p_140 dimension is scaled through ScreenAdapter; onCreateViewHolder forces every row
        // to this height.
        itemHeight = ScreenAdapter.getInstance().scaleHeight((int) (context.getResources().getDimension(R.dimen
                .p_140)));
    }

    /**
     * Empty hook: a channel change does not refresh any row through this method.
     */
    public void onChannelChanged(ChannelGroupOuterClass.Channel nowChannel) {
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new SportItemDelegate();
    }

    /**
     * Restyles one bound row. It returns early, with a log line, on a null holder, and it also
     * returns when the adapter has no item at the holder's position; in that case the background
     * has already been set.
     */
    public void updateItemState(BaseAdapter2.ItemHolder holder, boolean hasFocus, boolean isSelected, boolean appointment) {
        if (holder == null) {
            Logger2.d("ProgramListAdapter", "CategoryItemViewHolder is null");
            return;
        }
        SportViewHolder viewHolder = (SportViewHolder) holder;

        if (isSelected) {
            holder.view.setBackgroundResource(R.drawable.bg_btn_press);
        } else {
            holder.view.setBackgroundResource(R.color.white_0);
        }
        SportData data = (SportData) getItem(getPosition(viewHolder));
        if (data == null) {
            return;
        }
        // The flag is written onto the item itself before applyStatus runs, so the label below
        // already shows the new appointment state and later binds of the same item keep it.
        data.setAppointment(appointment);
        // False when the player has no current channel; otherwise true only when its id equals the
        // row's channel id.
        boolean isPlaying = LivePlayer.getCurrentChannel() == null ? false : LivePlayer.getCurrentChannel().getId().equals(data.getChannelId());
        SportData current = SportPresenter.getReplaySport();
        // The indicator appears only on the current channel, and then only when the replay sport
        // is this item (compared by hashCode) or, with no replay set, when the item reports itself
        // live. Example: the channel matches, the replay is null and data.isPlaying() is true, so
        // the indicator shows and the label is hidden. The two are never shown together by this
        // method.
        if (isPlaying && ((current != null && current.hashCode() == data.hashCode()) || current == null && data.isPlaying())) {
            viewHolder.getRhythmView().setVisibility(View.VISIBLE);
            viewHolder.appointView.setVisibility(View.GONE);
        } else {
            // Checked first so that hiding the indicator does not inflate the stub.
            if (viewHolder.hasRhythmView())
                viewHolder.getRhythmView().setVisibility(View.GONE);
            viewHolder.appointView.setVisibility(View.VISIBLE);
        }

        applyStatus(data, viewHolder);
        // Focus colours need both selection and focus; a selected row in a list without focus gets
        // the normal colours.
        if (isSelected && hasFocus) {
            ViewAnimationUtils.setTextColorIfChanged(subTitleFocusColor, viewHolder.nameView);
            ViewAnimationUtils.setTextColorIfChanged(subTitleFocusColor, viewHolder.timeView);
            ViewAnimationUtils.setTextColorIfChanged(thirdTitleFocusColor, viewHolder.appointView);
        } else {
            ViewAnimationUtils.setTextColorIfChanged(subTitleNormalColor, viewHolder.nameView);
            ViewAnimationUtils.setTextColorIfChanged(subTitleNormalColor, viewHolder.timeView);
            ViewAnimationUtils.setTextColorIfChanged(thirdTitleNormalColor, viewHolder.appointView);
        }
        // The marquee follows the row view's own focus, not the hasFocus argument.
        ViewAnimationUtils.setMarqueeEnabled(viewHolder.nameView, viewHolder.view.hasFocus());
    }

    /**
     * A non-static inner class, because it reads the enclosing module's itemHeight and colour
     * fields.
     */
    public class SportItemDelegate extends BaseAdapter2 {

        @Override
        public BaseAdapter2.ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sport_list_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // When the inflated view has no layout params, new ones are built with MATCH_PARENT
            // width; either way the height becomes itemHeight.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            view.setLayoutParams(layoutParams);
            SportViewHolder categoryViewHolder = new SportViewHolder(view);
            return categoryViewHolder;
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
            SportViewHolder viewHolder = (SportViewHolder) holder;
            SportData program = (SportData) data;
            // Both tags let other code reach the holder and item from the view; onUnbindViewHolder
            // clears them.
            ViewAnimationUtils.setViewHolderTag(holder.view, viewHolder);
            ViewAnimationUtils.setItemTag(viewHolder.view, program);
            // A bind resets the text colours to normal and hides any indicator; the focused and
            // playing looks come only from updateItemState.
            applyStatus(program, viewHolder);
            viewHolder.timeView.setTextColor(subTitleNormalColor);
            viewHolder.nameView.setTextColor(subTitleNormalColor);
            viewHolder.nameView.setText(program.getName());
            viewHolder.timeView.setText(DateUtils.formatTime(program.getStartTime()));
            boolean isPlaying = LivePlayer.getCurrentChannel() == null ? false : LivePlayer.getCurrentChannel().getId().equals(program.getChannelId());
            SportData current = SportPresenter.getReplaySport();
            if (viewHolder.hasRhythmView())
                viewHolder.getRhythmView().setVisibility(View.GONE);
        }

        @Override
        public void onUnbindViewHolder(ItemHolder holder) {
            SportViewHolder viewHolder = (SportViewHolder) holder;
            // Any animator stored under this tag id on the text views is ended, so it does not
            // keep running after the row is unbound.
            Object animator = viewHolder.timeView.getTag(R.id.item_text_color_animator_id);
            if (animator != null && animator instanceof Animator) {
                ((Animator) animator).end();
            }
            animator = viewHolder.nameView.getTag(R.id.item_text_color_animator_id);
            if (animator != null && animator instanceof Animator) {
                ((Animator) animator).end();
            }
            ViewAnimationUtils.setViewHolderTag(holder.view, null);
            ViewAnimationUtils.setItemTag(viewHolder.view, null);
        }
    }

    /**
     * rhythmView stays null until getRhythmView first inflates the stub.
     */
    public static class SportViewHolder extends BaseAdapter2.ItemHolder {
        public TextView appointView;
        public TextView nameView;
        public TextView timeView;
        public RhythmView rhythmView;

        public SportViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.tv_program_name);
            appointView = (TextView) rootView.findViewById(R.id.tv_appoint);
            timeView = (TextView) rootView.findViewById(R.id.tv_play_time);
            TextView desView = (TextView) rootView.findViewById(R.id.tv_match_des);

        }

        /**
         * The first call inflates the ViewStub and caches the result. A ViewStub inflates only
         * once, so later calls return the cached view. The new indicator copies the row's current
         * selection state.
         */
        public RhythmView getRhythmView() {
            if (rhythmView == null) {
                ViewStub viewStub = (ViewStub) view.findViewById(R.id.playing_stub);
                rhythmView = (RhythmView) viewStub.inflate();
                rhythmView.setSelected(view.isSelected());
                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }

        public boolean hasRhythmView() {
            return rhythmView != null;
        }
    }


    /**
     * Each call resets the label's background, colour and size, then picks its text: live first,
     * then ended (end before server time), then upcoming (start after server time), which is split
     * by the appointment flag. Times are compared with AppConfig2's server time. If the server
     * time lies between start and end while isPlaying() is false, no branch matches and the label
     * keeps its previous text.
     */
    public final void applyStatus(SportData data, SportViewHolder viewHolder) {
        viewHolder.appointView.setBackgroundResource(R.drawable.bg_appointed_normal);
        viewHolder.appointView.setTextColor(thirdTitleNormalColor);
        viewHolder.appointView.setTextSize(ScreenAdapter.getInstance().scaleTextSize(24.0f));
        if (data.isPlaying()) {
            viewHolder.appointView.setText(R.string.living);
        } else if (data.getEndTime() < AppConfig2.getInstance().getServerTime()) {
            viewHolder.appointView.setText(R.string.back_play);
        } else if (data.getStartTime() > AppConfig2.getInstance().getServerTime()) {
            if (data.isAppointment()) {
                viewHolder.appointView.setText(R.string.already_appointment);
            } else {
                viewHolder.appointView.setText(R.string.appointment);
            }
        }
    }
}
