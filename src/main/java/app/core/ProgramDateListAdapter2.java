/*
 * Turns a list of SportDateItem dates into a vertical strip of week labels. Each label's opacity
 * fades with distance from the focused row, and its typeface, scale, background and color follow
 * selection and focus. The outer module computes shared appearance state once in the constructor:
 * the alpha table, the colors and the row height. Its ProgramDateDelegate inflates and binds rows
 * from that state. Callers drive the visuals: refreshAlphas re-fades every attached row around a
 * position, and updateItemState restyles one holder. Touch devices get a flat fade instead of a
 * gradient.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.sport.entity.SportDateItem;
import com.xiaojing.tv.R;

public class ProgramDateListAdapter2 extends BaseModule {
    /**
     * Indexed by distance from the focused row; index 0 is the focused row itself and always stays
     * fully opaque.
     */
    private float[] alphaTable = new float[7];
    /**
     * Opacity for rows beyond the table's reach: 0.85 on touch devices and fully transparent
     * otherwise.
     */
    private float edgeAlpha;
    private Context context;

    private int normalTextColor;
    private int focusTextColor;
    private int selectedTextColor;
    private int itemHeight;

    public ProgramDateListAdapter2(Context context) {
        this.context = context;
        alphaTable[0] = 1.0f;
        alphaTable[1] = 0.85f;

        // On touch devices every row past the first neighbour stays at 0.85, so distant rows never
        // disappear.
        if(DeviceInfo3.getInstance(context).hasTouchFlag()){
            for(int i=2; i<alphaTable.length; i++){
                alphaTable[i] = 0.85f;
            }
            edgeAlpha = 0.85f;
        } else {
            for (int i = 2; i < alphaTable.length; i++) {
                // Each step away drops opacity by 0.1, so indices 2 to 6 become 0.75, 0.65, 0.55,
                // 0.45 and 0.35.
                alphaTable[i] = 0.85f - 0.1f * (i - 1);
            }
            edgeAlpha = 0.0f;
        }

        normalTextColor = this.context.getResources().getColor(R.color.white);
        focusTextColor = this.context.getResources().getColor(R.color.program_date_text_focus);
        // Reads the same color resource as focusTextColor, so the highlight branch and the
        // fallback branch of updateItemState produce the same color.
        selectedTextColor = this.context.getResources().getColor(R.color.program_date_text_focus);

        // The p_150 dimension is passed through the screen scaler, and every row created in
        // onCreateViewHolder gets this height.
        itemHeight = ScreenAdapter.getInstance().scaleDimension((int) this.context.getResources().getDimension(R.dimen.p_150));
    }

    @Override
    public BaseAdapter2 createDelegate() {
        return new ProgramDateDelegate();
    }

    /**
     * Returns the short week label of the row after position. It returns an empty string when
     * position lies outside 0 to getItemCount()-1 or when the lookup of the neighbour yields null.
     */
    public String getNextWeekText(int position) {
        if(position < 0 || position >= getItemCount()){
            return "";
        }
        Object object = getItem(position+1);
        if(object == null){
            return "";
        }
        SportDateItem item = (SportDateItem)object;
        return item.mShortWeek;
    }

    /**
     * Mirror of getNextWeekText for the preceding row, with the same empty-string results.
     */
    public String getPrevWeekText(int position) {
        if(position < 0 || position >= getItemCount()){
            return "";
        }
        Object object = getItem(position-1);
        if(object == null){
            return "";
        }
        SportDateItem item = (SportDateItem)object;
        return item.mShortWeek;
    }

    /**
     * Only holders attached at call time are restyled. A row attached later keeps whatever alpha
     * its view already had until the next refresh.
     */
    public void refreshAlphas(int selectedPosition){
        for(DelegateRecyclerAdapter.ItemViewHolder holder: getAttachedHolders()) {
            if(holder == null){
                continue;
            }
            updateItemAlpha(selectedPosition, holder.getPosition(), holder.getItemHolder());
        }
    }

    /**
     * Applies three independent styles: bold text when the row is selected, an enlarged focus
     * background when focused, and a text color chosen from the combination of flags.
     */
    public void updateItemState(BaseAdapter2.ItemHolder holder, boolean isChannelSelected, boolean isFocused, boolean highlight) {
        if (holder == null) {
            Logger2.debug("ProgramDateListAdapter","CategoryItemViewHolder is null");
            return;
        }
        ProgramDateViewHolder weekViewHolder = (ProgramDateViewHolder) holder;
        if(isChannelSelected) {
            weekViewHolder.weekText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            weekViewHolder.weekText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if(isFocused){
            // Scales the focused label up to 1.29; the unfocused branch swaps the background first
            // and then scales back to 1.0.
            ViewAnimationUtils.scaleTo(weekViewHolder.weekText,1.29f);
            weekViewHolder.weekText.setBackgroundResource(R.drawable.bg_program_focuse);
        } else {
            weekViewHolder.weekText.setBackgroundResource(R.drawable.bg_program);
            ViewAnimationUtils.scaleTo(weekViewHolder.weekText,1.0f);
        }

        // White is used only for a row that is both selected and focused on a non-touch device. On
        // touch devices that row falls through to the highlight test instead.
        if(isChannelSelected && isFocused && !DeviceInfo3.getInstance(context).hasTouchFlag()){
            weekViewHolder.weekText.setTextColor(normalTextColor);
        } else if(isChannelSelected && highlight) {
            weekViewHolder.weekText.setTextColor(selectedTextColor);
        } else {
            weekViewHolder.weekText.setTextColor(focusTextColor);
        }
    }

    /**
     * A negative focusedPosition leaves every alpha unchanged. Rows 7 or more positions away get
     * edgeAlpha.
     */
    public void updateItemAlpha(int focusedPosition, int position, BaseAdapter2.ItemHolder holder){
        if (focusedPosition < 0 || holder == null) {
            return;
        }
        int itemCount = getItemCount();
        int diff = Math.abs(position - focusedPosition);
        if (diff < alphaTable.length) {
            // with the focus away from both ends, the alpha steps are taken twice as fast
            if(itemCount >= 7 && focusedPosition >= 3 && focusedPosition < itemCount-3){
                // Example with 10 items and focus at 4 on a non-touch device: the row at 6 has
                // diff 2, index 4 and alpha 0.55, while the row at 8 has index 8, past the table,
                // and takes edgeAlpha.
                int alphaIndex = diff * 2;
                float alpha = alphaIndex >= alphaTable.length ? edgeAlpha : alphaTable[alphaIndex];
                holder.itemView.setAlpha(alpha);
            } else {
                // Near either end, or with fewer than 7 items, the table is read directly: focus
                // at 1 and row at 3 give diff 2 and alpha 0.75 on a non-touch device.
                holder.itemView.setAlpha(alphaTable[diff]);
            }
        } else {
            holder.itemView.setAlpha(edgeAlpha);
        }
    }

    /**
     * Creates and binds rows for the outer module, reaching its row height and focus color through
     * the private helpers at the bottom.
     */
    public class ProgramDateDelegate extends BaseAdapter2{

        @Override
        public BaseAdapter2.ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
            // Inflated without attaching, so the scaler and the height override below apply before
            // the recycler adds the view.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.program_date_list_item, viewGroup, false);
            ScreenAdapter.getInstance().scaleView(itemView);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                // When the inflated view has no layout params yet, the width is set to match the
                // parent.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(ProgramDateListAdapter2.this));
            } else {
                layoutParams.height = getItemHeight(ProgramDateListAdapter2.this);
            }
            itemView.setLayoutParams(layoutParams);
            return new ProgramDateViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseAdapter2.ItemHolder holder, Object data) {
            if(holder == null || holder == null){
                return;
            }
            ProgramDateViewHolder weekViewHolder = (ProgramDateViewHolder)holder;
            SportDateItem sportDateItem = (SportDateItem)data;
            // Tags link the row view to its holder and its date item, so code holding only the
            // view can find both.
            ViewAnimationUtils.setViewHolderTag(weekViewHolder.itemView, weekViewHolder);
            ViewAnimationUtils.setItemTag(weekViewHolder.itemView, sportDateItem);

            // Binding always resets the text color to the focus color. updateItemState must run
            // afterwards to show the selected or focused color.
            weekViewHolder.weekText.setTextColor(getFocusTextColor(ProgramDateListAdapter2.this));
            // An empty mWeek clears whatever text the view already holds.
            if(!TextUtils.isEmpty(sportDateItem.mWeek)) {
                weekViewHolder.weekText.setText(sportDateItem.mWeek);
            } else {
                weekViewHolder.weekText.setText("");
            }
        }

        @Override
        public void onUnbindViewHolder(BaseAdapter2.ItemHolder holder) {

            ProgramDateViewHolder channelHolder = (ProgramDateViewHolder)holder;
            // A color animator stored on the label is ended so it cannot keep changing a recycled
            // view; end() jumps the animation to its final values.
            Object tag = channelHolder.weekText.getTag(R.id.item_text_color_animator_id);
            if(tag != null && tag instanceof Animator){
                ((Animator)tag).end();
            }

            // Clearing both tags drops the references to the old item before the holder is reused.
            ViewAnimationUtils.setViewHolderTag(channelHolder.itemView, null);
            ViewAnimationUtils.setItemTag(channelHolder.itemView, null);
        }

        @Override
        public void onViewDetachedFromWindow(BaseAdapter2.ItemHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewAttachedToWindow(BaseAdapter2.ItemHolder holder) {
            super.onViewAttachedToWindow(holder);
        }
    }

    public class ProgramDateViewHolder extends BaseAdapter2.ItemHolder {
        public TextView weekText;

        public ProgramDateViewHolder(View itemView) {
            super(itemView);
            // The layout must contain tv_program_week; otherwise weekText is null and binding
            // throws.
            weekText = (TextView) itemView.findViewById(R.id.tv_program_week);
        }
    }

    /**
     * Both helpers read fields of the instance passed in, and every call site passes the outer
     * adapter.
     */
    private int getItemHeight(ProgramDateListAdapter2 programDateListAdapter) {
        return programDateListAdapter.itemHeight;
    }

    private int getFocusTextColor(ProgramDateListAdapter2 programDateListAdapter) {
        return programDateListAdapter.focusTextColor;
    }
}
