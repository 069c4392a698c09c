/*
 * Drives the guide column of the channel menu: a day list and a programme list whose focus, click
 * and edge-key events are passed to ProgramPlayManager, which answers through the ScheduleView
 * methods here to show days, programmes, tips and booking results. shownDay is shared by the day
 * focus listener and the show methods, so the manager is asked to load a day only when it differs
 * from the one already loaded. The show methods use views created in bindView, so the column must
 * be bound first. While the column is visible, a main-thread handler redraws the programme list
 * every minute.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.epg.ProgramContent;
import com.xiaojing.tv.R;

import java.util.List;

/**
 * The channel menu's programme guide column: the days, and the chosen day's programmes of the
 * channel chosen in the list. ProgramPlayManager fills it and takes its focus moves and clicks.
 */
public class ProgramPanel extends BaseChannelPanel implements ScheduleView {
    /** The guide refreshes its labels (live, look back, book) once a minute while it shows. */
    public static final long REFRESH_MILLIS = 60 * 1000L;

    /**
     * Every focus move and click in the column goes to the manager, which also supplies the
     * current channel for the adapter.
     */
    public final ProgramPlayManager manager;
    /**
     * The handler is bound to the main looper, so refreshTask touches the views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VerticalGridView dateList;
    public VerticalGridView programList;
    public TextView tipView;
    public ProgramDateListAdapter dateAdapter;
    public ProgramListAdapter programAdapter;
    public int columnWidth;
    public int backgroundRes;
    /** The day (yyyyMMdd) whose programmes the manager loaded last. */
    public String shownDay;
    /**
     * The task reposts itself after each redraw, so it repeats every REFRESH_MILLIS until
     * stopUpdate removes it.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            redraw();
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public ProgramPanel(ChannelMenuFragment fragment, ViewGroup rootView, ProgramPlayManager manager) {
        super(rootView, fragment);
        this.manager = manager;
    }

    /** Binds the column once and hands it to the manager, which loads the playing channel's guide. */
    public void initProgramView() {
        // A null dateList shows the column is not yet bound, so the views are built only once, but
        // the manager is attached on every call.
        if (dateList == null) {
            initView();
        }
        manager.attach(this);
    }

    @Override
    public void bindView(View view) {
        dateList = findView(view, R.id.vgv_program_date);
        programList = findView(view, R.id.vgv_program_list);
        tipView = findView(view, R.id.tv_program_tip);
        columnWidth = ScreenAdapter.getInstance().scaleWidth((int) view.getResources().getDimension(R.dimen.p_530));
        dateAdapter = new ProgramDateListAdapter(view.getContext());
        dateAdapter.setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocus(View itemView, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
                // A day stays highlighted while it is the list's selected position, even after
                // focus has moved to the programmes.
                dateAdapter.bindFocusState(holder, hasFocus || position == dateList.getSelectedPosition(), hasFocus, true);
                // The padding days at both ends have no date.
                String day = item == null ? null : ((ProgramDateItem) item).programDate;
                // Comparing with shownDay means focus returning to the loaded day asks the manager
                // for nothing.
                if (hasFocus && day != null && !day.equals(shownDay)) {
                    shownDay = day;
                    manager.onDaySelected(item, position);
                }
            }
        });
        dateAdapter.setOnBorderListener(new ItemBindListener() {
            @Override
            public boolean onItemKey(View itemView, BaseAdapter2.ItemHolder holder, int direction) {
                // Direction 2 moves focus on through requestFocusAt, and the manager's answer
                // decides every other direction.
                if (direction == 2) {
                    return requestFocusAt(0);
                }
                // LEFT goes back to the channel list.
                return manager.canSelectDay(direction);
            }
        });
        dateList.setAdapter(dateAdapter);
        programAdapter = new ProgramListAdapter(view.getContext());
        programAdapter.setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocus(View itemView, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
                // Unlike a day, a programme is shown as focused only while it actually holds
                // focus.
                programAdapter.bindFocusState(holder, hasFocus, hasFocus);
                if (hasFocus && item != null) {
                    manager.onContentSelected(item, position);
                }
            }
        });
        programAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, BaseAdapter2.ItemHolder holder, Object item) {
                manager.onItemClicked(item, position, itemView.getContext());
            }
        });
        programAdapter.setOnBorderListener(new ItemBindListener() {
            @Override
            public boolean onItemKey(View itemView, BaseAdapter2.ItemHolder holder, int direction) {
                // Only direction 0 moves focus, back to the day list; the listener returns true
                // for every direction.
                if (direction == 0) {
                    dateList.requestFocus();
                }
                return true;
            }
        });
        // Items are redrawn in place, so the focused programme keeps the focus.
        programList.setItemAnimator(null);
        programList.setAdapter(programAdapter);
    }

    public final void redraw() {
        // This rebinds every item in place, so time-dependent labels update without changing the
        // data or the selection.
        programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount());
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    /** The background is kept and put on again by applyBackground. */
    @Override
    public void setBackgroundRes(int resId) {
        // The resource is kept so applyBackground can put it back on the container later.
        backgroundRes = resId;
        super.setBackgroundRes(resId);
    }

    public void applyBackground() {
        // Zero means no background was ever set, and the container is then left as it is.
        if (backgroundRes != 0) {
            container.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public void onShown(boolean animated) {
        // Removing the task first stops repeated onShown calls from starting two refresh loops.
        stopUpdate();
        handler.postDelayed(refreshTask, REFRESH_MILLIS);
    }

    @Override
    public void onHidden(boolean animated) {
        stopUpdate();
    }

    public void stopUpdate() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Focus goes to the chosen programme, else to the days; false when there is neither.
     */
    public boolean requestFocusAt(int offset) {
        // The focus request is posted, but true is returned at once; setting the list's own
        // selected position again brings focus back to that same row.
        if (programList.getVisibility() == View.VISIBLE && programAdapter.getItemCount() > 0) {
            programList.post(new Runnable() {
                @Override
                public void run() {
                    programList.setSelectedPosition(programList.getSelectedPosition());
                    programList.requestFocus();
                }
            });
            return true;
        }
        if (dateAdapter.getItemCount() > 0) {
            return dateList.requestFocus();
        }
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        // Only loading true changes the tip; false leaves it, and showContents later hides it or
        // showEmpty rewrites it.
        if (loading) {
            tipView.setText(R.string.program_loading);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty(boolean dataChanged) {
        // The list is emptied and hidden, so only the empty tip is shown.
        programAdapter.clear();
        programList.setVisibility(View.GONE);
        tipView.setText(R.string.playbill_content_null);
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDays(List<ProgramDateItem> days, int selected) {
        // Null days clear the list but leave shownDay as it was.
        if (days == null) {
            dateAdapter.clear();
            return;
        }
        dateAdapter.setData(days);
        dateList.setSelectedPosition(selected);
        // An out-of-range selected index leaves shownDay unchanged, so the next focused day is
        // still compared with the old one.
        if (selected >= 0 && selected < days.size()) {
            shownDay = days.get(selected).programDate;
        }
    }

    @Override
    public void highlightDate(String date) {
        // An unknown date gives -1, which changes neither the selection nor shownDay.
        int index = getDayIndex(date);
        if (index >= 0) {
            shownDay = date;
            dateList.setSelectedPosition(index);
        }
    }

    @Override
    public int getDayIndex(String date) {
        for (int i = 0; i < dateAdapter.getItemCount(); i++) {
            ProgramDateItem item = (ProgramDateItem) dateAdapter.getItem(i);
            // Padding items with a null date never match, and a null date matches no item.
            if (item != null && date != null && date.equals(item.programDate)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showContents(int index, List<ProgramContent> contents) {
        if (contents == null || contents.isEmpty()) {
            showEmpty(false);
            return;
        }
        tipView.setVisibility(View.GONE);
        programList.setVisibility(View.VISIBLE);
        // The adapter gets the manager's current channel together with the programmes it shows.
        programAdapter.setChannel(manager.getChannel());
        programAdapter.setData(contents);
        // A negative index, such as -1, selects row 0.
        programList.setSelectedPosition(Math.max(index, 0));
    }

    @Override
    public void bindData(AppUpdateInfo2 recommend) {
        programAdapter.clear();
        programList.setVisibility(View.GONE);
        // A null recommendation still shows the tip, but empty.
        tipView.setText(recommend == null ? "" : recommend.getInfo());
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * The service has already marked the guide's own copy of the programme; the list is redrawn
     * and the outcome told.
     */
    @Override
    public void updateAppointState(int state, ProgramContent... programs) {
        redraw();
        // The table is indexed by state: 0 and 4 success, 1 and 5 failed, 2 cancelled, 6 cancel
        // failed, 7 timeout, while 3 holds 0 for no toast.
        int[] tips = {R.string.program_appoint_success, R.string.program_appoint_failed, R.string.program_appoint_cancelled,
                0, R.string.program_appoint_success, R.string.program_appoint_failed, R.string.program_appoint_cancel_failed,
                R.string.program_appoint_timeout};
        // States outside 0 to 7, and state 3, only redraw the list.
        if (state >= 0 && state < tips.length && tips[state] != 0) {
            ToastUtils.showResToast(container.getContext(), tips[state]);
        }
    }
}
