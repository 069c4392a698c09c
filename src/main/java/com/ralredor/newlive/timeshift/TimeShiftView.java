package com.ralredor.newlive.timeshift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppConfig2;
import app.core.BaseAdapter2;
import app.core.LivePlayer;
import core.DateAdapter;
import app.core.DateUtils;
import app.core.DateUtils2;
import app.core.FavoriteView;
import core.GridPositionHelper;
import app.core.NetworkUtil;
import app.core.OnItemClickListener;
import app.core.OnItemFocusListener;
import app.core.ProgramCache;
import app.core.ProgramDateItem;
import app.core.ScreenAdapter;
import app.core.ShiftProgramList;
import core.ShiftSeekTask;

public class TimeShiftView extends ITimeShiftView implements View.OnClickListener {

    public final Context context;

    public final String emptyProgramText;

    public final String beginTimeText;
    public final SeekView seekView;

    public final View actionView;
    public boolean paused = false;
    public LinearLayout emptyLayout;
    public final HorizontalGridView programGrid;
    public final HorizontalGridView dateGrid;
    public DateAdapter dateAdapter;
    public ShiftProgramList programAdapter;
    public String channelId;
    public ProgramContent currentProgram;

    public List<ProgramContent> programs;

    public String selectedDate;

    public int rightIndex;

    public int dateIndex;

    public int leftEdge;

    public int itemCount;
    public GridPositionHelper gridState;
    public long anchorTime;
    public long maxAheadTime;
    public long dateBaseTime;
    // set once the user starts dragging the program grid
    public boolean userScrolling;
    public List<String> dateList;
    public String dateText;
    public FavoriteView playController;
    public Context appContext;
    public long lastKeyTime;
    public boolean firstLoad;
    public long nowTime;
    public long shiftTime;
    public Handler messageHandler;

    public OnItemFocusListener dateListener = new OnItemFocusListener() {
        @Override
        public void onItemFocus(View itemView, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
            notifyUserInteraction();
            ProgramDateItem dateItem = (ProgramDateItem) item;
            selectedDate = dateItem.programDate;
            if (holder instanceof DateAdapter.DateHolder) {
                DateAdapter.DateHolder dateHolder = (DateAdapter.DateHolder) holder;
                if (hasFocus) {
                    dateHolder.indicatorView.setVisibility(View.GONE);
                    dateHolder.contentView.setBackground(getShiftContext(TimeShiftView.this).getResources().getDrawable(R.drawable
                            .bg_blue_8));
                    dateHolder.weekText.setTextColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color.white
                    ));
                    dateHolder.dateText.setTextColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color.white
                    ));
                    // The reload is scheduled only when a different date gains focus. Clearing
                    // pending messages first means scrolling across several dates loads only the
                    // last one, 250 ms after focus settles.
                    if (position != getDateIndex(TimeShiftView.this)) {
                        //延迟加载节目，防止不停loading
                        getMessageHandler(TimeShiftView.this).removeMessages(10);
                        getMessageHandler(TimeShiftView.this).sendEmptyMessageDelayed(10, 250);
                    }
                    // The index is updated after the comparison so that the comparison sees the
                    // previously selected date.
                    setDateIndex(TimeShiftView.this, position);
                } else {
                    // An unfocused item that is still the grid's selection keeps its indicator and
                    // white text. All others are dimmed.
                    if (position == getDateGrid(TimeShiftView.this).getSelectedPosition()) {
                        dateHolder.indicatorView.setVisibility(View.VISIBLE);
                        dateHolder.weekText.setTextColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color
                                .white));
                        dateHolder.dateText.setTextColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color
                                .white));
                    } else {
                        dateHolder.indicatorView.setVisibility(View.GONE);
                        dateHolder.weekText.setTextColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color
                                .white_50));
                        dateHolder.dateText.setTextColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color
                                .white_50));
                    }
                    dateHolder.contentView.setBackgroundColor(getShiftContext(TimeShiftView.this).getResources().getColor(R.color
                            .translate));
                }
            }
        }
    };

    public OnItemClickListener dateClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position, BaseAdapter2.ItemHolder holder, Object item) {
            notifyUserInteraction();
            ProgramDateItem dateItem = (ProgramDateItem) item;
            if (position != getDateIndex(TimeShiftView.this)) {
                loadDatePrograms(dateItem.programDate);
            }
            setDateIndex(TimeShiftView.this, position);
        }

    };

    public TimeShiftView(Context context) {
        this(context, null, 0);
    }

    public TimeShiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        new AtomicBoolean(false);
        this.paused = false;
        this.userScrolling = false;
        this.lastKeyTime = -1;
        this.anchorTime = 0L;
        this.maxAheadTime = 0L;

        this.dateBaseTime = -1;
        this.dateText = "";
        this.firstLoad = true;
        this.messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 10 comes only from the date focus listener. It reloads the selected
                // date, then makes the first program current and seeks to it if the load completed
                // at once and the list is non-empty.
                if (msg.what == 10) {
                    updateShiftTimes();
                    List oldPrograms = getPrograms(TimeShiftView.this);
                    loadDatePrograms(getSelectedDate(TimeShiftView.this));
                    if (getPrograms(TimeShiftView.this) != oldPrograms
                            && getPrograms(TimeShiftView.this) != null && getPrograms(TimeShiftView.this).size() > 0) {
                        setCurrentProgram(TimeShiftView.this, (ProgramContent) getPrograms(TimeShiftView.this).get(0));
                        seekToProgramIndex(TimeShiftView.this, 0);
                    }
                }
            }
        };
        this.context = context;
        this.firstLoad = true;
        this.emptyProgramText = context.getString(R.string.playbill_program_null);
        this.beginTimeText = context.getString(R.string.playbill_program_begin_time);

        View root = LayoutInflater.from(context).inflate(R.layout.view_timeshift, this, true);

        this.programGrid = (HorizontalGridView) root.findViewById(R.id.hgv_shift_programs);
        this.emptyLayout = (LinearLayout) root.findViewById(R.id.ll_empty);
        this.dateGrid = (HorizontalGridView) root.findViewById(R.id.hgv_shift_date);
        this.seekView = (SeekView) root.findViewById(R.id.sv_shift_seek);
        this.actionView = root.findViewById(R.id.v_shift_action);
        this.programGrid.setHorizontalMargin(ScreenAdapter.getInstance().scaleSize(
                (int) getResources().getDimension(R.dimen.p_m_12)));
        setOnClickListener(this);
        findViewById(R.id.fl_shift_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the view itself, outside its children, closes the panel.
        if (v == this) {
            dismiss();
        } else if (v.getId() == R.id.fl_shift_action) {
            togglePlayback();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending delayed reloads are dropped so they never run on a detached view.
        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacksAndMessages(null);
            this.messageHandler = null;
        }
    }

    public void setMaxAheadTime(long maxAheadTime) {
        // Negative values are clamped to 0. Access is synchronized on this view.
        synchronized (this) {
            if (maxAheadTime < 0) {
                maxAheadTime = 0;
            }
            if (maxAheadTime != this.maxAheadTime) {
                this.maxAheadTime = maxAheadTime;
            }
        }
    }

    public long getPlayableTime() {
        // The anchor plus the allowed lead gives the latest position that can be played.
        return getAnchorTime() + getMaxAheadTime();
    }

    /**
     * init timeShift
     */
    public void initView() {
        // Shift times must be refreshed first, because rendering the programs reads nowTime and
        // shiftTime.
        updateShiftTimes();
        loadDatePrograms(DateUtils2.formatMillis(this.shiftTime, "yyyyMMdd"));
        // This runs after the program load. A cached load has already set dateText to the play
        // position's date, so the date grid opens on that day instead of today.
        initDateGrid();
        seekView.post(new Runnable() {
            @Override
            public void run() {
                getSeekView(TimeShiftView.this).requestFocus();
                getSeekView(TimeShiftView.this).requestFocusFromTouch();
                // Date listeners are attached after focus has moved to the seek bar. This keeps
                // focus changes made during setup from scheduling a reload.
                bindListenersOf(TimeShiftView.this);
            }
        });

    }

    public final void initDateGrid() {
        this.dateGrid.setHorizontalMargin(ScreenAdapter.getInstance().scaleSize((int) getResources().getDimension(R.dimen.p_10)));
        this.dateAdapter = new DateAdapter(context);
        this.dateGrid.setAdapter(this.dateAdapter);
        if (TextUtils.isEmpty(dateText)) {
            this.dateText = ProgramCache.formatDate(AppConfig2.getInstance().getServerTime());
        }
        selectDate(this.dateText);
        this.dateAdapter.setOnBorderListener((itemView, holder, position) -> {
            if (position == 3) {
                this.programGrid.requestFocus();
            }
            return true;
        });

    }

    public final void bindDateListeners() {
        if (this.dateAdapter == null) {
            return;
        }
        this.dateAdapter.setOnItemFocusListener(dateListener);
        this.dateAdapter.setOnItemClickListener(dateClickListener);
    }

    public final void initListeners() {
        seekView.setOnSeekListener(new SeekView.OnSeekListener() {
            @Override
            public void onProgressChanged() {
                notifyPlaybackChange();
            }

            @Override
            public void onSeekStart() {
                // Seeking on an advance channel while offline stops playback instead of seeking.
                if (ChannelUtils.isAdvance(getShiftContext(TimeShiftView.this), LivePlayer
                        .getCurrentChannel()) && !NetworkUtil.isConnected(getShiftContext(TimeShiftView.this))) {
                    if (listener != null) {
                        listener.onStop();
                    }
                }
            }

            @Override
            public void onSeekEnd() {
                togglePlayback();
            }

            @Override
            public void onSeekTo(long position) {
                if (listener != null) {
                    showPauseIcon();
                    listener.onProgramChanged(position, getCurrentProgram(TimeShiftView.this));
                }
                // After a seek, the focused program is marked as the playing one.
                getProgramAdapter(TimeShiftView.this).selectPosition(getProgramGrid(TimeShiftView.this).getSelectedPosition());
            }
        });

        seekView.setOnFocusChangeListener((v, hasFocus) -> {
            seekView.updateTextColor(hasFocus);
            // When the seek bar takes focus, the focused program item is redrawn in its unfocused
            // state.
            if (hasFocus) {
                programAdapter.applyItemStyle((ShiftProgramList.ItemHolder) programAdapter
                                .getViewHolder(programGrid.getSelectedPosition()),
                        false, false, currentProgram);
            }
        });
        programAdapter.setOnItemClickListener((itemView, position, holder, item) -> {
            this.notifyUserInteraction();
            // A click on the item already playing only toggles pause. Any other valid index
            // restarts playback at that program's start.
            if (programAdapter.getSelectedIndex() == position) {
                togglePlayback();
            } else if (listener != null && (position >= 0 && position <= (this
                    .programs
                    .size() - 1))) {
                ProgramContent program = this.programs.get(position);
                long startTime = program.getStartTime();
                long endTime = program.getEndTime();
                showPauseIcon();
                listener.onProgramChanged(startTime, this.currentProgram);
                this.programAdapter.selectPosition(position);
                this.seekView.setTimeRange(startTime, endTime, AppConfig2.getInstance().getServerTime(), startTime);
                this.seekView.post(new ShiftSeekTask(this));
            }
        });
        programAdapter.setOnItemFocusListener((itemView, holder, item, position, hasFocus) -> {
            onProgramSelected((ShiftProgramList.ItemHolder) holder, item, position, hasFocus);
        });

        programAdapter.setOnBorderListener((itemView, itemHolder, position) -> {
            if (position == 3) {
                seekView.requestFocus();
                seekView.requestFocusFromTouch();
            } else if (position == 1) {
                dateGrid.setSelectedPosition(dateIndex);
                dateGrid.requestFocus();
            }
            return true;
        });

        programAdapter.setOnItemKeyListener((itemView, position, keyEvent, keyCode, holder, item) -> {
            // Down events less than 300 ms after the last accepted one are consumed, so a held key
            // advances at most about three items per second. Up events always pass through.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //连续的按键事件
                long now = System.currentTimeMillis();
                if ((now - lastKeyTime) <= 300) {
                    return true;
                }
                lastKeyTime = now;
            }
            return false;
        });


        this.programGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                notifyPlaybackChange();
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setUserScrolling(TimeShiftView.this, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Horizontal scrolls before the first user drag are ignored, so programmatic
                // scrolling does not update the visible range.
                if (dx != 0 && !isUserScrolling(TimeShiftView.this)) {
                    return;
                }
                // The position helper is created once, from the first recycler seen, and reused
                // afterwards.
                if (getGridState(TimeShiftView.this) == null) {
                    setGridState(TimeShiftView.this, GridPositionHelper.create(recyclerView));
                }
                setItemCount(TimeShiftView.this, getGridState(TimeShiftView.this).getItemCount());
                setLeftEdge(TimeShiftView.this, getGridState(TimeShiftView.this).getFirstVisiblePosition());
                setRightIndex(TimeShiftView.this, getGridState(TimeShiftView.this).getLastVisiblePosition());
                boolean leftEdge = getLeftEdge(TimeShiftView.this) == 0;
                boolean rightEdge = getRightIndex(TimeShiftView.this) == getItemCount(TimeShiftView.this) - 1;

            }
        });
    }

    public final void notifyUserInteraction() {
        if (listener != null) {
            listener.onReset();
        }
    }

    public final void updateShiftTimes() {
        nowTime = AppConfig2.getInstance().getServerTime();
        // playController must be set before this runs; it is dereferenced without a null check.
        if (playController.getTimeShiftPosition() == 0) {
            shiftTime = nowTime;
        } else {
            shiftTime = playController.getTimeShiftPosition();
        }
    }

    public final void notifyPlaybackChange() {
        if (this.listener != null) {
            this.listener.onResume();
        }
    }

    public final void showPauseIcon() {
        // Resetting paused means the next toggle pauses again.
        this.paused = false;
        this.actionView.setBackgroundResource(R.drawable.ic_to_pause);
    }

    public void onResetState() {
    }

    public void setSelectedProgramDate(String date) {
    }

    public void selectDate(String date) {
        // The date list is rebuilt only on the first call or when the server day of month differs
        // from the day it was built. Only the day of month is compared. Otherwise the call goes to
        // setSelectedProgramDate, which does nothing here.
        if (this.dateBaseTime <= 0 || (DateUtils.getDayOfMonth(AppConfig2.getInstance().getServerTime())
                != DateUtils.getDayOfMonth(this.dateBaseTime))) {
            this.dateBaseTime = AppConfig2.getInstance().getServerTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.dateBaseTime);
            // The calendar starts seven days back and is advanced before each entry, so the first
            // entry is six days ago. With 6 the list holds 7 days ending today; with 9 it holds 10
            // days ending three days ahead.
            c.add(Calendar.DAY_OF_YEAR, -7);
            List<ProgramDateItem> dates = new ArrayList<>();
            int totalIndex = isAdvanceChannel() ? 9 : 6;
            // If the requested date is not among the entries, the last entry stays selected: today
            // on a normal channel, three days ahead on an advance channel.
            int defaultIndex = totalIndex;
            this.dateList = new ArrayList<>();
            for (int i = 0; i <= totalIndex; i++) {
                c.add(Calendar.DAY_OF_YEAR, 1);
                ProgramDateItem item = new ProgramDateItem();
                item.position = i;
                item.week = DateUtils.getDayLabel(c);
                item.shortWeek = DateUtils.getShortDayLabel(c);
                item.dateLabel = DateUtils.formatMonthDay(c.getTimeInMillis());
                item.programDate = ProgramCache.formatDate(c.getTimeInMillis());
                dateList.add(item.programDate);
                // date must be non-null here.
                if (date.equals(item.programDate)) {
                    defaultIndex = i;
                }
                dates.add(item);

            }
            applyDateList(dates, defaultIndex);

        } else {
            setSelectedProgramDate(date);
        }
    }

    public String getLastDate() {
        // An empty string means no date list has been built yet. Otherwise the newest date is
        // returned.
        if (this.dateList == null || this.dateList.size() == 0) {
            return "";
        } else {
            return this.dateList.get(this.dateList.size() - 1);
        }
    }

    /**
     * An advance channel counts as advance only while the network is connected. Offline it gets
     * the normal 7-day list and programs are cut at the current time.
     */
    public final boolean isAdvanceChannel() {
        return ChannelUtils.isAdvance(appContext, LivePlayer
                .getCurrentChannel())&&NetworkUtil.isConnected(context);
    }

    public long getMaxAheadTime() {
        return maxAheadTime;
    }

    public void setPlayController(FavoriteView playController) {
        this.playController = playController;
    }

    /**
     * -1 means the anchor follows the server clock. renderPrograms overwrites the anchor with the
     * server time on every render.
     */
    public long getAnchorTime() {
        return anchorTime == -1 ? AppConfig2.getInstance().getServerTime() : anchorTime;
    }

    public void loadDatePrograms(String date) {
        ChannelGroupOuterClass.Channel channel = LivePlayer.getCurrentChannel();
        // Without a current channel there is nothing to show, so the view closes.
        if (channel == null) {
            dismiss();
            return;
        }
        this.channelId = channel.getId();
        ProgramCache programsDataSourceObject = ProgramCache.getInstance();
        Program program = programsDataSourceObject.findProgram(this.channelId, date);
        List<ProgramContent> contents = new ArrayList<>();
        if (program != null) {
            contents = program.getContent();
        }
        // Cached programs render at once. Otherwise the fetch result is rendered later on the UI
        // thread, using the shift times current at that moment.
        if (contents != null && contents.size() != 0) {
            renderPrograms(contents, nowTime, shiftTime, date);
        } else {
            programsDataSourceObject.fetchProgram(this.context, this.channelId, date,
                    new ProgramCache.ProgramCallback() {
                        @Override
                        public void onProgramLoaded(Program loadedProgram) {
                            post(() -> {
                                // A null result shows the empty layout and hides the seek bar,
                                // program grid and action button.
                                if (loadedProgram != null && loadedProgram.getContent() != null) {
                                    applyPrograms(TimeShiftView.this, loadedProgram.getContent(),
                                            getNowTime(TimeShiftView.this), getShiftTime(TimeShiftView.this), date);
                                } else {
                                    getEmptyLayout(TimeShiftView.this).setVisibility(View.VISIBLE);
                                    getSeekView(TimeShiftView.this).setVisibility(View.GONE);
                                    getProgramGrid(TimeShiftView.this).setVisibility(View.GONE);
                                    getActionView(TimeShiftView.this).setVisibility(View.GONE);
                                }
                            });
                        }
                    });


        }
    }

    public final void renderPrograms(List<ProgramContent> contents, long nowTime, long timeShift, String date) {
        emptyLayout.setVisibility(View.GONE);
        seekView.setVisibility(View.VISIBLE);
        programGrid.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.VISIBLE);
        programs = new ArrayList<>();
        anchorTime = AppConfig2.getInstance().getServerTime();
        ProgramCache.getInstance();
        dateText = ProgramCache.formatDate(timeShift);
        // contents must be non-empty, since the first element is read without a check.
        long firstProgramStartTime = contents.get(0).getStartTime();
        // When both the wall clock and the play position fall before the first listed program, and
        // the channel is not advance, one placeholder is shown. It covers the time from the start
        // of the play position's day up to the first program.
        if (nowTime < firstProgramStartTime && timeShift < firstProgramStartTime && !isAdvanceChannel()) {
            long startOfDay = DateUtils2.getDayStartMillis(timeShift);
            if (startOfDay == -1) {
                dismiss();
                return;
            } else {
                currentProgram = new ProgramContent();
                currentProgram.setTitle(emptyProgramText);
                currentProgram.setPlaytime(beginTimeText);
                currentProgram.setStartTime(startOfDay);
                currentProgram.setEndTime(firstProgramStartTime);
                programs.add(currentProgram);
            }
        } else {
            for (ProgramContent content : contents) {
                long programStartTime = content.getStartTime();
                // On non-advance channels, programs that have not started yet are left out. The
                // loop stops at the first one, which assumes contents are ordered by start time.
                if (!isAdvanceChannel() && (nowTime < programStartTime)) {
                    break;
                } else {
                    long programEndTime = content.getEndTime();
                    // The interval is half-open, so a play position exactly at a program's end
                    // belongs to the next program.
                    if (timeShift >= programStartTime && timeShift < programEndTime) {
                        currentProgram = content;
                    }
                    programs.add(content);
                }
            }

            if (programs.isEmpty()) {
                dismiss();
                return;
            } else if (currentProgram == null) {
                // No loaded program contains the play position, so a placeholder is added around
                // it. If no placeholder can be built, the view closes.
                if (!appendProgramAt(timeShift)) {
                    dismiss();
                    return;
                }
            }


        }


        applyProgramSelection(nowTime, timeShift, date);
    }

    public final void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Adds a placeholder program between the loaded programs and the given time.
     */
    public final boolean appendProgramAt(long timeShift) {
        long ts;
        // The reference point is either the first program's start or the last program's end,
        // depending on where timeShift falls.
        if (timeShift < DateUtils2.getDayOffsetMillis(timeShift, 2)) {
            ts = programs.get(0).getStartTime();
        } else {
            ts = programs.get(programs.size() - 1).getEndTime();
        }
        // If the reference point is not after timeShift, the gap reaches from it to the end of
        // that day and is appended. Otherwise the gap runs from the start of the day to the
        // reference point and is prepended, which shifts every index by one.
        if (ts <= timeShift) {
            long endTime = DateUtils2.getDayEndMillis(timeShift);
            if (endTime == -1) {
                return false;
            }
            currentProgram = new ProgramContent();
            currentProgram.setTitle(emptyProgramText);
            currentProgram.setPlaytime(DateUtils2.formatMillis(ts, "yyyyMMdd"));
            currentProgram.setStartTime(ts);
            currentProgram.setEndTime(endTime);
            programs.add(currentProgram);
            return true;
        }
        long startTime = DateUtils2.getDayStartMillis(timeShift);
        if (startTime == -1) {
            return false;
        }
        currentProgram = new ProgramContent();
        currentProgram.setTitle(emptyProgramText);
        currentProgram.setPlaytime(DateUtils2.formatMillis(ts, "yyyyMMdd"));
        currentProgram.setStartTime(startTime);
        currentProgram.setEndTime(ts);
        programs.add(0, currentProgram);
        return true;
    }

    public final void applyProgramSelection(long nowTime, long timeShift, String date) {
        // The seek range is set only on the first render. Later date loads leave the seek bar as
        // it is until a program takes focus.
        if (firstLoad) {
            seekView.setTimeRange(currentProgram.getStartTime(), currentProgram.getEndTime(), nowTime, timeShift);
        }
        firstLoad = false;

        int programPosition = programs.indexOf(currentProgram);

        int selectPosition = -1;
        if (isAdvanceChannel()) {
            if (programs != null && programs.size() != 0) {
                for (int i = 0; i < programs.size(); i++) {
                    if (programs.get(i).isPlaying()) {
                        selectPosition = i;
                        break;
                    }

                }
            }
        } else {
            if (DateUtils2.isSameDay(DateUtils2.parseDateToMillis(date))) {
                selectPosition = programs.size() - 1;
            }
        }
        if (programAdapter == null) {
            programAdapter = new ShiftProgramList(context, programPosition, selectPosition);
            programAdapter.setData(programs);
            programGrid.setAdapter(programAdapter);
        } else {
            programAdapter.setSelectedPosition(programPosition);
            programAdapter.setPlayPosition(selectPosition);
            programAdapter.setData(programs);
            programAdapter.notifyDataSetChanged();
            // This post runs before the one queued below, so the final selection is
            // programPosition, not 0.
            programGrid.post(new Runnable() {
                @Override
                public void run() {
                    getProgramGrid(TimeShiftView.this).setSelectedPosition(0);
                }
            });

        }

        // The listener receives the start time of the last listed program.
        notifyShiftTime(programs.get(programs.size() - 1).getStartTime());
        programGrid.post(() -> {
            programGrid.scrollToPosition(programPosition);
            programGrid.setSelectedPosition(programPosition);
            initListeners();
        });

    }

    public void applyDateList(List<ProgramDateItem> items, int defaultIndex) {
        dateIndex = defaultIndex;
        if (items == null) {
            return;
        }
        dateAdapter.setSelectedIndex(defaultIndex);
        dateAdapter.setDates(items);
        dateGrid.setSelectedPosition(defaultIndex);
    }

    public final void notifyShiftTime(long time) {
        if (this.listener != null) {
            this.listener.onSeekTo(time);
        }
    }

    public final void onProgramSelected(ShiftProgramList.ItemHolder itemHolder, Object item, int position, boolean
            hasFocus) {
        notifyUserInteraction();
        notifyPlaybackChange();
        //保存当前播放的节目
        if (item instanceof ProgramContent) {
            this.currentProgram = (ProgramContent) item;
        }
        if (currentProgram == null) {
            return;
        }
        this.programAdapter.applyItemStyle(itemHolder, hasFocus, true, this.currentProgram);

        if (hasFocus) {
            seekToProgram(position);
        }
    }

    public final void seekToProgram(int programPosition) {
        if (this.currentProgram == null || this.programAdapter == null) {
            return;
        }
        long programStartTime = this.currentProgram.getStartTime();
        long programEndTime = this.currentProgram.getEndTime();

        long nowTime = AppConfig2.getInstance().getServerTime();
        long shiftTime;
        // A time-shift position of 0 means live playback, so the server's current time stands in
        // for it.
        if (playController.getTimeShiftPosition() == 0) {
            shiftTime = nowTime;
        } else {
            shiftTime = playController.getTimeShiftPosition();
        }

        // If the play position lies inside the focused program, that item is marked as playing and
        // the seek bar keeps the real position. Otherwise the bar is shown at the program's start.
        if (shiftTime >= programStartTime && shiftTime < programEndTime) {
            this.programAdapter.selectPosition(programPosition);
            this.seekView.setTimeRange(programStartTime, programEndTime, nowTime, shiftTime);
        } else {
            this.seekView.setTimeRange(programStartTime, programEndTime, nowTime, programStartTime);
        }
    }

    public final void togglePlayback() {
        if (this.listener == null) {
            return;
        }
        // With no listener the state never flips. The icon shows the action the next press will
        // perform: play while paused, pause while playing.
        this.paused = !this.paused;
        if (this.paused) {
            this.listener.onPause();
            this.actionView.setBackgroundResource(R.drawable.ic_to_play);
        } else {
            this.listener.onTimeShiftStart();
            this.actionView.setBackgroundResource(R.drawable.ic_to_pause);
        }
    }

    public boolean containsDate(String date) {
        // A missing list or an empty date never matches.
        if (dateList == null || dateList.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(date)) {
            return false;
        } else {
            if (dateList.contains(date)) {
                return true;
            }
        }
        return false;

    }

    public static SeekView getSeekView(TimeShiftView timeShiftView) {
        return timeShiftView.seekView;
    }

    public static void bindListenersOf(TimeShiftView timeShiftView) {
        timeShiftView.bindDateListeners();
    }

    public static LinearLayout getEmptyLayout(TimeShiftView timeShiftView) {
        return timeShiftView.emptyLayout;
    }

    public static HorizontalGridView getProgramGrid(TimeShiftView timeShiftView) {
        return timeShiftView.programGrid;
    }

    public static View getActionView(TimeShiftView timeShiftView) {
        return timeShiftView.actionView;
    }

    public static void onUserInteraction(TimeShiftView timeShiftView) {
        timeShiftView.notifyUserInteraction();
    }

    public static Context getShiftContext(TimeShiftView timeShiftView) {
        return timeShiftView.context;
    }

    public static int getDateIndex(TimeShiftView timeShiftView) {
        return timeShiftView.dateIndex;
    }

    public static int setDateIndex(TimeShiftView timeShiftView, int dateIndex) {
        timeShiftView.dateIndex = dateIndex;
        return timeShiftView.dateIndex;
    }

    public static Handler getMessageHandler(TimeShiftView timeShiftView) {
        return timeShiftView.messageHandler;
    }

    public static HorizontalGridView getDateGrid(TimeShiftView timeShiftView) {
        return timeShiftView.dateGrid;
    }

    public static void onPlaybackChanged(TimeShiftView timeShiftView) {
        timeShiftView.notifyPlaybackChange();
    }

    public static void onSeekStarted(TimeShiftView timeShiftView) {
        timeShiftView.showPauseIcon();
    }

    public static void refreshShiftTimes(TimeShiftView timeShiftView) {
        timeShiftView.updateShiftTimes();
    }

    public static ShiftProgramList getProgramAdapter(TimeShiftView timeShiftView) {
        return timeShiftView.programAdapter;
    }

    public static void onTogglePlayback(TimeShiftView timeShiftView) {
        timeShiftView.togglePlayback();
    }

    public static boolean setUserScrolling(TimeShiftView timeShiftView, boolean userScrolling) {
        timeShiftView.userScrolling = userScrolling;
        return timeShiftView.userScrolling;
    }

    public static boolean isUserScrolling(TimeShiftView timeShiftView) {
        return timeShiftView.userScrolling;
    }

    public static GridPositionHelper getGridState(TimeShiftView timeShiftView) {
        return timeShiftView.gridState;
    }

    public static int setItemCount(TimeShiftView timeShiftView, int itemCount) {
        timeShiftView.itemCount = itemCount;
        return timeShiftView.itemCount;
    }

    public static int getItemCount(TimeShiftView timeShiftView) {
        return timeShiftView.itemCount;
    }

    public static int setLeftEdge(TimeShiftView timeShiftView, int leftEdge) {
        timeShiftView.leftEdge = leftEdge;
        return timeShiftView.leftEdge;
    }

    public static int getLeftEdge(TimeShiftView timeShiftView) {
        return timeShiftView.leftEdge;
    }

    public static int setRightIndex(TimeShiftView timeShiftView, int rightIndex) {
        timeShiftView.rightIndex = rightIndex;
        return timeShiftView.rightIndex;
    }

    public static int getRightIndex(TimeShiftView timeShiftView) {
        return timeShiftView.rightIndex;
    }

    public static String getSelectedDate(TimeShiftView timeShiftView) {
        return timeShiftView.selectedDate;
    }

    public static String setSelectedDate(TimeShiftView timeShiftView, String selectedDate) {
        timeShiftView.selectedDate = selectedDate;
        return selectedDate;
    }

    public static List getPrograms(TimeShiftView timeShiftView) {
        return timeShiftView.programs;
    }

    public static ProgramContent getCurrentProgram(TimeShiftView timeShiftView) {
        return timeShiftView.currentProgram;
    }

    public static ProgramContent setCurrentProgram(TimeShiftView timeShiftView, ProgramContent currentProgram) {
        timeShiftView.currentProgram = currentProgram;
        return timeShiftView.currentProgram;
    }

    public static long getNowTime(TimeShiftView timeShiftView) {
        return timeShiftView.nowTime;
    }

    public static long getShiftTime(TimeShiftView timeShiftView) {
        return timeShiftView.shiftTime;
    }

    public static GridPositionHelper setGridState(TimeShiftView timeShiftView, GridPositionHelper state) {
        timeShiftView.gridState = state;
        return timeShiftView.gridState;
    }

    public static void seekToProgramIndex(TimeShiftView timeShiftView, int programPosition) {
        timeShiftView.seekToProgram(programPosition);
    }

    public static void applyPrograms(TimeShiftView timeShiftView, List contents, long nowTime, long shiftTime, String
            date) {
        timeShiftView.renderPrograms(contents, nowTime, shiftTime, date);
    }
}
