/*
 * Holds the days of the time-shift bar and builds the adapter that draws them. Each row shows a
 * day's weekday and date labels. The row whose position equals selectedPos gets its indicator
 * shown and white text, while the other rows use the dimmer color read once at construction.
 * setDates hands the list to the base module, and setSelectedIndex only records which position
 * counts as selected; a row's look changes only when it is bound.
 */
package core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaojing.tv.R;

import java.util.List;

import app.core.BaseAdapter2;
import app.core.BaseModule;
import app.core.ProgramDateItem;
import app.core.ScreenAdapter;

/**
 * The time-shift bar's row of days: the weekday over the date, the selected day marked under it.
 */
public class DateAdapter extends BaseModule {
    public final Context context;
    /**
     * Compared with getPosition of each bound item to decide which row is marked; stays -1 until
     * setSelectedIndex is called.
     */
    public int selectedPos = -1;
    public int color;

    public DateAdapter(Context context) {
        this.context = context;
        // Read once here and reused for every unselected row.
        color = context.getResources().getColor(R.color.white_50);
    }

    public void setSelectedIndex(int index) {
        selectedPos = index;
    }

    public void setDates(List<ProgramDateItem> dates) {
        setData(dates);
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new BaseAdapter2() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_shift_date, parent, false);
                // Scales the new row and everything under it to the screen before the holder looks
                // up its views.
                ScreenAdapter.getInstance().scaleView(view);
                return new DateHolder(view);
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, Object item) {
                DateHolder dateHolder = (DateHolder) holder;
                ProgramDateItem date = (ProgramDateItem) item;
                dateHolder.weekText.setText(date.week);
                dateHolder.dateText.setText(date.dateLabel);
                boolean selected = getPosition(item) == selectedPos;
                dateHolder.indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
                int textColor = selected ? context.getResources().getColor(R.color.white) : color;
                dateHolder.weekText.setTextColor(textColor);
                dateHolder.dateText.setTextColor(textColor);
            }
        };
    }

    public static class DateHolder extends BaseAdapter2.ItemHolder {
        public final View contentView;
        public final View indicatorView;
        public final TextView weekText;
        public final TextView dateText;

        public DateHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ll_shift_date_content);
            indicatorView = itemView.findViewById(R.id.v_shift_date_indicator);
            weekText = itemView.findViewById(R.id.tv_shift_week);
            dateText = itemView.findViewById(R.id.tv_shift_date);
        }
    }
}
