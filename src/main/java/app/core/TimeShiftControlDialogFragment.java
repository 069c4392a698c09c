/*
 * Full-screen dialog for time-shift playback on a live channel: it hosts a TimeShiftView seek
 * strip and a pause overlay and drives a MenuCallback player controller from their events, keys
 * and taps. The controller must be set with setPlayController before the view is created,
 * otherwise the dialog dismisses itself at once. A main-thread handler closes the dialog after a
 * few seconds, most listener callbacks re-arm that timer, and a visible pause overlay holds it
 * off. When the dialog closes, the hosting LiveVideoActivity is told, and playback paused at that
 * moment restarts from the time-shift position or live.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.timeshift.ITimeShiftView;
import com.ralredor.newlive.timeshift.TimeShiftView;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

public class TimeShiftControlDialogFragment extends BaseDialogFragment {
    public TimeShiftView timeShiftView;
    /**
     * Shared with the TimeShiftView in initViews; set through setPlayController or taken from
     * LiveVideoActivity in refreshTimeShift.
     */
    public MenuCallback playController;
    public LinearLayout pauseLayout;

    /**
     * True when SessionInfo reports an active session; only when it is false can the advance hint
     * timer be posted.
     */
    public boolean advanceChecked;

    /**
     * Message 2 is the auto-hide timer and does nothing while the pause overlay shows, so a paused
     * dialog stays open; message 3 clears hintShown after the advance-hint delay.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (2 == what) {
                if (pauseLayout.getVisibility() != View.VISIBLE) {
                    dismissSafely();
                }
            } else if (3 == what) {
                hintShown = false;
            }
        }
    };

    public final void hidePauseLayout() {
        pauseLayout.setVisibility(View.GONE);
    }

    /**
     * Falls back to the hosting LiveVideoActivity's controller, then recalculates the ahead limit
     * from the current time-shift position, which also re-arms the hide timer when a channel is
     * playing.
     */
    public final void refreshTimeShift() {
        if (playController == null) {
            if (getActivity() != null && getActivity() instanceof LiveVideoActivity) {
                playController = ((LiveVideoActivity) getActivity()).getPlayController();
            }
        }

        updateMaxAheadTime(playController.getTimeShiftPosition());
    }

    /**
     * Does nothing unless playing; showing the overlay cancels the pending hide, so the paused
     * dialog stays up.
     */
    public final void pauseTimeShift() {
        if (playController.isPlaying()) {
            UmengEventTracker.reportEvent(context, "timeshift_pause");
            showPauseLayout();
            pauseLayout.requestFocus();
            playController.pause();
        }
    }

    public boolean hintShown;

    public void onStateChanged(int state) {

    }

    public void handleEvent(PlayerEvent event) {
    }

    /**
     * A positive time-shift position means playback is behind live, so it seeks there; zero or
     * less resumes the live stream.
     */
    public final void playTimeShift() {
        UmengEventTracker.reportEvent(context, "timeshift_play");
        hidePauseLayout();
        // The seek bar takes back the focus that the hidden pause layout held.
        TimeShiftView.getSeekView(timeShiftView).requestFocus();
        ChannelPlayTracker.startChannelPlay("时移");
        if (playController.getTimeShiftPosition() > 0) {
            playController.seekTo(playController.getTimeShiftPosition());
        } else {
            playController.resumeLive();
        }
    }

    /**
     * Removing message 2 first keeps a single pending hide, so each call restarts the 5 s
     * countdown instead of adding another.
     */
    public void scheduleHide() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * Same as scheduleHide but with a 3 s countdown.
     */
    public void scheduleShortHide() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 3000);
    }

    public final void showPauseLayout() {
        pauseLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(2);
        handler.removeMessages(1);
    }

    public boolean isPauseLayoutVisible() {
        // Checks for null because pauseLayout exists only after initViews has run.
        return pauseLayout != null && pauseLayout.getVisibility() == View.VISIBLE;
    }

    public TimeShiftControlDialogFragment() {
        applyStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_shift_controll, container);
        // Scales the time-shift view's content too (view_timeshift), which its scale frame leaves as laid out.
        ScreenAdapter.getInstance().scaleView(view);
        // Without a controller no views are wired up and the dialog closes immediately; the
        // inflated view is still returned.
        if (playController == null) {
            dismissSafely();
            return view;
        }
        // initViews must run first because checkAdvance and refreshTimeShift use the views and
        // listeners it sets up.
        initViews(view);
        checkAdvance(view);
        refreshTimeShift();
        return view;
    }

    public GlobalSwitchConfig switchConfig;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            ((LiveVideoActivity) getActivity()).onTimeShiftClosed();
            ((LiveVideoActivity) getActivity()).refreshPlayerUi();
        }
        // Pending hide and hint messages are removed so they cannot run after the dialog is gone.
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(3);
        }
    }

    public void initViews(View view) {
        timeShiftView = (TimeShiftView) findView(view, R.id.time_shift);
        pauseLayout = (LinearLayout) findView(view, R.id.linear_shift_pause);
        pauseLayout.setVisibility(View.GONE);

        timeShiftView.setPlayController(playController);
        timeShiftView.setTimeShiftListener(new ITimeShiftView.TimeShiftListener() {
            @Override
            public void onTimeShiftStart() {
                scheduleHide();
                playTimeShift();
            }

            @Override
            public void onResume() {
                scheduleHide();
            }

            @Override
            public void onStop() {
                scheduleHide();
            }

            @Override
            public void onReset() {
                scheduleHide();
            }

            @Override
            public void onDismiss() {
                dismissSafely();
            }

            @Override
            public void onPause() {
                scheduleHide();
                pauseTimeShift();
            }

            @Override
            public void onSeekTo(long seekTime) {
                updateMaxAheadTime(seekTime);
            }

            @Override
            public void onProgramChanged(long time, ProgramContent programContent) {
                // A time at or past the playable limit returns to live only if playback is
                // currently shifted. Otherwise it seeks there, or goes live for time 0, and
                // reports back play or ahead play in whole seconds from server time; e.g. server
                // time 1,000,000 ms and time 940,000 ms reports 60 s back.
                scheduleHide();
                if (playController == null) return;
                long playableTime = timeShiftView.getPlayableTime();
                if (time >= playableTime) {
                    if (playController.getTimeShiftPosition() > 0) {
                        playController.backToLive();
                    } else {
                        scheduleHide();
                    }
                } else {
                    //播放
                    ChannelPlayTracker.startChannelPlay("时移");
                    long curTimeMillis = AppConfig2.getInstance().getServerTime();
                    String progName = "未知节目";
                    if (programContent != null) {
                        progName = programContent.getTitle();
                    }
                    try {
                        ProgramPlayManager.setCurrentContent(programContent);
                    } catch (Exception e) {
                        Logger2.error("TimeShiftControlDialogFragment", "", e);
                    }
                    if (time == 0) {
                        playController.backToLive();
                    } else {
                        playController.seekTo(time);
                    }
                    if (curTimeMillis > time) {
                        TeaEvents.reportBackPlay(LivePlayer.getCurrentChannel() != null ? LivePlayer.getCurrentChannel().getName() : "",
                                progName, "左右键", (int) ((curTimeMillis - time) / 1000L));
                    } else {
                        TeaEvents.reportAheadPlay(LivePlayer.getCurrentChannel() != null ? LivePlayer.getCurrentChannel().getName() : "",
                                progName, "左右键", (int) ((time - curTimeMillis) / 1000L));
                    }
                }
            }

        });

        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTimeShift();
            }
        });

        // Left/right closes the overlay but leaves playback paused; up/down and channel keys close
        // the dialog and forward the key to the activity; Back dismisses but returns false, so the
        // key goes on propagating.
        pauseLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        hidePauseLayout();
                        UmengEventTracker.reportEvent(context, "timeshift_okpause_leftright");
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                        if (getActivity() != null) {
                            dismiss();
                            getActivity().onKeyDown(keyCode, event);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        playTimeShift();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (getActivity() != null) {
                            dismiss();
                            ((LiveVideoActivity) getActivity()).showMenu(false);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        UmengEventTracker.reportEvent(context, "timeshift_hidestripe");
                        dismissSafely();
                    }
                }
                return false;
            }
        });

        // A tap is an up within touchSlop of its down and toggles pause; a wider move only hides
        // the overlay. downX of -1 marks that no down was seen, and every touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            float downX = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (downX != -1 && Math.abs(event.getX() - downX) < touchSlop) {
                            if (pauseLayout.getVisibility() != View.VISIBLE) {
                                showPauseLayout();
                                pauseLayout.requestFocus();
                                playController.pause();
                            } else {
                                hidePauseLayout();
                                playController.resume();
                            }
                        } else {
                            hidePauseLayout();
                        }
                        downX = -1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        downX = -1;
                        break;
                }
                return true;
            }
        });

        // If the dialog closes while paused, playback restarts from the time-shift position or
        // live, like playTimeShift without the focus change or the event report.
        setDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (timeShiftView != null) {
                    timeShiftView.onResetState();
                }
                if (pauseLayout.getVisibility() == View.VISIBLE) {
                    ChannelPlayTracker.startChannelPlay("时移");
                    if (playController.getTimeShiftPosition() > 0) {
                        playController.seekTo(playController.getTimeShiftPosition());
                    } else {
                        playController.resumeLive();
                    }
                }
            }
        });

        // Runs after the controller and listener are set, so the view starts with both in place.
        timeShiftView.initView();
    }

    public void setPlayController(MenuCallback playController) {
        this.playController = playController;
    }

    public final void checkAdvance(View view) {
        // Posts message 3 after 8 s only for an advance channel played live (position 0 or less)
        // when no session is active.
        advanceChecked = SessionInfo.getInstance(getContext()).isActive();
        if (!advanceChecked
                && ChannelUtils.isAdvance(context, playController.getChannel())
                && playController.getTimeShiftPosition() <= 0) {
            NetworkUtil.canRequest(getContext());
            Message message = new Message();
            message.what = 3;
            handler.sendMessageDelayed(message, 8000);
        }
    }

    /**
     * Returns without re-arming the hide timer when no channel is playing. The limit starts at the
     * configured ahead time; for a positive seekTime it becomes the end of the last program listed
     * for that date minus server time, never below the configured value, e.g. configured 600,000
     * ms and an end 3,600,000 ms ahead gives 3,600,000. The view is updated only when network
     * requests are allowed and the channel is an advance channel; lookup errors keep the
     * configured value.
     */
    public final void updateMaxAheadTime(long seekTime) {
        ChannelGroupOuterClass.Channel channel = LivePlayer.getCurrentChannel();
        if (channel == null) return;
        if (switchConfig == null) {
            switchConfig = GlobalSwitchConfig.getInstance(context);
        }
        boolean canRequestNetwork = NetworkUtil.canRequest(getContext());
        boolean isAdvance = ChannelUtils.isAdvance(getContext(), channel);
        if (canRequestNetwork && isAdvance) {
            int aheadTime = GlobalSwitchConfig.getInstance(context).getAheadTimeMillis();
            if (seekTime > 0) {
                try {
                    String date = ProgramCache.formatDate(seekTime);
                    //seekTime可能不在时移的可播放范围内
                    if (!timeShiftView.containsDate(date)) {
                        date = timeShiftView.getLastDate();
                    }
                    Program program = ProgramCache.getInstance().findProgram(channel.getId(), date);
                    if (program != null && program.getContent() != null && !program.getContent().isEmpty()) {
                        ProgramContent content = program.getContent().get(program.getContent().size() - 1);
                        long endTime = content.getEndTime();
                        long currentTimeMillis = AppConfig2.getInstance().getServerTime();
                        aheadTime = (int) (endTime - currentTimeMillis);
                        aheadTime = Math.max(GlobalSwitchConfig.getInstance(context).getAheadTimeMillis(), aheadTime);
                    }
                } catch (Throwable ignore) {

                }
            }
            timeShiftView.setMaxAheadTime(aheadTime);
        }
        scheduleHide();
    }


}
