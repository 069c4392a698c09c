/*
 * Time-shift panel for replaying earlier programmes of the current channel, made of a date
 * selector, a programme selector, a seek bar with play/pause and a loading spinner. requestEpg
 * loads the programme list for the shifted date, and choosing another date reloads it. Both paths
 * schedule showLoadingTask 800 ms ahead, so the spinner appears only for slow loads, and
 * showPanels cancels it. Playback goes through the ChannelState singleton: seekTo, playEntity and
 * togglePlayPause keep the paused flag and the play/pause icon in step. Pause, resume and retry go
 * to the exit controller of the listener, which must be a TimeShiftListener.
 */
package com.dornelio.tv.timeshift;

import common.AppConfig;
import common.ChannelInfo;
import common.ChannelState;
import common.ContentRepository;
import common.DateItem;
import common.DateRequestCallback;
import common.DateSelector;
import common.EpgRequestCallback;
import common.ExitController;
import common.Pausable;
import common.ProgramLoadCallback;
import common.ProgramSelector;
import common.ScreenScale;
import common.SeekController;
import common.SelectableView;
import common.TimeShiftClickListener;
import common.TimeShiftListener;
import common.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tv.core.entity.ContentEntity;
import com.tv.core.ui.timeshift.ITimeShiftView;
import com.xiaojing.tv.R;

public class TimeShiftView extends ITimeShiftView implements Pausable {
    public final DateSelector dateView;
    public final ProgramSelector programView;
    public final SeekController seekView;
    public final SpinKitView loadingView;
    public final TextView loadingText;
    /**
     * Bound to the looper of the thread that builds the view; used only to delay and cancel
     * showLoadingTask.
     */
    public final Handler handler;
    /**
     * Set by togglePlayPause; seekTo clears it.
     */
    public boolean paused = false;

    /**
     * Hides the programme list and seek bar and shows the spinner with its text; showPanels undoes
     * each change.
     */
    public final Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            programView.contentView.setVisibility(View.GONE);
            seekView.seekContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        }
    };

    public TimeShiftView(Context context) {
        this(context, null);
    }

    public TimeShiftView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public TimeShiftView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_timeshift, this, true);
        dateView = new DateSelector(context, this, view.findViewById(R.id.hgv_shift_program_dates));
        programView = new ProgramSelector(context, this, view.findViewById(R.id.hgv_shift_programs));
        seekView = new SeekController(context, this, view.findViewById(R.id.fl_shift_seek));
        loadingView = view.findViewById(R.id.skv_shift_epg_loading);
        loadingText = view.findViewById(R.id.tv_shift_epg_loading);

        // The spinner size is the base dimension scaled to the current screen in each direction.
        ScreenScale adapter = ScreenScale.getInstance();
        Resources res = context.getResources();
        ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
        lp.width = adapter.scaleWidth((int) res.getDimension(R.dimen.p_120));
        lp.height = adapter.scaleHeight((int) res.getDimension(R.dimen.p_120));
        loadingView.setLayoutParams(lp);

        this.handler = new Handler();
        setOnClickListener(new TimeShiftClickListener(this));
    }

    @Override 
    public boolean isPaused() {
        return paused;
    }

    public void showPanels() {
        // Cancelling first stops a late spinner run from hiding the panels again once loading has
        // finished.
        handler.removeCallbacks(showLoadingTask);
        programView.contentView.setVisibility(View.VISIBLE);
        seekView.seekContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Starts playback at the given time; 0 switches back to the last channel.
     */
    public final void seekTo(long time) {
        // Any seek resumes playback, so the flag is cleared before the icon is updated.
        paused = false;
        
        ChannelState state = ChannelState.INSTANCE;
        // Time 0 falls back to the default channel when no last channel is recorded, and sets the
        // time-shift source tag; any other value plays lastChannel at that time.
        if (time == 0) {
            state.sourceTag = "时移切台";
            ChannelInfo channel = ChannelState.lastChannel;
            state.setCurrentChannel(channel == null ? state.defaultChannel() : channel);
        } else {
            state.playChannel(ChannelState.lastChannel, time);
        }
        // With paused just cleared, this sets the to-pause icon.
        seekView.playPauseButton.setBackgroundResource(paused ? R.drawable.ic_to_play : R.drawable.ic_to_pause);
    }

    public void finishLoading() {
        TimeShiftListener l = (TimeShiftListener) listener;
        l.getExitController().resume();
    }

    public void onDateSelected(DateItem date, int position) {
        ProgramSelector selector = programView;
        String dateText = date.dateText;
        // Reselecting the current date does nothing. For a new date, the date is recorded before
        // the request, and the callback gets the date text and list position.
        if (!dateText.equals(selector.currentDate)) {
            selector.currentDate = dateText;
            TimeShiftView view = (TimeShiftView) selector.host;
            // Show the loading indicator only if loading takes longer than 800 ms
            view.handler.postDelayed(view.showLoadingTask, 800L);
            ContentRepository.INSTANCE.requestPrograms(selector.channelId, dateText,
                    new DateRequestCallback(selector, dateText, position));
        }
    }

    /**
     * A date choice makes the programme list non-interactive, a programme choice reactivates the
     * date list, and a seek action reactivates both.
     */
    public void onItemSelected(SelectableView sender) {
        if (sender instanceof DateSelector) {
            programView.setInteractive(false);
        } else if (sender instanceof ProgramSelector) {
            dateView.setActive(true);
        } else if (sender instanceof SeekController) {
            dateView.setActive(true);
            programView.setInteractive(true);
        }
    }

    @Override 
    public void requestEpg() {
        ChannelState state = ChannelState.INSTANCE;
        ChannelInfo channel = ChannelState.currentChannel;
        // With no current channel, it goes straight to the exit controller's retry path.
        if (channel == null) {
            requestEpgRetry();
            return;
        }
        String id = channel.channelId;
        boolean timeShifting = channel.timeShiftEnabled;
        long serverTime = AppConfig.INSTANCE.getServerTime();
        // The shifted time is server time minus the channel state's offset, and its yyyyMMdd date
        // becomes the selector's current date; for example, a server time just after midnight with
        // a two-hour offset yields the previous day.
        long shiftTime = serverTime - state.getTimeOffset();
        ProgramSelector selector = programView;
        EpgRequestCallback callback = new EpgRequestCallback(this, serverTime, shiftTime, timeShifting);
        // The selector takes the channel id and time-shift flag before the request starts, so the
        // load callback sees them.
        selector.channelId = id;
        selector.timeShiftEnabled = timeShifting;
        String date = selector.currentDate = ViewUtils.formatTime(shiftTime, "yyyyMMdd");
        TimeShiftView view = (TimeShiftView) selector.host;
        // Show the loading indicator only if loading takes longer than 800 ms
        view.handler.postDelayed(view.showLoadingTask, 800L);
        ContentRepository.INSTANCE.requestPrograms(id, selector.currentDate,
                new ProgramLoadCallback(selector, date, callback, serverTime, shiftTime));
    }

    public void playEntity(ContentEntity epg) {
        long start = epg.getStartTime();
        long end = epg.getEndTime();
        // Resets the seek bar to span the programme with the position at its start, then plays
        // from that start.
        seekView.updateProgress(start, end, start);
        seekTo(start);
    }

    public final void requestEpgRetry() {
        TimeShiftListener l = (TimeShiftListener) listener;
        l.getExitController().retryLoad();
    }

    /**
     * Pausing tells the exit controller to pause and stops playback outright. Resuming does not
     * continue from the stop point; it restarts lastChannel at server time minus the offset, so a
     * server time of 10000 with an offset of 600 plays from 9400.
     */
    public void togglePlayPause() {
        paused = !paused;
        ExitController controller = ((TimeShiftListener) listener).getExitController();
        if (paused) {
            controller.pause();
            ChannelState.INSTANCE.stopPlayback();
        } else {
            controller.resume();
            // Resume playback at the shifted time
            ChannelState state = ChannelState.INSTANCE;
            long now = AppConfig.INSTANCE.getServerTime();
            long offset = now - state.getTimeOffset();
            state.playChannel(ChannelState.lastChannel, offset);
        }
        seekView.playPauseButton.setBackgroundResource(paused ? R.drawable.ic_to_play : R.drawable.ic_to_pause);
    }
}
