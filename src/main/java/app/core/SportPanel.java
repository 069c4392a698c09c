/*
 * Shows a two-column sport schedule: a list of days and the matches of the day in shownDay, with a
 * tip text instead of the matches when there are none. bindView builds both grids and their
 * adapters. Focusing a new day hands it to the presenter, which answers through showItems,
 * selectDate and showSports; match focus, clicks and reminder outcomes travel between panel and
 * presenter the same way. shownDay is shared by the focus listener and the view methods so that a
 * day already shown is not asked for again. initSportView must run before any view method, since
 * they all use the grids that bindView sets.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.sport.entity.SportData;
import com.ralredor.tvcore.sport.entity.SportDateItem;
import com.xiaojing.tv.R;

import java.util.List;

/**
 * The channel menu's sport schedule column: the days, and the chosen day's matches. SportPresenter
 * fills it and takes its focus moves and clicks (play, look back, book a reminder).
 */
public class SportPanel extends BaseChannelPanel implements SportView {
    public final SportPresenter presenter;
    public VerticalGridView dateList;
    public VerticalGridView sportList;
    public TextView tipView;
    public ProgramDateListAdapter2 dateAdapter;
    public ProgramListAdapter2 sportAdapter;
    /**
     * Set in bindView from the p_530 dimension scaled to the screen and reported by
     * getColumnWidth.
     */
    public int columnWidth;
    /** The day whose matches are listed. */
    public String shownDay;

    public SportPanel(ChannelMenuFragment fragment, ViewGroup rootView, SportPresenter presenter) {
        super(rootView, fragment);
        this.presenter = presenter;
    }

    /**
     * The views are built only once, while dateList is still null, but presenter.bind runs on
     * every call, so a second call rebinds without rebuilding.
     */
    public void initSportView() {
        if (dateList == null) {
            initView();
        }
        presenter.bind(this);
    }

    @Override
    public void bindView(View view) {
        dateList = findView(view, R.id.vgv_sport_date);
        sportList = findView(view, R.id.vgv_sport_list);
        tipView = findView(view, R.id.tv_sport_tip);
        columnWidth = ScreenAdapter.getInstance().scaleWidth((int) view.getResources().getDimension(R.dimen.p_530));
        dateAdapter = new ProgramDateListAdapter2(view.getContext());
        dateAdapter.setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocus(View itemView, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
                // A day is drawn as selected while it has focus or is the grid's selected
                // position, so the chosen day stays marked after focus moves to the matches.
                dateAdapter.updateItemState(holder, hasFocus || position == dateList.getSelectedPosition(), hasFocus, true);
                String day = item == null ? null : ((SportDateItem) item).mProgramDate;
                // Only a focus gain on a day other than shownDay reaches the presenter, so coming
                // back to the shown day does not reload its matches. shownDay is set before the
                // call, so a repeated focus event that arrives before the answer is ignored as
                // well.
                if (hasFocus && day != null && !day.equals(shownDay)) {
                    shownDay = day;
                    presenter.onDateSelected(item, position);
                }
            }
        });
        dateAdapter.setOnBorderListener(new ItemBindListener() {
            @Override
            public boolean onItemKey(View itemView, BaseAdapter2.ItemHolder holder, int direction) {
                // Direction 2 from a day moves focus to the matches through requestFocusAt, or
                // keeps it among the days when no matches are listed; every other direction is
                // left to presenter.isItemEnabled.
                if (direction == 2) {
                    return requestFocusAt(0);
                }
                return presenter.isItemEnabled(direction);
            }
        });
        dateList.setAdapter(dateAdapter);
        sportAdapter = new ProgramListAdapter2(view.getContext());
        sportAdapter.setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocus(View itemView, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
                if (item == null) {
                    return;
                }
                // The reminder mark is drawn from the item's own isAppointment flag, which
                // onAppointState updates.
                sportAdapter.updateItemState(holder, hasFocus, hasFocus, ((SportData) item).isAppointment());
                if (hasFocus) {
                    presenter.onSportFocused(item, position);
                }
            }
        });
        sportAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, BaseAdapter2.ItemHolder holder, Object item) {
                presenter.onSportClicked(item, position, itemView.getContext());
            }
        });
        sportAdapter.setOnBorderListener(new ItemBindListener() {
            @Override
            public boolean onItemKey(View itemView, BaseAdapter2.ItemHolder holder, int direction) {
                // Direction 0 sends focus back to the days; returning true for every direction
                // keeps any other border move from leaving the matches.
                if (direction == 0) {
                    dateList.requestFocus();
                }
                return true;
            }
        });
        // Items are redrawn in place, so the focused match keeps the focus.
        sportList.setItemAnimator(null);
        sportList.setAdapter(sportAdapter);
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    /**
     * Focus goes to the chosen match, else to the days; false when there is neither.
     */
    public boolean requestFocusAt(int offset) {
        // The matches count only while their grid is visible, and showSports makes it visible only
        // for a non-empty list.
        if (sportList.getVisibility() == View.VISIBLE && sportAdapter.getItemCount() > 0) {
            return sportList.requestFocus();
        }
        if (dateAdapter.getItemCount() > 0) {
            return dateList.requestFocus();
        }
        return false;
    }

    @Override
    public void showItems(List<SportDateItem> days, int selected) {
        // Null days empty both columns; showSports(-1, null) then shows the empty tip.
        if (days == null) {
            dateAdapter.clear();
            showSports(-1, null);
            return;
        }
        dateAdapter.setData(days);
        dateList.setSelectedPosition(selected);
        // shownDay follows selected only when it is in range; for example, selected 5 with 3 days
        // leaves shownDay as it was.
        if (selected >= 0 && selected < days.size()) {
            shownDay = days.get(selected).mProgramDate;
        }
    }

    @Override
    public void selectDate(String date) {
        // A date that is not listed (-1) changes nothing.
        int index = indexOfDate(date);
        if (index >= 0) {
            shownDay = date;
            dateList.setSelectedPosition(index);
        }
    }

    @Override
    public int indexOfDate(String date) {
        for (int i = 0; i < dateAdapter.getItemCount(); i++) {
            SportDateItem item = (SportDateItem) dateAdapter.getItem(i);
            // A null date never matches, so it yields -1.
            if (item != null && date != null && date.equals(item.mProgramDate)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showSports(final int index, final List<SportData> sports) {
        // A focus move during the list's own layout may bring new matches; they wait for its end.
        if (sportList.isComputingLayout()) {
            // The retry runs with the same index and list, and posts itself again if the grid is
            // still laying out.
            sportList.post(new Runnable() {
                @Override
                public void run() {
                    showSports(index, sports);
                }
            });
            return;
        }
        if (sports == null || sports.isEmpty()) {
            sportAdapter.clear();
            sportList.setVisibility(View.GONE);
            tipView.setText(R.string.sport_content_null);
            tipView.setVisibility(View.VISIBLE);
            return;
        }
        tipView.setVisibility(View.GONE);
        sportList.setVisibility(View.VISIBLE);
        sportAdapter.setData(sports);
        // A negative index, such as the -1 from showItems, selects the first match.
        sportList.setSelectedPosition(Math.max(index, 0));
    }

    /**
     * Marks the listed match the reminder is about (same channel and start) and tells the outcome.
     */
    @Override
    public void onAppointState(int state, SportData sport) {
        // Booked (0), cancelled (2) and started (3) change the mark; failures leave it.
        boolean marks = state == 0 || state == 2 || state == 3;
        // A row matches on start time and channel id, so every listed row equal on both gets the
        // new flag: true after booking, false after a cancel or a start.
        for (int i = 0; marks && sport != null && i < sportAdapter.getItemCount(); i++) {
            SportData item = (SportData) sportAdapter.getItem(i);
            if (item.getStartTime() == sport.getStartTime() && sport.getChannelId().equals(item.getChannelId())) {
                item.setAppointment(state == 0);
            }
        }
        // All rows are redrawn, even when no flag changed.
        sportAdapter.notifyItemRangeChanged(0, sportAdapter.getItemCount());
        // The table is indexed by state; the zero entries (3 to 5) and states outside 0 to 7 show
        // no toast. For example, state 7 shows the timeout tip, while state 3 only clears the
        // mark.
        int[] tips = {R.string.program_appoint_success, R.string.program_appoint_failed, R.string.program_appoint_cancelled,
                0, 0, 0, R.string.program_appoint_cancel_failed, R.string.program_appoint_timeout};
        if (state >= 0 && state < tips.length && tips[state] != 0) {
            ToastUtils.showResToast(container.getContext(), tips[state]);
        }
    }
}
