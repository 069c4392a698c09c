/*
 * Adapter for a list of program dates. It builds fixed-width items showing the weekday text,
 * styles each item for its selected, focused and activated states, and fades attached items by
 * their distance from the current index. Alpha steps, colours and item width are computed once in
 * the constructor. When DeviceInfo3's device check is true at that point, the alpha table is flat
 * instead of graded. The inner delegate creates and binds the views. The neighbour-name lookups
 * return the short weekday label of the item next to a given index.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaojing.tv.R;

public class ProgramDateListAdapter extends BaseModule {
    // Alpha per distance from the current item
    public float[] alphaSteps;
    public Context context;
    public float edgeTabAlpha;
    public int normalTextColor;
    public int focusTextColor;
    public int selectedTextColor;
    public int itemWidth;

    public ProgramDateListAdapter(Context context){
        super();
        // Seven steps cover distances 0 to 6; applyAlpha leaves items farther away untouched.
        this.alphaSteps = new float[7];
        this.context = context;
        alphaSteps[0] = 1.0f;
        alphaSteps[1] = 0.85f;
        boolean isSkyworth = DeviceInfo3.getInstance(context).isSkyworth();
        if (isSkyworth) {
            for (int i = 2; i < alphaSteps.length; i++) {
                alphaSteps[i] = 0.85f;
            }
            edgeTabAlpha = 0.85f;
        } else {
            // Graded table: step i is 0.85 - (i - 1) * 0.1, giving about 1.0, 0.85, 0.75, 0.65,
            // 0.55, 0.45 and 0.35.
            for (int i = 2; i < alphaSteps.length; i++) {
                alphaSteps[i] = 0.85f - (i - 1) * 0.1f;
            }
            // In the graded case, an edge alpha of 0 hides items beyond the doubled table range
            // when the current index is in the middle.
            edgeTabAlpha = 0;
        }
        normalTextColor = this.context.getResources().getColor(R.color.white);
        focusTextColor = this.context.getResources().getColor(R.color.program_date_text_focus);
        selectedTextColor = this.context.getResources().getColor(R.color.program_date_text_focus);
        // Scaled once here and applied to every item view the delegate creates.
        itemWidth = ScreenAdapter.getInstance().scaleSize((int) context.getResources().getDimension(R.dimen.p_130));
    }

    @Override
    public BaseAdapter2 createItemDelegate() {
        return new ProgramDateDelegate();
    }

    public class DateViewHolder extends BaseAdapter2.ItemHolder {
        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_program_week);
        }
    }

    public class ProgramDateDelegate extends BaseAdapter2 {

        @Override
        public BaseAdapter2.ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_date_list_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Covers a view that comes back without layout params; height then defaults to match
            // parent, while the width is always forced to itemWidth.
            if (null == lp) {
                lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp.width = itemWidth;
            }
            view.setLayoutParams(lp);
            return new DateViewHolder(view);
        }

        @Override
        public void onViewAttached(BaseAdapter2.ItemHolder holder) {
            super.onViewAttached(holder);
        }

        @Override
        public void onViewDetached(BaseAdapter2.ItemHolder holder) {
            super.onViewDetached(holder);
        }

        @Override
        public void onBindViewHolder(BaseAdapter2.ItemHolder holder, Object data) {
            if (null == holder || null == holder) {
                return;
            }

            DateViewHolder vh = (DateViewHolder) holder;
            ProgramDateItem item = (ProgramDateItem) data;
            // The tags tie the item view to its holder and data; onViewRecycled clears both, so a
            // recycled view keeps no reference to the old item.
            ViewAnimationUtils.setViewHolderTag(vh.itemView, vh);
            ViewAnimationUtils.setItemTag(vh.itemView, item);
            // Every bind starts with the focus colour; bindFocusState applies the state-specific
            // colour afterwards.
            vh.dateText.setTextColor(focusTextColor);
            String week = item.week;
            vh.dateText.setText(week);
        }

        @Override
        public void onViewRecycled(BaseAdapter2.ItemHolder holder) {
            DateViewHolder vh = (DateViewHolder) holder;
            // A colour animator stored on the text view is ended before reuse, so it stops
            // changing a view that will show another date.
            Object tag = vh.dateText.getTag(R.id.item_text_color_animator_id);
            if (null != tag) {
                if (tag instanceof Animator) {
                    Animator animator = (Animator) tag;
                    animator.end();
                }
            }
            ViewAnimationUtils.setViewHolderTag(vh.itemView, null);
            ViewAnimationUtils.setItemTag(vh.itemView, (Object) null);
        }
    }

    /**
     * Returns the short label of the item after the given index; an index outside 0 to count-1, or
     * a null item, yields "".
     */
    public String getNextCategoryName(int nextGenreIndex) {
        if (nextGenreIndex >= 0 && nextGenreIndex < getItemCount()) {
            Object item = getItemAt(nextGenreIndex + 1);
            if (null == item) {
                return "";
            }
            return ((ProgramDateItem) item).shortWeek;
        }
        return "";
    }

    /**
     * Mirror of getNextCategoryName for the item before the given index, with the same "" results.
     */
    public String getPreviousCategoryName(int prevGenreIndex) {
        if (prevGenreIndex >= 0 && prevGenreIndex < getItemCount()) {
            Object item = getItemAt(prevGenreIndex - 1);
            if (null == item) {
                return "";
            }
            return ((ProgramDateItem) item).shortWeek;
        }
        return "";
    }

    public void refreshAlphas(final int curGenreIndex) {
        for (DelegateRecyclerAdapter.ItemViewHolder entry : getAttachedEntries()) {
            if (null == entry) {
                continue;
            }
            applyAlpha(curGenreIndex, entry.getPosition(), entry.getItemHolder());
        }
    }

    public void bindFocusState(BaseAdapter2.ItemHolder holder, boolean isSelected, boolean isFocused, boolean isActivated) {
        if (null == holder) {
            Logger.d("ProgramDateListAdapter", "CategoryItemViewHolder is null");
            return;
        }

        DateViewHolder vh = (DateViewHolder) holder;

        if (isSelected) {
            vh.dateText.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
        } else {
            vh.dateText.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
        }
        if (isFocused) {
            // Focus enlarges the text 1.29 times and swaps its background; losing focus restores
            // both.
            ViewAnimationUtils.scaleTo(vh.dateText,1.29f);
            vh.dateText.setBackgroundResource(R.drawable.bg_program_focuse);
        } else {
            vh.dateText.setBackgroundResource(R.drawable.bg_program);
            ViewAnimationUtils.scaleTo(vh.dateText,1.0f);
        }

        // Colour priority: selected and focused gives the normal colour, except where the device
        // check is true; selected and activated gives the selected colour; anything else gets the
        // focus colour, which comes from the same resource as the selected colour.
        if (isSelected && isFocused && !DeviceInfo3.getInstance(context).isSkyworth()) {
            vh.dateText.setTextColor(normalTextColor);
        } else if (isSelected && isActivated) {
            vh.dateText.setTextColor(selectedTextColor);
        }else{
            vh.dateText.setTextColor(focusTextColor);
        }
    }

    public void applyAlpha(final int curGenreIndex, final int index, final BaseAdapter2.ItemHolder holder) {
        if (curGenreIndex < 0 || null == holder) {
            return;
        }
        int genreCount = getItemCount();
        int offset = Math.abs(index - curGenreIndex);
        // Items 7 or more positions away keep whatever alpha they already had.
        if (offset >= alphaSteps.length) {
            return;
        }
        // Example with 10 items and current index 5: this is a middle case, since 5 >= 3 and 5 <
        // 7, so the offset is doubled. Offset 1 gets alphaSteps[2] = 0.75, offset 3 gets
        // alphaSteps[6] = 0.35, and offset 4 (8 >= 7) gets edgeTabAlpha. Near either end, or with
        // fewer than 7 items, the table is used undoubled, so offset 1 gets 0.85.
        if (genreCount < 7 || curGenreIndex < 3 || curGenreIndex >= genreCount - 3) {
            holder.itemView.setAlpha(alphaSteps[offset]);
        } else {
            float alpha = offset * 2 >= alphaSteps.length ? edgeTabAlpha : alphaSteps[offset * 2];
            holder.itemView.setAlpha(alpha);
        }
    }
}
