/*
 * Builds the rows of a time-shift program list on top of BaseModule and BaseAdapter2. Each row
 * shows a ProgramContent's time range and title, and a program whose start time is later than the
 * server time gets a VIP logo, VIP bubble and VIP text color. The module keeps two indices: the
 * selected position, whose row shows the RhythmView, and the play position, whose row shows the
 * living label only while it is not selected. selectPosition patches the old and new rows in place
 * through getViewHolder, and onBindViewHolder derives the same visibility from these fields
 * whenever a row is bound. The constructor loads all scaled sizes, drawables and colors once, so
 * binding and styling reuse the same objects.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.ui.widget.RhythmView;
import com.xiaojing.tv.R;

public class ShiftProgramList extends BaseModule {

    private final Context context;

    /**
     * Dimension resources scaled by ScreenAdapter; onCreateViewHolder forces them onto every
     * inflated row, replacing the layout's own size.
     */
    private final int itemWidth;
    private final int itemHeight;

    /**
     * Shared by every row's bubble view; onBindViewHolder picks vipStyle for programs not yet
     * started and focusedStyle otherwise.
     */
    private final ArrowBubbleDrawable vipStyle;
    private final ArrowBubbleDrawable focusedStyle;

    /**
     * normalBackground is for the row container; the other three are swapped onto the RhythmView
     * by applyItemStyle, depending on focus and selection.
     */
    private final Drawable normalBackground;
    private final Drawable focusedBackground;
    private final Drawable normalRhythmBackground;
    private final Drawable crumbBackground;

    private final int transparentColor;
    private final int whiteColor;
    private final int dimWhiteColor;
    private final int vipColor;
    private final int focusedColor;

    /**
     * Adapter indices compared against getPosition(data) during binding; they need not match any
     * bound row.
     */
    private int playPosition;
    private int selectedPosition;

    public ShiftProgramList(Context context, int selectedPosition, int playPosition) {
        this.context = context;

        this.playPosition = playPosition;
        this.selectedPosition = selectedPosition;

        Resources resources = context.getResources();
        ScreenAdapter adapter = ScreenAdapter.getInstance();

        // Item
        itemWidth = adapter.scaleWidth((int) resources.getDimension(R.dimen.p_363));
        itemHeight = adapter.scaleHeight((int) resources.getDimension(R.dimen.p_177));

        // Style
        int corners = adapter.scaleWidth((int) resources.getDimension(R.dimen.p_11));
        int arrowWidth = adapter.scaleWidth((int) resources.getDimension(R.dimen.p_40));
        int arrowHeight = adapter.scaleHeight((int) resources.getDimension(R.dimen.p_25));
        // Both bubbles get the same corner radius and arrow size, so switching a row between them
        // changes only its color, not its shape.
        focusedStyle = new ArrowBubbleDrawable();
        focusedStyle.setPaddingAndRadius(0, 0, 0, 0, corners);
        focusedStyle.setArrow(arrowWidth, arrowHeight, 1);
        focusedStyle.setColor(resources.getColor(R.color.colorModuleFocused));
        vipStyle = new ArrowBubbleDrawable();
        vipStyle.setPaddingAndRadius(0, 0, 0, 0, corners);
        vipStyle.setArrow(arrowWidth, arrowHeight, 1);
        vipStyle.setColor(resources.getColor(R.color.colorModuleVIP));

        // Background
        normalBackground = resources.getDrawable(R.drawable.bg_item_shift_program);
        focusedBackground = resources.getDrawable(R.drawable.bg_rhythm_focused);
        normalRhythmBackground = resources.getDrawable(R.drawable.bg_rhythm_normal);
        crumbBackground = resources.getDrawable(R.drawable.bg_rhythm_crumb);

        // Color
        transparentColor = resources.getColor(R.color.white_0);
        whiteColor = resources.getColor(R.color.white_100);
        dimWhiteColor = resources.getColor(R.color.white_80);
        vipColor = resources.getColor(R.color.colorModuleVIP);
        focusedColor = resources.getColor(R.color.colorModuleFocused);
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new ShiftAdapter();
    }

    /**
     * Touches only the rows at the old and new index. A position whose holder is null or not an
     * ItemHolder fails the instanceof check and is skipped, and the updated field makes its next
     * bind correct. Example: selected 3, playing 3, selectPosition(5) hides row 3's rhythm and
     * shows its living label, then shows row 5's rhythm and hides its living label.
     */
    public void selectPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        BaseAdapter2.ItemHolder selectedHolder = getViewHolder(selectedPosition);
        if (selectedHolder instanceof ItemHolder) {
            ItemHolder selectedItemHolder = (ItemHolder) selectedHolder;
            selectedItemHolder.rhythmView.setVisibility(View.GONE);
            // The old row gets its living label back only if it is the row that is playing.
            if (selectedPosition == playPosition) {
                selectedItemHolder.livingView.setVisibility(View.VISIBLE);
            }
        }

        BaseAdapter2.ItemHolder positionHolder = getViewHolder(position);
        if (positionHolder instanceof ItemHolder) {
            ItemHolder positionItemHolder = (ItemHolder) positionHolder;
            positionItemHolder.rhythmView.setVisibility(View.VISIBLE);
            positionItemHolder.livingView.setVisibility(View.GONE);
        }

        // Assigned last because the check above must still compare the old index with
        // playPosition.
        selectedPosition = position;
    }

    /**
     * Picks one of three looks. Selected and focused gives a visible bubble and enlarged white
     * text. Selected but not focused gives normal text, VIP-colored for future programs. Not
     * selected gives the crumb look in the focused color. content is read only in the selected,
     * unfocused branch, so it must be non-null there.
     */
    public void applyItemStyle(ItemHolder itemHolder, boolean focused, boolean selected, ProgramContent content) {
        if (itemHolder == null) {
            return;
        }
        View bubbleView = itemHolder.bubbleView;
        FrameLayout containerLayout = itemHolder.containerLayout;
        TextView timeView = itemHolder.timeView;
        RhythmView rhythmView = itemHolder.rhythmView;
        TextView titleView = itemHolder.titleView;

        if (selected) {
            if (focused) {
                bubbleView.setVisibility(View.VISIBLE);
                containerLayout.setBackgroundColor(transparentColor);
                // A 10% enlargement around the view's pivot, reset to 1 in both other branches, so
                // a recycled row never keeps the zoom.
                containerLayout.setScaleX(1.1f);
                containerLayout.setScaleY(1.1f);
                timeView.setTextColor(whiteColor);
                titleView.setTextColor(whiteColor);
                rhythmView.setItemBackgroundDrawable(focusedBackground);
                ViewAnimationUtils.setMarqueeEnabled(titleView, true);
            } else {
                bubbleView.setVisibility(View.GONE);
                containerLayout.setBackgroundDrawable(normalBackground);
                containerLayout.setScaleX(1);
                containerLayout.setScaleY(1);
                // Same future-program test as onBindViewHolder; server time comes from AppConfig2,
                // not from the device clock.
                if (content.getStartTime() > AppConfig2.getInstance().getServerTime()) {
                    timeView.setTextColor(vipColor);
                    titleView.setTextColor(vipColor);
                } else {
                    timeView.setTextColor(dimWhiteColor);
                    titleView.setTextColor(dimWhiteColor);
                }
                rhythmView.setItemBackgroundDrawable(normalRhythmBackground);
                ViewAnimationUtils.setMarqueeEnabled(titleView, false);
            }
        } else {
            // The rows that are not selected use the focused color for their text and the crumb
            // rhythm background.
            bubbleView.setVisibility(View.GONE);
            containerLayout.setBackgroundDrawable(normalBackground);
            containerLayout.setScaleX(1);
            containerLayout.setScaleY(1);
            timeView.setTextColor(focusedColor);
            titleView.setTextColor(focusedColor);
            rhythmView.setItemBackgroundDrawable(crumbBackground);
            ViewAnimationUtils.setMarqueeEnabled(titleView, false);
        }
    }

    /**
     * Unlike selectPosition, this changes no visible row; rows already bound keep their old rhythm
     * and living state until they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedIndex() {
        return selectedPosition;
    }

    /**
     * Same as setSelectedPosition: only rows bound afterwards reflect the new playing index.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public class ShiftAdapter extends BaseAdapter2 {

        @Override
        public ShiftProgramList.ItemHolder onCreateViewHolder(ViewGroup parent) {
            // The parent is passed so the layout's params are resolved, but attachToRoot is false
            // because the adapter attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_shift_program, parent, false);
            ScreenAdapter.getInstance().scaleView(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The inflated root may have no params, so new ones are created; otherwise the
            // existing ones are resized in place.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            itemView.setLayoutParams(layoutParams);
            return new ShiftProgramList.ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseAdapter2.ItemHolder holder, Object data) {
            // A mismatched holder or non-program data is ignored silently and the row is left as
            // it was.
            if (!(holder instanceof ShiftProgramList.ItemHolder) || !(data instanceof ProgramContent)) {
                return;
            }
            ShiftProgramList.ItemHolder itemHolder = (ShiftProgramList.ItemHolder) holder;
            ProgramContent content = (ProgramContent) data;
            if (content.getStartTime() > AppConfig2.getInstance().getServerTime()) {
                itemHolder.bubbleView.setBackground(vipStyle);
                itemHolder.vipLogo.setVisibility(View.VISIBLE);
                itemHolder.vipLogo.setImageResource(R.drawable.time_shift_vip);
            } else {
                itemHolder.vipLogo.setVisibility(View.GONE);
                itemHolder.bubbleView.setBackground(focusedStyle);
            }
            // The start is getPlaytime() as given, and only the end is formatted from millis, as
            // HH:mm, giving text like "<playtime>-21:30".
            itemHolder.timeView.setText(String.format("%s-%s", content.getPlaytime(), DateUtils2.formatMillis(content.getEndTime(), "HH:mm")));
            itemHolder.titleView.setText(content.getTitle());

            // The index is looked up from the data object, so the selected and living checks
            // depend on getPosition finding this exact item.
            int position = ShiftProgramList.this.getPosition(data);
            // The selected row always hides its living label, even when it is also the playing
            // row.
            if (position == selectedPosition) {
                itemHolder.rhythmView.setVisibility(View.VISIBLE);
                itemHolder.livingView.setVisibility(View.GONE);
            } else {
                itemHolder.rhythmView.setVisibility(View.GONE);
                if (position == playPosition) {
                    itemHolder.livingView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.livingView.setVisibility(View.GONE);
                }
            }

            // Every bind resets the row to the selected, unfocused look; the focused and
            // unselected looks appear only through a later applyItemStyle call.
            ShiftProgramList.this.applyItemStyle(itemHolder, false, true, content);
        }

        @Override
        public void onViewRecycled(BaseAdapter2.ItemHolder holder) {

        }
    }

    /**
     * Caches the row's child views once per inflated row. The casts require the layout ids to be
     * these widget types; otherwise construction throws ClassCastException.
     */
    public static class ItemHolder extends BaseAdapter2.ItemHolder {

        private final View bubbleView;
        private final FrameLayout containerLayout;
        private final TextView timeView;
        private final RhythmView rhythmView;
        private final TextView livingView;
        private final TextView titleView;
        private final ImageView vipLogo;

        public ItemHolder(View itemView) {
            super(itemView);

            bubbleView = itemView.findViewById(R.id.v_program_bubble);
            containerLayout = (FrameLayout) itemView.findViewById(R.id.fl_program_container);
            timeView = (TextView) itemView.findViewById(R.id.tv_program_time);
            rhythmView = (RhythmView) itemView.findViewById(R.id.rv_program_rhythm);
            livingView = (TextView) itemView.findViewById(R.id.tv_program_living);
            titleView = (TextView) itemView.findViewById(R.id.tv_program_title);
            vipLogo = (ImageView) itemView.findViewById(R.id.im_vip_logo);
        }
    }
}
