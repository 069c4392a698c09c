/*
 * Chooses which TV channel to play, moves between channels and groups, and hands playback either
 * to the live plugin or, for album channels, to the mini player. A start channel is picked by
 * playFromIntent or getStartChannel. switchChannel, playChannel and playFromTime then change
 * currentChannel and call startPlayingChannel, which runs a chain of gates before startPlayback
 * and playAndReport. The gates cover info-flow and H5 channels, the shopping gate, the child lock,
 * excluded channels, trailers and offline programs. currentChannel, lastChannel, currentGroup and
 * currentBanner are static and shared with the rest of the app, while channelList holds the
 * neighbours used for up/down switching. Delayed work (offline alarms, the child lock) goes
 * through PlayMessageHandler, and watch time runs from onPlayStarted until flushPlayTime.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.OfflineTime;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.epg.model.TrailerInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.player.MiniHost;
import com.iflytek.xiri.AppService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both player-callback interfaces; the constructor registers this object with LiveHost,
 * and playAndReport registers it with MiniHost for album channels, so events from both players
 * arrive here.
 */
public class LivePlayer implements LivePlaybackCallback, PanelActions {
    private static final String TAG = "BaseLiveController";
    /**
     * Posted by scheduleOfflineAlarm with the channel in obj and handled by rePlayChannel; it is
     * removed before each new schedule, on stop and before every channel start, so at most the
     * latest alarm stays pending.
     */
    private static final int MSG_CHANGE_CHANNEL_DELAY = 1;
    /**
     * Sent 10 s after the first play of a ",et"-tagged channel while CHILD_MODEL_FLAG is still
     * unset; the handler reports the current channel as expired.
     */
    private static final int MSG_CHANNEL_OFFLINE = 2;
    /**
     * Posted by the child timer once the allowed child-mode time is used up; the handler then
     * calls accumulateChildTime.
     */
    private static final int MSG_CHILD_LOCK = 3;

    public final Context appContext;
    public final PrefStore configStore;
    public final Handler messageHandler;
    public final ChannelGroupManager channelManager;
    public final OfflineProgramManager offlineManager;
    public final PlayerEngine playerEngine;
    public final MiniPlayControl miniPlayControl;
    public final LivePlayControl livePlayControl;
    /**
     * Set true when a trailer starts; cleared by tryPlayTrailer and isChildLocked. restartChannel
     * reads it to decide whether a full startPlayback is needed.
     */
    public boolean trailerPlaying = false;
    /**
     * Set by showExclusivePanel when a try-see period is offered and cleared at the start of each
     * isNoNeighborChannel call; while true, startPlayingChannel skips the trailer attempt and the
     * request-play state label.
     */
    public boolean trialShowing = false; // 是否在试看
    public PlayStateListener playListener;
    /**
     * Created only by startChildTimer and nulled by stopChildTimer, both synchronized on this
     * object, which is the same lock the timer task takes.
     */
    public Timer childTimer = null;
    public boolean bannerInserted;
    /**
     * Set to the up/down step by switchChannel, 0 for other entry points; isNoNeighborChannel uses
     * it to walk over excluded channels, and the gates reset it to 0 once handled.
     */
    public int switchDirection = 0;
    /**
     * Derived from timeShiftPosition by updateTimeShiftState: a future position counts as booked,
     * a past one as replay.
     */
    public int timeShiftState = 0; // 0未开始 1预约 2重播
    public boolean panelShowing = false;
    public List<Channel> skipList; // 跳过频道列表
    /**
     * Raised by one each time the exclusive list is shown. At 2 or more, isNoNeighborChannel walks
     * over runs of excluded channels; at 3 or more, getNextChannelByDirection skips them outright.
     * Reset by resetExclusiveCount on a normal play path.
     */
    public int exclusiveCount; // 跳过专享频道数量
    public SourceListener sourceListener;
    public RecallListener recallListener;
    public ChannelListListener channelListListener; // 频道列表
    public boolean firstLaunch = true;
    public ProgramContent[] programContents; // 节目单
    public int rotateIndex = 0; // 轮播索引
    public AdImageListener adListener;
    public ShoppingGate shoppingGate;
    public List<Channel> channelList;
    /**
     * Channel credited with the watch time that flushPlayTime reports; captured only when no
     * timing is running.
     */
    public Channel playStartChannel;
    public PlayControlListener boundListener;
    /**
     * 0 means live. A positive value is the time-shift playhead in the server-time scale;
     * flushPlayTime advances it by the time watched, and startPlayback passes it to the plugin.
     */
    public long timeShiftPosition;
    /**
     * Milliseconds watched on ",et"-tagged channels, compared with the CHILD_MODEL_TIME limit.
     */
    public long childPlayedTime;
    /**
     * Wall-clock mark from which the next slice of child time is added; handleChildMode and
     * accumulateChildTime move it forward.
     */
    public long lastTickTime;
    /**
     * Seconds counted by ChildModeTimerTask since the timer started; stopChildTimer resets it.
     */
    public long tickCount;
    /**
     * Wall-clock start of the current timed play, set in onPlayStarted; 0 means nothing is being
     * timed.
     */
    public long playStartTime;
    /**
     * Label of how the switch was made. It is set only while null, by switchChannelFromList or
     * switchChannel, read by the album enter reports and cleared on the live path of
     * playAndReport.
     */
    public String switchSource;
    /**
     * Album channel whose stay is being measured; playAndReport compares it by reference to count
     * repeat selections.
     */
    public Channel albumChannel;
    public long albumStartTime;
    public int albumClickCount;
    public AlbumEntity currentAlbum; // 当前轮播专辑
    public AlbumEntity pendingAlbum; // 待播放轮播专辑
    /**
     * Counts albums advanced through in onStateChanged; when it equals the banner interval, a
     * banner is played in between.
     */
    public int albumPlayIndex = 0;
    public AlbumListener albumListener;
    /**
     * Flow channel the user selected, kept by resolveChannel even when another channel is played
     * for it; getPlayingChannel and switchChannel prefer it.
     */
    public Channel flowChannel;
    /**
     * Channel that resolveChannel substituted for an undirected flow channel, or null.
     */
    public Channel undirChannel;
    /**
     * Group and list saved when the user enters a recommend-flow channel, so switching out of the
     * flow returns to them; clearRecommendGroup drops both.
     */
    public ChannelGroup savedGroup;
    public List<Channel> backupChannelList;
    public InfoFlowCallback infoFlowListener;
    public H5Callback h5Listener;
    /**
     * Static and therefore shared by every instance and by PlayMessageHandler, which reads it at
     * the time a message is handled.
     */
    public static Channel currentChannel;
    /**
     * Channel played before the current one; onSourceFailed falls back to it and the album leave
     * reports read it.
     */
    public static Channel lastChannel;
    public static ChannelGroup currentGroup;
    public static boolean isHistoryMode;
    public static boolean isFavoriteMode;
    public static BannerEntity currentBanner;

    /**
     * Order matters: livePlayControl must exist before the engine, which takes its surface view
     * and display mode. Both controls bind the engine before the view is attached, and the live
     * control becomes the engine's first listener.
     */
    public LivePlayer(Context context, ViewGroup playerView, ChannelGroupManager liveChannelManager) {
        appContext = context.getApplicationContext();
        channelManager = liveChannelManager;
        offlineManager = OfflineProgramManager.getInstance();
        configStore = new PrefStore(appContext, "CONFIG", 0);
        messageHandler = new PlayMessageHandler(this);
        miniPlayControl = new MiniPlayControl(appContext);
        livePlayControl = new LivePlayControl(appContext);
        playerEngine = new PlayerEngine(context, livePlayControl.getSurfaceView(), livePlayControl.getDisplayMode()
                , PluginManager.getNeedRefreshRender());
        miniPlayControl.bindPlayerEngine(playerEngine);
        livePlayControl.bindPlayerEngine(playerEngine);
        attachPlayerView(playerView);
        bindPlayListener(livePlayControl);
        LiveHost.setPlayControl(this.livePlayControl);
        LiveHost.setLiveHostCallback(this);
    }

    public static void assignGroup(ChannelGroup g) {
        currentGroup = g;
    }

    public static ChannelGroup getCurrentGroup() {
        return currentGroup;
    }

    public static boolean isFavoriteGroup() {
        ChannelGroup group = currentGroup;
        return group != null && CategoryUtils.isFavoriteCategory(group);
    }

    /**
     * Returns the selected flow channel when there is one, even though currentChannel may hold the
     * channel substituted for it.
     */
    public Channel getPlayingChannel() {
        return flowChannel != null ?
            flowChannel : currentChannel;
    }

    public static Channel getCurrentChannel() {
        return currentChannel;
    }

    public static BannerEntity getCurrentBanner() {
        return currentBanner;
    }

    /**
     * True when either the selected flow channel or the channel resolved for it is a recommend
     * flow.
     */
    public boolean isRecommendFlow() {
        return ChannelUtils.isRecommendFlow(this.flowChannel) ||
            ChannelUtils.isRecommendFlow(this.undirChannel);
    }

    public int getLiveState() {
        return livePlayControl.getStatus();
    }

    public int getTimeShiftState() {
        return timeShiftState;
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    public boolean isPlaying() {
        return livePlayControl.isPlaying();
    }

    /**
     * A failed status notification is logged and does not stop the rest; a null currentChannel
     * also ends in that catch. Watch time is flushed before the players stop, and the pending
     * offline alarm is removed so it cannot restart play after the stop.
     */
    public void stopPlayback() {
        try {
            AppService.notifyTVLiveStatus(appContext, currentChannel.getName(), false);
        } catch (Exception e2) {
            Logger2.error(TAG, "", e2);
        }
        ChannelPlayTracker.startChannelPlay("启动");
        flushPlayTime();
        messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
        FrequentChannelManager.getInstance().dispatchChannelStop();
        stopPlayers();
        Logger2.info(TAG, "Stop to play on stop");
    }

    /**
     * Flushes watch time first so the paused period is not counted; the time-shift playhead moves
     * forward by the time watched.
     */
    public void pausePlayback() {
        flushPlayTime();
        livePlayControl.pause();
    }

    /**
     * Only records the start channel; playStartTime is set again in onPlayStarted once the stream
     * actually plays.
     */
    public void resumePlayback() {
        recordStartChannel();
        livePlayControl.resume();
    }

    /**
     * Re-runs the gates of startPlayingChannel for the current channel, but stops the players only
     * when no panel is showing, that is while video is visible. A trailer channel returns without
     * playing. Otherwise, with the panel hidden, no trailer and no album, it only tells the play
     * listener onPlay instead of restarting the stream.
     */
    public void restartChannel() {
        if (currentChannel == null) {
            return;
        }
        // reportChannelStats reads currentChannel without a null check; the early return above
        // covers it.
        reportChannelStats();
        boolean notShowing = !isPanelShowing();
        if (ChannelUtils.isCommonFlow(currentChannel)) {
            if (notShowing) {
                messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
                PluginManager.stopChannel();
                stopPlayers();
            }
            if (infoFlowListener != null) {
                infoFlowListener.onInfoFlow(currentChannel);
            } else if (sourceListener != null) {
                sourceListener.onSourceExpiredNotify();
            }
            ChannelPlayTracker.setPlayState("信息流");
            ChannelPlayTracker.resetState();
            return;
        }
        if (ChannelUtils.isH5Channel(currentChannel)) {
            if (notShowing) {
                messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
                PluginManager.stopChannel();
                stopPlayers();
            }
            if (h5Listener != null) {
                h5Listener.playH5(currentChannel);
            } else if (sourceListener != null) {
                sourceListener.onSourceExpiredNotify();
            }
            ChannelPlayTracker.setPlayState("信息流");
            ChannelPlayTracker.resetState();
            return;
        }
        if (ChannelGroupManager.getInstance().isAdOutsideGw(currentChannel) && shoppingGate != null
                && !shoppingGate.isAllowed()) {
            if (notShowing) {
                messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
                PluginManager.stopChannel();
                stopPlayers();
            }
            panelShowing = true;
            ChannelPlayTracker.setPlayState("购物推荐");
            ChannelPlayTracker.resetState();
            return;
        }
        // isNoNeighborChannel may show the exclusive or trial list; switchDirection is reset on
        // both outcomes.
        if (isNoNeighborChannel(switchDirection)) {
            if (notShowing) {
                messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
                PluginManager.stopChannel();
            }
            panelShowing = true;
            switchDirection = 0;
            return;
        }
        switchDirection = 0;
        resetExclusiveCount();
        // Offline windows are judged at the moment being watched: with timeShiftPosition one hour
        // back, windows are checked against that earlier time instead of the server's now.
        long time = AppConfig2.getInstance().getServerTime();
        if (timeShiftPosition > 0L) {
            time = timeShiftPosition;
        }
        scheduleOfflineAlarm(currentChannel, time);
        if (isOfflineProgramStarted(offlineManager.getActiveProgram(currentChannel, appContext, time))) {
            if (notShowing) {
                messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
                PluginManager.stopChannel();
            }
            panelShowing = true;
            return;
        }
        ChannelPlayTracker.setPlayState(ChannelPlayTracker.playState);
        if (channelManager.isTrailerChannel(currentChannel)) {
            return;
        }
        // Clearing album and banner makes playAndReport choose the first album afresh if an album
        // channel is played.
        currentAlbum = null;
        currentBanner = null;
        if (notShowing && !trailerPlaying && !ChannelUtils.isAlbum(currentChannel)) {
            if (playListener != null) {
                playListener.onPlay();
            }
        } else {
            trailerPlaying = false;
            startPlayback();
        }
    }

    /**
     * Only own live channels outside a recommendation flow are saved, and put in the watch
     * history. CHANNEL_ID is the key getStartChannel and restoreLastChannel read.
     */
    public final void saveChannelRecord() {
        Channel channel = currentChannel;
        if (channel != null && ChannelUtils.isDsjLive(channel) && !isRecommendFlow()) {
            configStore.put("CHANNEL_ID", currentChannel.getId());
            ChannelHistory.getInstance().addHistory(currentChannel.getId());
            ChannelGroup group = currentGroup;
            if (group != null) {
                configStore.put("last_category", group.getId());
            }
        }
    }

    public final void resetExclusiveCount() {
        exclusiveCount = 0;
    }

    public final void resetTimeShiftPosition() {
        timeShiftPosition = 0L;
    }

    /**
     * Example: position 0 gives 0; a position 10 minutes before server time gives 2 (replay); a
     * position 10 minutes ahead gives 1 (booked).
     */
    public void updateTimeShiftState() {
        if (timeShiftPosition <= 0L) {
            timeShiftState = 0;
        } else if (timeShiftPosition <= AppConfig2.getInstance().getServerTime()) {
            timeShiftState = 2;
        } else if (timeShiftPosition > AppConfig2.getInstance().getServerTime()) {
            timeShiftState = 1;
        }
    }

    /**
     * Called when the child limit is reached, either directly from isChildLocked or by the
     * MSG_CHILD_LOCK message. It returns to live, tells the list listener to pause (the listener
     * must be set), adds the time since lastTickTime and restarts the mark. Example: lastTickTime
     * 5,000 ms ago adds 5,000 to childPlayedTime.
     */
    public final void accumulateChildTime() {
        resetTimeShiftPosition();
        updateTimeShiftState();
        channelListListener.onPaused();
        long now = System.currentTimeMillis();
        if (lastTickTime > 0L && now > lastTickTime) {
            childPlayedTime += now - lastTickTime;
        }
        lastTickTime = System.currentTimeMillis();
    }

    public boolean isTimeShiftable() {
        return currentChannel != null && currentChannel.getIsTimeShift();
    }

    public int getPlayerStatus() {
        return livePlayControl.getStatus2();
    }

    /**
     * getPlayDuration is positive only while time-shifted, so replay gets the shift streams and
     * live play gets the live streams.
     */
    public List<StreamItem> getPlayQualities() {
        if (getPlayDuration() > 0L) {
            return this.parseQualityList(PluginManager.getCurrentShifts());
        }
        return this.parseQualityList(PluginManager.getCurrentStreams());
    }

    public int getDisplayMode() {
        if (livePlayControl == null) {
            return 0;
        }
        return livePlayControl.getDisplayMode();
    }

    public Channel getAppointChannel() {
        return getStartChannel(appContext);
    }

    /**
     * Drops the time shift and runs the full start chain again, which returns the current channel
     * to live.
     */
    public void refreshChannel() {
        resetTimeShiftPosition();
        startPlayingChannel();
    }

    public View getPlayerView() {
        return livePlayControl.getView();
    }

    public void clearRecommendGroup() {
        this.savedGroup = null;
        this.backupChannelList = null;
    }

    public void releasePlayers() {
        flushPlayTime();
        stopPlayers();
        // A normal close is no crash: the next start's crash-loop check finds no play record.
        SafeModeGuard.getInstance(appContext).clearPlayRecord();
    }

    public final void resetPlayState() {
        playStartTime = 0L;
        playStartChannel = null;
    }

    public void resetTimeShift() {
        this.timeShiftPosition = 0L;
        updateTimeShiftState();
    }

    /**
     * Only the first channel of a timed session is captured, so time watched after quick switches
     * is credited to the channel where timing began.
     */
    public final void recordStartChannel() {
        if (playStartTime == 0L) {
            playStartChannel = currentChannel;
        }
    }

    /**
     * Returns true when the channel is absent or the list is null or empty. Example with [A,B,C]:
     * A gives false, B gives true, X gives true.
     */
    public boolean hasPreviousInList(Channel ch, List<Channel> list) {
        if (ch != null && list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (ch.equals(list.get(i))) {
                    return (i - 1) >= 0;
                }
            }
        }
        return true;
    }

    public boolean hasPreviousChannel(Channel ch) {
        return hasPreviousInList(ch, channelList);
    }

    /**
     * Mirror of hasPreviousInList: with [A,B,C], C gives false, A gives true, and an unlisted
     * channel gives true.
     */
    public boolean hasNextChannel(Channel ch) {
        if (ch != null && channelList != null && !channelList.isEmpty()) {
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                if (ch.equals(channelList.get(i))) {
                    return (i + 1) < size;
                }
            }
        }
        return true;
    }

    /**
     * Ignored while a panel covers the video; otherwise the plugin moves to another stream by
     * offset and the list listener follows.
     */
    public void scrollChannel(int direction) {
        if (panelShowing) {
            return;
        }
        PluginManager.changeStreamByIndex(direction);
        if (channelListListener != null) {
            channelListListener.onScroll2(direction);
        }
    }

    /**
     * Schedules one MSG_CHANGE_CHANNEL_DELAY so the channel is started again when its offline
     * state changes. If time lies inside an active window, the message fires at the window end and
     * the scan stops. Otherwise the earliest future start among the windows considered is used.
     * Example: time 1,000 and window [500,1,500) posts after 500 ms; future starts 2,000 and 1,800
     * post after 800 ms.
     */
    public final void scheduleOfflineAlarm(Channel ch, long time) {
        if (ch == null) {
            return;
        }
        messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
        List<OfflineProgram> programs = offlineManager.getPrograms(ch);
        if (programs != null && programs.size() > 0) {
            AppConfig2.getInstance().getServerTimeDiff();
            long alarmTime = -1L;
            for (OfflineProgram program : programs) {
                List<OfflineTime> times = program.getProgramActiveTime();
                if (times != null && times.size() > 0) {
                    // A program counts when its strict value is 3, or when the channel is not
                    // custom and the custom channel set does not contain the program's channel
                    // name; type 0 programs are skipped below.
                    if (program.getRealStrict(appContext) == 3 || (!ChannelUtils.isCustomChannel(ch)
                            && !CustomChannelManager.getInstance(appContext).containsChannel(program.getChannelName()))) {
                        if (program.getType() != 0) {
                            for (OfflineTime offlineTime : times) {
                                if (offlineTime != null) {
                                    // With strict value 0, a window that starts after the patch
                                    // time is ignored.
                                    if (program.getRealStrict(appContext) == 0
                                            && AppConfig2.getPatchTime() < offlineTime.getStartTime()) {
                                        continue;
                                    }
                                    // 跟现在的时间比较
                                    if (time >= offlineTime.getStartTime() && time < offlineTime.getEndTime()) {
                                        Message m = messageHandler.obtainMessage();
                                        m.what = MSG_CHANGE_CHANNEL_DELAY;
                                        m.obj = ch;
                                        messageHandler.sendMessageDelayed(m, offlineTime.getEndTime() - time);
                                        return;
                                    } else if (program.getRealStrict(appContext) == 2 && offlineTime.getStartTime() > time) {
                                        continue;
                                    }
                                    if (offlineTime.getStartTime() > time && (alarmTime == -1L || offlineTime.getStartTime() < alarmTime)) {
                                        alarmTime = offlineTime.getStartTime();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (alarmTime != -1L) {
                Message m = messageHandler.obtainMessage();
                m.what = MSG_CHANGE_CHANNEL_DELAY;
                m.obj = ch;
                messageHandler.sendMessageDelayed(m, alarmTime - time);
            }
        }
    }

    /**
     * Does nothing without a list listener. The players are stopped only if no panel was already
     * covering them, and switchDirection is cleared so no neighbour walk follows.
     */
    public final void showCastChannel() {
        if (channelListListener != null) {
            if (!this.isPanelShowing()) {
                stopPlayers();
            }
            panelShowing = true;
            switchDirection = 0;
            channelListListener.onCastChannel(currentChannel);
            ChannelPlayTracker.setPlayState("投屏频道");
            ChannelPlayTracker.resetState();
        }
    }

    /**
     * Removes the current album from the theme store when it has a positive theme id, or from the
     * regular store otherwise, before switching. If the channel is already current and is an
     * album, playChannel restarts it so the new album plays.
     */
    public void showOffline(Channel channel, AlbumEntity album) {
        stopPlayers();
        if (currentAlbum != null) {
            if (currentAlbum.getThemeId() > 0) {
                ThemeAlbumStore.getInstance(appContext).remove(currentAlbum);
            } else {
                AlbumStore.getInstance(appContext).remove(currentAlbum);
            }
        }
        currentBanner = null;
        currentAlbum = album;
        switchChannelFromList(channel);
    }

    /**
     * Same path as showOffline, with the banner set and no album selected.
     */
    public void showBanner(Channel channel, BannerEntity banner) {
        stopPlayers();
        currentAlbum = null;
        currentBanner = banner;
        switchChannelFromList(channel);
    }

    public void unbindActivity(Activity a) {
        livePlayControl.unbindActivity(a);
    }

    public boolean isSupportedFlag(int a) {
        return livePlayControl.isSupportedFlag(a);
    }

    public void bindActivityWithMode(Activity activity, int mode) {
        livePlayControl.bindActivityWithMode(activity, mode);
    }

    public void bindActivity(Activity a) {
        livePlayControl.bindActivity(a);
    }

    public boolean isSupportedMode(int a) {
        return livePlayControl.isSupportedMode(a);
    }

    public boolean isSupportedScale(int a) {
        return livePlayControl.isSupportedScale(a);
    }

    public void setActivityMode(Activity a, int l) {
        livePlayControl.setActivityMode(a, l);
    }

    /**
     * Synchronized with the timer task's lock, so a tick running concurrently sees childTimer null
     * afterwards and returns.
     */
    public final synchronized void stopChildTimer() {
        Timer timer = this.childTimer;
        if (timer != null) {
            timer.cancel();
        }
        tickCount = 0L;
        childTimer = null;
    }

    /**
     * Returns false, so every check guarded by !isOfflineMode() runs.
     */
    public final boolean isOfflineMode() {
        return false;
    }

    /**
     * If the previous channel carried ",et", the time since the last tick is added first so child
     * time carries across a switch. Locked when the current ",et" channel has a positive limit
     * that is used up. Example: limit 3,600,000 and played 3,600,500 gives true after
     * accumulateChildTime.
     */
    public final boolean isChildLocked() {
        if (lastChannel != null && lastChannel.getTagCode().contains(",et")) {
            long now = System.currentTimeMillis();
            if (lastTickTime > 0L && now > lastTickTime) {
                childPlayedTime += now - lastTickTime;
            }
        }
        if (currentChannel != null && currentChannel.getTagCode().contains(",et")) {
            trailerPlaying = false;
            long childTime = configStore.getLong("CHILD_MODEL_TIME");
            if (childPlayedTime >= childTime && childTime > 0L) {
                accumulateChildTime();
                return true;
            }
        }
        return false;
    }

    /**
     * Category info comes from savedGroup when a recommend flow is active, so stats keep the group
     * the user came from. The program title is used only when there is no saved group;
     * currentChannel must be non-null.
     */
    public final void reportChannelStats() {
        Channel channel = currentChannel;
        ChannelGroup category = currentGroup;
        ChannelGroup savedCat = this.savedGroup;
        String catName = "未知";
        if (savedCat != null) {
            category = savedCat;
        } else if (programContents != null && programContents.length > 0) {
            catName = programContents[0].getTitle(appContext);
        }

        String chType = ChannelUtils.isFlow(currentChannel) ? "信息流" : "自有";
        if (category == null) {
            ChannelPlayTracker.setChannelInfo(channel.getName(), channel.getId(), channel.getTagCode(), "", "", catName, chType, ChannelUtils.isAdChannel(currentChannel));
        } else {
            ChannelPlayTracker.setChannelInfo(channel.getName(), channel.getId(), channel.getTagCode(),
                category.getName(), category.getType(), catName, chType, ChannelUtils.isAdChannel(currentChannel));
        }
    }

    /**
     * Any exception yields null. The favourite mode is set only when a favourite is returned.
     */
    public static Channel getFavoriteStartChannel() {
        isFavoriteMode = false;
        try {
            if (AppConfig2.getInstance().getAutoInFavorite() == 1 && FavoriteChannels.getInstance().hasFavorites()) {
                isFavoriteMode = true;
                List<Channel> favoriteChannels = FavoriteChannels.getInstance().getChannels();
                LogUploader.logLine(TAG, "favorite cha");
                TeaEvents.setBootType("favorite");
                // Returns the first favourite; callers get null when favourites are off, empty or
                // the lookup throws.
                return favoriteChannels.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolution order: a one-shot appointed id; favourites when auto-favourite is 1; the
     * server-given id; the last saved CHANNEL_ID; "cctv1"; the manager's first channel. Each
     * branch records its boot type.
     */
    public static Channel getStartChannel(Context context) {
        Channel channel;
        Channel channel2;
        SharedPreferences pref = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        String appointId = pref.getString("APPOINT_CHANNEL_ID", "");
        if (!TextUtils.isEmpty(appointId)) {
            channel = ChannelGroupManager.getInstance().findChannelById(appointId);
            if (channel != null) {
                // Removed once found, so the appointment applies to a single start.
                pref.edit().remove("APPOINT_CHANNEL_ID").apply();
                TeaEvents.setBootType("appoint");
                LogUploader.logLine(TAG, "appoint cha");
                return channel;
            }
        }
        // Reset here and set only on the favourite branch; the appointed branch above returns
        // without touching it.
        isFavoriteMode = false;
        String lastChannelId2 = pref.getString("CHANNEL_ID", "");
        Channel pendingChannel = ChannelGroupManager.getInstance().findChannelById(lastChannelId2);
        if (AppConfig2.getInstance().getAutoInFavorite() == 1 && FavoriteChannels.getInstance().hasFavorites()) {
            isFavoriteMode = true;
            List<Channel> favoriteChannels = FavoriteChannels.getInstance().getChannels();
            // Example: favourites [F1,F2]; saved F2 gives F2, saved X or none gives F1.
            channel2 = (pendingChannel == null || !favoriteChannels.contains(pendingChannel)) && favoriteChannels.size() > 0 ? favoriteChannels.get(0) : pendingChannel;
            LogUploader.logLine(TAG, "favorite cha");
            TeaEvents.setBootType("favorite");
            return channel2;
        }
        String serverChannelId = ServerChannelResolver.getInstance().getServerChannelId();
        LogUploader.logLine(TAG, "server id:" + serverChannelId);
        Channel defaultChannel = ChannelGroupManager.getInstance().findChannelById(serverChannelId);
        if (defaultChannel != null) {
            LogUploader.logLine(TAG, "server cha");
            TeaEvents.setBootType("server");
            return defaultChannel;
        }
        LogUploader.logLine(TAG, "default cha");
        Channel channel3 = pendingChannel;
        if (channel3 == null) {
            channel3 = ChannelGroupManager.getInstance().findChannelById("cctv1");
        }
        if (channel3 == null) {
            channel2 = ChannelGroupManager.getInstance().getFirstChannel();
        } else {
            channel2 = channel3;
        }
        TeaEvents.setBootType("quit_record");
        return channel2;
    }

    /**
     * Used by the safe-mode path of playFromIntent. It picks the saved channel, then "cctv1", then
     * the first channel, and keeps the hot list, then the favourites, when the current group is of
     * that kind and contains the channel; otherwise it uses the channel's own group.
     */
    public void restoreLastChannel() {
        // MODE_MULTI_PROCESS, so the file is checked for changes made by other processes.
        String id = appContext.getSharedPreferences("CONFIG", Context.MODE_MULTI_PROCESS).getString("CHANNEL_ID", "");
        ChannelGroupManager cm = ChannelGroupManager.getInstance();
        Channel ch = cm.findChannelById(id);
        if (ch == null) {
            ch = cm.findChannelById("cctv1");
        }
        currentChannel = ch == null ? cm.getFirstChannel() : ch;
        List<Channel> hot = HotPresenter.getChannelList();
        ChannelGroup rebo = cm.findGroupByType("rebotuijian");
        if (rebo != null && currentGroup != null && CategoryUtils.isRebo(currentGroup) && hot != null && hot.contains(currentChannel)) {
            currentGroup = rebo;
            channelList = hot;
            return;
        }
        if (CategoryUtils.isFavoriteCategory(currentGroup)) {
            ChannelGroup tempCategory2 = cm.findGroupByType("tvlive_favorite");
            if (tempCategory2 != null) {
                List<Channel> tempFavorite = FavoriteChannels.getInstance().getChannels();
                if (tempFavorite != null && tempFavorite.contains(currentChannel)) {
                    currentGroup = tempCategory2;
                    channelList = tempFavorite;
                    return;
                }
            }
        }
        currentGroup = channelManager.findGroupContaining(currentChannel);
        channelList = channelManager.getGroupValidChannels(currentGroup);
    }

    /**
     * A no-op while a timer runs, so repeated plays do not stack timers; ticks start 1 s after the
     * call and repeat every second.
     */
    public final synchronized void startChildTimer() {
        if (childTimer == null) {
            childTimer = new Timer();
            childTimer.schedule(new ChildModeTimerTask(), 1000L, 1000L);
        }
    }

    /**
     * True for a null channel or a one-entry list; channelList must be non-null.
     */
    public boolean isSameChannelGroup(Channel chn) {
        return chn == null || channelList.size() == 1;
    }

    /**
     * Selecting from a list leaves any flow context: the recommend backup and the flow fields are
     * cleared so resolveChannel cannot restore an older group later.
     */
    public boolean switchChannelFromList(Channel newChannel) {
        if (switchSource == null) {
            switchSource = "频道列表";
        }
        resetExclusiveCount();
        clearRecommendGroup();
        flowChannel = null;
        undirChannel = null;
        return playChannel(newChannel);
    }

    /**
     * Leaves the list and group alone when the channel is already in the current list.
     */
    public void switchToGroupOf(Channel channel) {
        if (isInChannelList(channel)) {
            return;
        }
        ChannelGroup group = channelManager.findGroupContaining(channel);
        setChannelList(channelManager.getGroupValidChannels(group));
        setCurrentGroup(group);
    }

    /**
     * Returns true when the caller must not play, either because the exclusive list was shown or
     * because no listener is set. Returns false when a try-see period applies: the seconds are
     * positive, the channel is not blocked and the group is not unlocked. The channel then plays
     * with trialShowing set.
     */
    public final boolean showExclusivePanel(List<Channel> chs) {
        if (channelListListener != null) {
            ChannelGroup gp = getCurrentGroup();
            int seconds = PlayConfigManager.getInstance().getExclusiveTrySeeTime();
            if (seconds <= 0 || ChannelGroupManager.getInstance().isBlockedChannel(currentChannel) || (gp != null && gp.getIsUnLock())) {
                stopPlayers();
                exclusiveCount++;
                ChannelPlayTracker.setPlayState("专享台");
                ChannelPlayTracker.resetState();
                channelListListener.onShowExclusiveList(chs);
            } else {
                ChannelPlayTracker.setPlayState("试看");
                trialShowing = true;
                channelListListener.onShowTrialList(chs, seconds);
                return false;
            }
        }
        return true;
    }

    /**
     * Expects parallel lists under "name", "rate" and "adFree", indexed by the names; rate and
     * flag lists shorter than the names throw. Example: names [HD,SD], rates [4000,1500], flags
     * [0,1] give two items.
     */
    public final List<StreamItem> parseQualityList(Map<String, List<String>> playUrls) {
        if (playUrls == null || playUrls.isEmpty()) {
            return null;
        }
        List<String> names = playUrls.get("name");
        List<String> rates = playUrls.get("rate");
        List<String> flags = playUrls.get("adFree");
        if (names == null || names.isEmpty() || rates == null || rates.isEmpty() || flags == null || flags
                .isEmpty()) {
            return null;
        }
        List<StreamItem> streams = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            StreamItem.Builder builder = StreamItem.builder();
            builder.setName(names.get(i));
            builder.setRate(rates.get(i));
            builder.setAdFree(flags.get(i));
            streams.add(builder.build());
        }
        return streams;
    }

    /**
     * For a ",et" channel, the first play sets CHILD_MODEL_FLAG and posts MSG_CHANNEL_OFFLINE 10 s
     * later. The tick mark is reset, and the timer starts only while a positive limit leaves time.
     * Example: limit 1,800,000 and played 1,200,000 leaves 600,000. Any other channel stops the
     * timer and drops both pending messages.
     */
    public final void handleChildMode() {
        if (currentChannel != null && currentChannel.getTagCode().contains(",et")) {
            boolean enable = configStore.getBoolean("CHILD_MODEL_FLAG", false);
            long time = configStore.getLong("CHILD_MODEL_TIME");
            if (!enable) {
                configStore.put("CHILD_MODEL_FLAG", true);
                messageHandler.sendEmptyMessageDelayed(MSG_CHANNEL_OFFLINE, 10000L);
            }
            lastTickTime = System.currentTimeMillis();
            if (time - childPlayedTime > 0L && time > 0L) {
                messageHandler.removeMessages(MSG_CHILD_LOCK);
                startChildTimer();
            }
            return;
        }
        stopChildTimer();
        messageHandler.removeMessages(MSG_CHANNEL_OFFLINE);
        messageHandler.removeMessages(MSG_CHILD_LOCK);
    }

    @Override
    public void onPlayProgress(int i) {
        if (channelListListener != null) {
            channelListListener.onPositionChanged(i);
        }
    }

    /**
     * currentChannel reverts to lastChannel only when a source listener is set; the channel before
     * plays again unless it is the one that failed.
     */
    @Override
    public void onSourceFailed() {
        ChannelPlayTracker.setEndState("获取源失败");
        if (sourceListener != null) {
            Channel failed = currentChannel;
            currentChannel = lastChannel;
            if (lastChannel != null && !lastChannel.equals(failed)) {
                refreshChannel();
            }
            sourceListener.onSourceFailedNotify();
        }
    }

    /**
     * Stops play before notifying, so the listener sees a stopped player.
     */
    @Override
    public void onSourceExpired() {
        ChannelPlayTracker.setEndState("源失效");
        stopPlayers();
        if (sourceListener != null) {
            sourceListener.onSourceExpiredNotify();
        }
    }

    /**
     * The listener hears the stop before the live control resets.
     */
    @Override
    public void onReset() {
        if (playListener != null) {
            playListener.onStop2();
        }
        livePlayControl.reset();
    }

    @Override
    public void onShow() {
        miniPlayControl.show();
    }

    @Override
    public void onPlay() {
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    @Override
    public void onSourceLimited() {
        ChannelPlayTracker.setEndState("源限制");
        stopPlayers();
        if (sourceListener != null) {
            sourceListener.onSourceLimitedNotify();
        }
    }

    @Override
    public void onLiveLoading() {
        if (playListener != null) {
            playListener.onReset();
        }
    }

    @Override
    public void onMiniLoading() {
        if (playListener != null) {
            playListener.onReset();
        }
    }

    @Override
    public void onLiveFinish() {
        if (playListener != null) {
            playListener.onFinish2();
        }
    }

    /**
     * Advances as an up/down switch, so the direction-based exclusive handling applies.
     */
    @Override
    public void onPlayNext() {
        switchChannel(1);
    }

    /**
     * The listener is told first; refreshChannel then clears the time shift and starts live play.
     */
    @Override
    public void onTimeShiftFailed() {
        if (recallListener != null) {
            recallListener.onReturnToLive();
        }
        ChannelPlayTracker.startChannelPlay("回看失败返回直播");
        refreshChannel();
    }

    /**
     * Hides the panel. When the manager holds streams for the channel, their non-empty URLs go to
     * the plugin under "url"; two items with one blank URL give a one-entry list. Only isDsjLive
     * channels are played, and the play is recorded with channel id and uptime for the crash-loop
     * check that playFromIntent runs through shouldBlockPlay. Other channels reset the control and
     * report expiry.
     */
    public void startPlayback() {
        panelShowing = false;
        List<AdSource> channelStreamItems = ChannelGroupManager.getInstance().getStreams(currentChannel);
        if (channelStreamItems != null && !channelStreamItems.isEmpty()) {
            List<String> channelStreams = new ArrayList<>();
            Map<String, List<String>> params = new HashMap<>();
            for (AdSource item : channelStreamItems) {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    channelStreams.add(item.getUrl());
                }
            }
            params.put("url", channelStreams);
            PluginManager.setCustomChannelStreams(params);
        }
        updateTimeShiftState();
        FrequentChannelManager.getInstance().dispatchChannelStart();
        FrequentChannelManager.getInstance().notifyChannelSelected(currentChannel);
        if (ChannelUtils.isDsjLive(currentChannel)) {
            SafeModeGuard.getInstance(appContext).recordPlay(currentChannel.getId(), SystemClock.uptimeMillis());
            playAndReport(currentChannel, timeShiftPosition);
        } else {
            onReset();
            if (sourceListener != null) {
                sourceListener.onSourceExpiredNotify();
            }
        }
    }

    /**
     * Entry point for playing currentChannel. Without a network it returns before stopping the old
     * stream. The gates then run in order: info flow, H5, shopping gate, child lock, excluded
     * channels, trailer and offline program. Each gate that takes the channel ends the call, and
     * only a channel that passes them all reaches startPlayback.
     */
    public void startPlayingChannel() {
        firstLaunch = false;
        // Clearing firstLaunch here ends the safe-mode check that playFromIntent makes on first
        // launch.
        SafeModeGuard.getInstance(appContext).clearLaunchTime();
        stopChildTimer();
        if (currentChannel != null) {
            try {
                AppService.notifyTVLiveStatus(appContext, currentChannel.getName(), true);
            } catch (Exception e2) {
                Logger2.error(TAG, "", e2);
            }
        }
        if (!NetworkChecker.isConnected(appContext)) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        // The previous stream and any pending offline alarm are dropped before the new channel is
        // judged.
        messageHandler.removeMessages(MSG_CHANGE_CHANNEL_DELAY);
        PluginManager.stopChannel();
        reportChannelStats();
        if (ChannelUtils.isCommonFlow(currentChannel)) {
            stopPlayers();
            if (infoFlowListener != null) {
                infoFlowListener.onInfoFlow(currentChannel);
            } else if (sourceListener != null) {
                sourceListener.onSourceExpiredNotify();
            }
            panelShowing = true;
            ChannelPlayTracker.setPlayState("信息流");
            ChannelPlayTracker.resetState();
        } else if (ChannelUtils.isH5Channel(currentChannel)) {
            stopPlayers();
            if (h5Listener != null) {
                h5Listener.playH5(currentChannel);
            } else if (sourceListener != null) {
                sourceListener.onSourceExpiredNotify();
            }
            panelShowing = true;
            ChannelPlayTracker.setPlayState("信息流");
            ChannelPlayTracker.resetState();
        } else if (ChannelUtils.isCommonFlow(currentChannel)) {
            stopPlayers();
            if (infoFlowListener != null) {
                infoFlowListener.onInfoFlow(currentChannel);
            } else if (sourceListener != null) {
                sourceListener.onSourceExpiredNotify();
            }
            panelShowing = true;
            ChannelPlayTracker.setPlayState("信息流");
            ChannelPlayTracker.resetState();
        } else if (ChannelGroupManager.getInstance().isAdOutsideGw(currentChannel) && shoppingGate != null && !shoppingGate.isAllowed()) {
            panelShowing = true;
            stopPlayers();
            ChannelPlayTracker.setPlayState("购物推荐");
            ChannelPlayTracker.resetState();
        } else if (isChildLocked()) {
            ChannelPlayTracker.setPlayState("儿童锁");
            ChannelPlayTracker.resetState();
        } else if (isNoNeighborChannel(switchDirection)) {
            panelShowing = true;
            switchDirection = 0;
        } else {
            switchDirection = 0;
            resetExclusiveCount();
            // A trailer channel is fully handled by tryPlayTrailer, which may finish
            // asynchronously, so normal play is skipped; during a trial the trailer step is not
            // tried.
            if (!trialShowing && tryPlayTrailer(switchDirection)) {
                return;
            }
            long time = AppConfig2.getInstance().getServerTime();
            if (timeShiftPosition > 0L) {
                time = timeShiftPosition;
            }
            scheduleOfflineAlarm(currentChannel, time);
            if (isOfflineProgramStarted(offlineManager.getActiveProgram(currentChannel, appContext, time))) {
                panelShowing = true;
                return;
            }
            if (!trialShowing) {
                ChannelPlayTracker.setPlayState("请求播放");
            }
            startPlayback();
        }
    }

    /**
     * The mini plugin is stopped only while this player's mini control is the one registered with
     * MiniHost, which playAndReport does for album channels.
     */
    public void stopPlayers() {
        PluginManager.stopPlay();
        if (MiniHost.getPlayControl() == miniPlayControl) {
            MiniPluginInvoker.stopPlayback();
        }
    }

    /**
     * Moves the time-shift playhead and books watch time. Example: timeShiftPosition T with play
     * started 30 s ago gives T+30,000, so replay resumes where viewing reached. The duration is
     * added to usage stats and reported as an event only above 10 s. The timing state is then
     * cleared.
     */
    public final void flushPlayTime() {
        if (timeShiftPosition > 0L) {
            long elapsed = playStartTime == 0L ? 0L : System.currentTimeMillis() - playStartTime;
            timeShiftPosition += elapsed;
        }
        if (playStartTime > 0L) {
            long duration = System.currentTimeMillis() - this.playStartTime;
            UsageStatsStore.getInstance().addWatchDuration(duration);
            if (duration > 10000L) {
                UmengEventTracker.reportChannelViewDuration(appContext, this.playStartChannel, duration);
            }
        }
        resetPlayState();
    }

    /**
     * Timing starts here, when the stream really plays, rather than when it is requested;
     * child-mode counting starts after it.
     */
    @Override
    public void onPlayStarted() {
        if (playListener != null) {
            playListener.onPlay();
        }
        livePlayControl.onPlayStarted();
        FrequentChannelManager.getInstance().dispatchChannelResume();
        playStartTime = System.currentTimeMillis();
        handleChildMode();
    }

    @Override
    public void onTimeShiftUpdate(Map<String, String> map, long timestamp) {}

    /**
     * Ignored until the channel manager has valid channels. It selects the channel and group but
     * does not start playback; the last channel and its stored video ratio are saved afterwards.
     */
    public void onNewIntent(Intent in) {
        if (channelManager == null || !channelManager.hasValidChannels()) {
            return;
        }
        playFromIntent(in);
        ChannelHistoryStore.getInstance(appContext).setLastChannel(currentChannel);
        livePlayControl.setVideoRatio(ChannelHistoryStore.getInstance(appContext).getLastIndex());
    }

    public boolean isInChannelList(Channel ch) {
        if (channelList != null && channelList.size() > 0) {
            return channelList.contains(ch);
        }
        return false;
    }

    /**
     * A flow channel is remembered in flowChannel, and an undirected flow is replaced by the
     * channel the manager gives for its number; a null result falls back to currentChannel.
     * Entering a recommend flow saves the group and list once; leaving it restores and clears
     * them.
     */
    public final Channel resolveChannel(Channel ch) {
        Channel channel = ch;
        if (ChannelUtils.isFlow(ch)) {
            flowChannel = ch;
            if (ChannelUtils.isUndirFlow(ch)) {
                channel = channelManager.getUndirectedFlowChannel(ch.getNum());
                undirChannel = channel;
            } else {
                undirChannel = null;
            }
        } else {
            flowChannel = null;
            undirChannel = null;
        }
        if (channel == null) {
            channel = currentChannel;
        }
        if (!ChannelUtils.isRecommendFlow(channel)) {
            if (savedGroup != null) {
                currentGroup = savedGroup;
                channelList = backupChannelList;
                clearRecommendGroup();
            }
        } else if (savedGroup == null) {
            backupChannelList = channelList;
            savedGroup = currentGroup;
        }
        return channel;
    }

    /**
     * A null argument replays the current channel. A channel that is no longer current is a stale
     * alarm and is ignored.
     */
    public final void rePlayChannel(Channel channel) {
        if (channel != null && !channel.equals(currentChannel)) {
            return;
        }
        if (currentChannel == null) {
            Logger2.debug(TAG, "[rePlayChannel] current channel is null.");
            return;
        }
        resetTimeShiftPosition();
        startPlayingChannel();
    }

    /**
     * Old views are removed so the container holds only the video view.
     */
    public final void attachPlayerView(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(playerEngine.getVideoView(), params);
        }
        // Keep-screen-on is set even when no container is given.
        playerEngine.getVideoView().setKeepScreenOn(true);
    }

    public void setPanelShowing(boolean isShowing) {
        panelShowing = isShowing;
    }

    public void setPlayListener(PlayStateListener listener) {
        this.playListener = listener;
    }

    public void setSourceListener(SourceListener listener) {
        this.sourceListener = listener;
    }

    public void setRecallListener(RecallListener listener) {
        this.recallListener = listener;
    }

    public void setPanelListener(ChannelListListener listener) {
        this.channelListListener = listener;
    }

    public void setShoppingGate(ShoppingGate listener) {
        this.shoppingGate = listener;
    }

    /**
     * Returns the time-shift playhead, not a length: -1 with no channel, 0 while live, otherwise
     * the position plus time since play started. Example: position T and 20 s of play give
     * T+20,000.
     */
    public long getPlayDuration() {
        if (currentChannel == null) {
            return -1L;
        }
        long elapsed = playStartTime == 0L ? 0L : System.currentTimeMillis() - playStartTime;
        long position = timeShiftPosition;
        return position != 0L ? position + elapsed : 0L;
    }

    public int getExclusiveCount() {
        return exclusiveCount;
    }

    public void setProgramContents(ProgramContent[] contents) {
        programContents = contents;
    }

    /**
     * The identifier extra selects favourite or history mode; a null intent or any other value
     * clears both.
     */
    public final void parseLaunchMode(Intent intent) {
        if (intent == null) {
            isFavoriteMode = false;
            isHistoryMode = false;
            return;
        }
        String identifier = intent.getStringExtra("BUNDLE_KEY_IDENTIFIER");
        if (TextUtils.equals(identifier, "tvlive_favorite")) {
            isFavoriteMode = true;
            isHistoryMode = false;
        } else if (TextUtils.equals(identifier, "tvlive_history")) {
            isHistoryMode = true;
            isFavoriteMode = false;
        } else {
            isHistoryMode = false;
            isFavoriteMode = false;
        }
    }

    /**
     * Returns true for any trailer channel, so the caller never plays it normally. A cast channel
     * shows the cast panel; cached streams with a positive duration start the trailer at once.
     * Otherwise the trailer config is requested asynchronously, and its URL and duration are
     * cached so the next visit takes the immediate path. Failure or an invalid reply shows the
     * cast panel.
     */
    public final boolean tryPlayTrailer(int direction) {
        trailerPlaying = false;
        if (channelManager.isTrailerChannel(currentChannel)) {
            if (channelManager.isCastChannel(currentChannel)) {
                showCastChannel();
                return true;
            }
            List<AdSource> streams = ChannelGroupManager.getInstance().getStreams(currentChannel);
            int duration = ChannelGroupManager.getInstance().getTrailerDuration(currentChannel);
            if (streams != null && !streams.isEmpty() && duration > 0) {
                if (channelListListener != null) {
                    channelListListener.onTrailerStart(currentChannel, duration);
                    trailerPlaying = true;
                    ChannelPlayTracker.setPlayState("预告片");
                    startPlayback();
                }
            } else {
                // Captured so the callback can tell whether the user is still on this channel when
                // the reply arrives.
                final Channel trailerChannel = currentChannel;
                HttpClient.requestJson(ApiConfig.getInstance().getTrailerConfigRequest(currentChannel.getId()), TrailerInfo.class,
                        new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        showCastChannel();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (o != null && o instanceof TrailerInfo) {
                            TrailerInfo info = (TrailerInfo) o;
                            if (info == null || info.getDuration() <= 0 || TextUtils.isEmpty(info.getTrailerUrl())) {
                                showCastChannel();
                                return;
                            }
                            AdSource stream = new AdSource();
                            stream.setUrl(info.getTrailerUrl());
                            List<AdSource> list = new ArrayList<>();
                            list.add(stream);
                            ChannelGroupManager.getInstance().setStreams(trailerChannel, list);
                            ChannelGroupManager.getInstance().setTrailerDuration(trailerChannel, info.getDuration());
                            ChannelListListener listener = channelListListener;
                            // The trailer starts only if the user has not moved to another channel
                            // meanwhile; the cached stream and duration are kept either way.
                            if (listener != null && trailerChannel.equals(currentChannel)) {
                                listener.onTrailerStart(currentChannel, info.getDuration());
                                trailerPlaying = true;
                                ChannelPlayTracker.setPlayState("预告片");
                                startPlayback();
                            }
                        } else {
                            showCastChannel();
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Lookup order: ad_channel_id, channel_id, channel_num, channel_name, then getStartChannel. It
     * sets the current channel, group and list, runs the first-launch safe-mode check, resolves
     * flow channels, saves the record and notifies the list listener. Playback itself is started
     * elsewhere.
     */
    public void playFromIntent(Intent intent) {
        TeaEvents.setBootType("spe_cha");
        Channel channel;
        if (intent != null) {
            parseLaunchMode(intent);
            String adChannelId = intent.getStringExtra("ad_channel_id");
            channel = channelManager.findChannelById(adChannelId);
            if (channel == null) {
                String channelId = intent.getStringExtra("channel_id");
                channel = channelManager.findChannelById(channelId);
            } else {
                LogUploader.logLine(TAG, "boot ad cha");
                TeaEvents.setBootType("start_ad");
            }
            if (channel == null) {
                try {
                    String channelNum = intent.getStringExtra("channel_num");
                    if (!TextUtils.isEmpty(channelNum)) {
                        // A non-numeric channel_num throws, is caught, and lookup goes on by name.
                        channel = channelManager.findChannelByNum(Integer.parseInt(channelNum));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (channel == null) {
                try {
                    String channelName = intent.getStringExtra("channel_name");
                    if (!TextUtils.isEmpty(channelName)) {
                        channel = channelManager.findChannelByName(channelName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            channel = null;
        }
        if (channel == null) {
            channel = getAppointChannel();
        } else {
            LogUploader.logLine(TAG, "special cha");
        }
        if (channel == null) {
            return;
        }
        // The channel played before, if any, is the one a failed source goes back to.
        lastChannel = currentChannel == null ? channel : currentChannel;
        currentChannel = channel;
        TeaEvents.reportBootChannel(channel);
        if (isFavoriteMode) {
            currentGroup = channelManager.findGroupByType("tvlive_favorite");
            channelList = FavoriteChannels.getInstance().getChannels();
        } else if (isHistoryMode) {
            currentGroup = ChannelGroup.newBuilder().setName("历史").setType("tvlive_history").build();
            channelList = ChannelHistory.getInstance().getHistoryChannels();
        } else {
            List<Channel> hot = HotPresenter.getChannelList();
            ChannelGroup rebo = channelManager.findGroupByType("rebotuijian");
            ChannelGroup group;
            if (rebo != null && (group = currentGroup) != null && CategoryUtils.isRebo(group) && hot != null
                    && hot.contains(currentChannel)) {
                currentGroup = rebo;
                channelList = hot;
            } else {
                // An explicit history or auto group type from the intent wins; then the manager's
                // last group; then the group that contains the channel.
                if (intent != null && intent.hasExtra("BUNDLE_KEY_IDENTIFIER_His")) {
                    String type = intent.getStringExtra("BUNDLE_KEY_IDENTIFIER_His");
                    if (!TextUtils.isEmpty(type)) {
                        currentGroup = ChannelGroupManager.getInstance().findGroupByType(type);
                    }
                } else if (intent != null && intent.hasExtra("KEY_AUTO_GROUP_TYPE")
                        && !TextUtils.isEmpty(intent.getStringExtra("KEY_AUTO_GROUP_TYPE"))) {
                    String type = intent.getStringExtra("KEY_AUTO_GROUP_TYPE");
                    currentGroup = ChannelGroupManager.getInstance().findGroupByType(type);
                } else if (ChannelGroupManager.getInstance().getLastGroup() != null) {
                    currentGroup = ChannelGroupManager.getInstance().getLastGroup();
                } else {
                    currentGroup = channelManager.findGroupContaining(currentChannel);
                }
                channelList = channelManager.getGroupChannels(currentGroup, currentChannel);
            }
        }
        // When the crash-loop guard blocks this channel, the saved id and time shift are dropped,
        // restoreLastChannel picks a fallback, and safe mode is entered. Any exception in this
        // check is swallowed.
        if (firstLaunch) {
            try {
                String id = currentChannel.getId();
                long uptimeMillis = SystemClock.uptimeMillis();
                if (SafeModeGuard.getInstance(appContext).shouldBlockPlay(id, uptimeMillis)) {
                    LogUploader.logLine(TAG, "play safe mode");
                    configStore.remove("CHANNEL_ID");
                    timeShiftPosition = 0L;
                    restoreLastChannel();
                    CrashGuard.getInstance().enterSafeMode();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Cleared before resolveChannel so that a recommend-flow channel saves the group and list
        // just chosen, not older ones.
        clearRecommendGroup();
        currentChannel = resolveChannel(currentChannel);
        saveChannelRecord();
        preloadNeighbors(currentChannel);
        if (channelListListener != null) {
            channelListListener.onChannelChanged(currentChannel, true);
        }
        ChannelPlayTracker.startChannelPlay("启动");
    }

    public boolean isAudioOnly(int limit) {
        return livePlayControl.isAudioOnly(limit);
    }

    /**
     * For an excluded channel it builds the list to show and returns true if normal play must
     * stop. When switching by direction after the exclusive list has appeared twice, it collects
     * the run of excluded channels from the current one onward. Example: [A,X1,X2,B] from X1 with
     * +1 gives [X1,X2]. Favourite or frequent groups walk channelList, others all channels.
     */
    public final boolean isNoNeighborChannel(int direction) {
        trialShowing = false;
        if (!isOfflineMode() && channelManager.isExcludedChannel(currentChannel)) {
            if (skipList == null) {
                skipList = new ArrayList<>();
            } else {
                skipList.clear();
            }
            if (switchDirection != 0) {
                ChannelGroup group = currentGroup;
                if (group != null && exclusiveCount >= 2) {
                    List<Channel> channels;
                    if (CategoryUtils.isFaOrFre(group)) {
                        channels = channelList;
                    } else {
                        channels = channelManager.getAllChannels();
                    }
                    if (channels != null && !channels.isEmpty() && channels.indexOf(currentChannel) >= 0) {
                        for (int index = channels.indexOf(currentChannel); index < channels.size() && index > -1; index += direction) {
                            Channel channel = channels.get(index);
                            if (channel != null) {
                                if (!channelManager.isExcludedChannel(channel)) {
                                    break;
                                }
                                skipList.add(channel);
                            }
                        }
                    } else {
                        skipList.add(currentChannel);
                    }
                } else {
                    skipList.add(currentChannel);
                }
            } else {
                skipList.add(currentChannel);
            }
            return showExclusivePanel(skipList);
        }
        return false;
    }

    /**
     * Measures from the flow channel when one is active, and uses the saved group and backup list
     * inside a recommend flow. The lookup with apply=true may change currentGroup and channelList,
     * so nextGroup is read after it. Going up in the find category rotates through filtered album
     * channels: with 3 channels and rotateIndex 4, index 1. H5 targets go to h5Listener and return
     * false.
     */
    public boolean switchChannel(int direction) {
        if (switchSource == null) {
            switchSource = "上下换台";
        }
        this.switchDirection = direction;
        Channel channel = currentChannel;
        ChannelGroup group = currentGroup;
        List<Channel> list = channelList;
        Channel from = flowChannel != null ? flowChannel : channel;
        ChannelGroup saved = this.savedGroup;
        if (saved != null) {
            list = backupChannelList;
        } else {
            saved = group;
        }
        Channel next = getNextChannelByDirection(from, saved, list, direction, true);
        ChannelGroup nextGroup = currentGroup;
        Channel target = resolveChannel(next);
        if (CategoryUtils.isFindCategory(nextGroup) && direction == -1) {
            List<Channel> rotateChannels = AlbumManager.getInstance().getFilteredChannels();
            if (rotateChannels != null && !rotateChannels.isEmpty()) {
                target = rotateChannels.get(rotateChannels.size() > 1 ? rotateIndex % rotateChannels.size() : 0);
                rotateIndex++;
                TeaEvents.reportCctvUp(target.getName());
            }
        }
        if (ChannelUtils.isH5Channel(target) && h5Listener != null) {
            stopPlayers();
            h5Listener.switchToH5(target);
            return false;
        }
        return playChannel(target);
    }

    /**
     * CUR_CHANNEL_ID is stored even for the same channel. A repeat choice while time-shifted
     * returns to live; otherwise it refreshes the UI, restarts album or H5 channels, re-reports
     * stats and returns false. A new channel becomes current with lastChannel kept, time shift
     * cleared and a full start.
     */
    public boolean playChannel(Channel channel) {
        if (channel == null) {
            Logger2.debug(TAG, "[playChannel] channel is null.");
            return false;
        }
        configStore.put("CUR_CHANNEL_ID", channel.getId());
        if (channel.equals(currentChannel)) {
            if (getTimeShiftState() != 0) {
                refreshChannel();
                return true;
            }
            if (channelListListener != null) {
                channelListListener.onChannelChanged(channel, false);
            }
            if (ChannelUtils.isAlbum(currentChannel)) {
                startPlayingChannel();
            }
            if (ChannelUtils.isH5Channel(currentChannel)) {
                startPlayingChannel();
            }
            reportChannelStats();
            ChannelPlayTracker.setPlayState(ChannelPlayTracker.playState);
            if ("播放成功".equals(ChannelPlayTracker.endState)) {
                ChannelPlayTracker.markPlaySuccess();
            }
            Logger2.debug(TAG, "The same channel");
            return false;
        }
        lastChannel = currentChannel;
        resetTimeShiftPosition();
        currentChannel = channel;
        setCurrentChannel(channel);
        startPlayingChannel();
        return true;
    }

    /**
     * Requests the current program for the channel and both neighbours; apply=false keeps the
     * neighbour lookup from changing the group or list.
     */
    public final void preloadNeighbors(Channel channel) {
        if (channel == null) {
            return;
        }
        ProgramCache.getInstance().requestCurrentProgram(appContext, channel.getId(), null);
        Channel next = getNextChannelByDirection(channel, currentGroup, channelList, 1, false);
        if (next != null) {
            ProgramCache.getInstance().requestCurrentProgram(appContext, next.getId(), null);
        }
        Channel previous = getNextChannelByDirection(channel, currentGroup, channelList, -1, false);
        if (previous != null) {
            ProgramCache.getInstance().requestCurrentProgram(appContext, previous.getId(), null);
        }
    }

    public void setVideoRatio(int ratio) {
        livePlayControl.setVideoRatio(ratio);
    }

    public void playTimeShift(long timeShiftPosition) {
        if (timeShiftPosition <= 0L) {
            return;
        }
        UmengEventTracker.reportEvent(appContext, "time_shift");
        playFromTime(currentChannel, timeShiftPosition);
    }

    /**
     * The position is set before startPlayingChannel so startPlayback and playAndReport take the
     * time-shift path. lastChannel is overwritten even when the channel does not change.
     */
    public void playFromTime(Channel channel, long timeShiftPosition) {
        if (channel == null) {
            return;
        }
        this.timeShiftPosition = timeShiftPosition;
        lastChannel = currentChannel;
        if (!channel.equals(currentChannel)) {
            setCurrentChannel(channel);
        }
        currentChannel = channel;
        startPlayingChannel();
        if (channelListListener != null) {
            channelListListener.onChannelSelected(currentChannel);
        }
    }

    /**
     * The list listener is told on every call, with null when no offline program applies; a
     * non-null program stops play and returns true.
     */
    public final boolean isOfflineProgramStarted(OfflineProgram offline) {
        boolean started;
        if (offline != null) {
            started = true;
            stopPlayers();
            ChannelPlayTracker.setPlayState("下线");
            ChannelPlayTracker.resetState();
        } else {
            started = false;
        }
        if (channelListListener != null) {
            channelListListener.onOfflineList(offline);
        }
        return started;
    }

    /**
     * Width and height default to -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT; a
     * non-numeric size throws NumberFormatException to the caller.
     */
    @Override
    public void showAdImageInPlayer(Map<String, String> params) {
        String imageUrl = params.get("adImg");
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        String widthStr = params.get("adImgWidth");
        String heightStr = params.get("adImgHeight");
        int width = -2;
        if (!TextUtils.isEmpty(widthStr)) {
            width = Integer.parseInt(widthStr);
        }
        int height = -2;
        if (!TextUtils.isEmpty(heightStr)) {
            height = Integer.parseInt(heightStr);
        }
        if (adListener != null) {
            adListener.showAdImage(imageUrl, width, height);
        }
    }

    /**
     * The mini player has finished loading.
     */
    @Override
    public void onHide() {
        onLiveFinish();
    }

    @Override
    public void onCancel() {
        if (playListener != null) {
            playListener.onFinish2();
        }
    }

    /**
     * A mini-player error is logged and handled as a finished item, advancing to the next album or
     * banner.
     */
    @Override
    public void onResult(int code, String msg) {
        Logger2.warn(TAG, "miniOnPlayError: " + code + ", " + msg);
        onStateChanged(true, 1);
    }

    /**
     * Advances the album rotation. Example with banner interval 3: when albumPlayIndex reaches 3,
     * a banner plays, the album is parked in pendingAlbum and the index becomes 4. The next finish
     * resumes with the album after the parked one. Later, because the index only grows, the
     * equality test no longer matches and plain album-by-album advance continues.
     */
    @Override
    public void onStateChanged(boolean isPlaying, int state) {
        Logger2.debug(TAG, "miniOnPlayNext: " + isPlaying + ", " + state);
        // playAndReport reads this to keep an inserted banner from being replaced by the first
        // album.
        bannerInserted = false;
        if (isPlaying) {
            if (AlbumManager.getInstance().getBannerInterval() > 0 && albumPlayIndex == AlbumManager.getInstance().getBannerInterval()) {
                currentBanner = AlbumManager.getInstance().getNextBanner(null);
                albumPlayIndex++;
                bannerInserted = true;
                pendingAlbum = currentAlbum;
                currentAlbum = null;
            } else if (AlbumManager.getInstance().getBannerInterval() > 0 && albumPlayIndex > AlbumManager.getInstance().getBannerInterval() && pendingAlbum != null) {
                currentAlbum = AlbumManager.getInstance().getNextAlbum(pendingAlbum);
                if (currentAlbum == null) {
                    currentBanner = AlbumManager.getInstance().getNextBanner(currentBanner);
                } else {
                    currentBanner = null;
                }
                pendingAlbum = null;
            } else {
                AlbumManager mgr = AlbumManager.getInstance();
                currentAlbum = mgr.getNextAlbum(currentAlbum);
                if (currentAlbum == null) {
                    currentBanner = mgr.getNextBanner(currentBanner);
                } else if (currentAlbum != null) {
                    albumPlayIndex++;
                    currentBanner = null;
                }
            }
            startPlayingChannel();
        }
    }

    /**
     * Album channels go to the mini player with album, banner and enter/leave reporting. All other
     * channels go to the live plugin with tracking parameters, after any album stay has been
     * closed and its state cleared.
     */
    public final void playAndReport(Channel ch, long time) {
        String categoryName = "";
        if (ChannelUtils.isAlbum(ch)) {
            MiniHost.setPlayControl(miniPlayControl);
            MiniHost.setMiniHostCallback(this);
            bindPlayListener(miniPlayControl);
            boolean isPub = ChannelUtils.isPublicAlbum(ch);
            // An album is re-chosen when none is set or its type does not match the channel: type
            // 1 goes with public album channels. Example: a type-1 album on a non-public channel
            // takes the first entry of getAlbums.
            if (currentAlbum == null || (currentAlbum.getType() == 1 && !isPub) || (currentAlbum.getType() != 1 && isPub)) {
                AlbumManager mgr = AlbumManager.getInstance();
                List<AlbumEntity> albums = isPub ? mgr.getPublicAlbumList() : mgr.getAlbums();
                if (albums != null && !albums.isEmpty() && !bannerInserted) {
                    currentAlbum = albums.get(0);
                } else {
                    currentAlbum = null;
                    if (currentBanner == null) {
                        List<BannerEntity> banners = mgr.getBanners();
                        if (banners != null && !banners.isEmpty()) {
                            currentBanner = banners.get(0);
                        }
                    }
                }
            }
            // Albums flagged 1 force display mode 1; otherwise the mini player follows the live
            // display mode.
            if (currentAlbum != null && currentAlbum.getFlag() == 1) {
                miniPlayControl.setDisplayMode(1);
            } else {
                miniPlayControl.setDisplayMode(livePlayControl.getDisplayMode());
            }
            String playUrl;
            String title;
            int playType;
            int bannerType;
            if (currentAlbum == null) {
                if (currentBanner == null) {
                    // With neither album nor banner, the URL still names the album kind: "#1" for
                    // public, "#0" otherwise.
                    playUrl = String.format("album://null#%s", isPub ? "1" : "0");
                    title = "";
                } else {
                    playUrl = currentBanner.getUrl();
                    title = currentBanner.getTitle();
                }
                bannerType = 0;
                playType = 1;
            } else {
                bannerType = currentAlbum.getFlag();
                playUrl = String.format("album://%s", currentAlbum.getKey());
                title = currentAlbum.getFname();
                playType = 0;
            }
            AlbumManager.setCurrentAlbum(currentAlbum);
            // A banner without a URL leaves playUrl null; playback then stops and expiry is
            // reported.
            if (playUrl == null) {
                stopPlayers();
                if (sourceListener != null) {
                    sourceListener.onSourceExpiredNotify();
                }
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("url", playUrl);
            params.put("flag", bannerType);
            params.put("play_type", isPub ? "publicAlbum" : "album");
            MiniPluginInvoker.playMiniVideo(params);
            // Album changes are announced unless the timed session started on an album channel.
            if (albumListener != null && !ChannelUtils.isAlbum(playStartChannel)) {
                albumListener.onAlbumChanged(currentAlbum);
            }
            // Reselecting the same album channel object only counts a click. A different one
            // closes the previous album channel's stay with its elapsed uptime and clicks, then
            // starts a new stay and an enter report.
            if (albumChannel == ch) {
                albumClickCount++;
            } else {
                if (ChannelUtils.isPublicAlbum(lastChannel)) {
                    albumStartTime = SystemClock.uptimeMillis() - albumStartTime;
                    TeaEvents.reportThemePhotoLeave(appContext, playType, lastChannel != null ? lastChannel.getName() : categoryName, albumStartTime
                        , albumClickCount);
                } else if (ChannelUtils.isAlbum(lastChannel) && !ChannelUtils.isPublicAlbum(lastChannel)) {
                    albumStartTime = SystemClock.uptimeMillis() - albumStartTime;
                    TeaEvents.reportTvPhotoLeave(appContext, playType, lastChannel != null ? lastChannel.getName() : categoryName, albumStartTime, albumClickCount);
                }
                albumClickCount = 0;
                albumStartTime = SystemClock.uptimeMillis();
                albumChannel = ch;
                if (ChannelUtils.isPublicAlbum(ch)) {
                    TeaEvents.reportThemePhotoEnter(appContext, playType, title, switchSource);
                } else if (ChannelUtils.isAlbum(ch) && !ChannelUtils.isPublicAlbum(ch)) {
                    TeaEvents.reportTvPhotoEnter(appContext, playType, title, switchSource);
                }
            }
            return;
        }
        bindPlayListener(livePlayControl);
        livePlayControl.setVideoRatio(ChannelHistoryStore.getInstance(appContext).getLastIndex());
        int playType2 = currentAlbum == null ? 1 : 0;
        String title2;
        if (currentAlbum == null) {
            title2 = currentBanner == null ? "" : currentBanner.getTitle();
        } else {
            title2 = currentAlbum.getFname();
        }
        // Turns the stored start uptime into the stay length used by the leave reports below.
        albumStartTime = SystemClock.uptimeMillis() - albumStartTime;
        if (ChannelUtils.isPublicAlbum(lastChannel)) {
            if (getCurrentBanner() != null) {
                if (AlbumManager.getInstance().getPublicAlbumList() == null || AlbumManager.getInstance().getPublicAlbumList().size() == 0) {
                    TeaEvents.reportPromoVideoEnd("无相册", getCurrentBanner().getTitle(), "否", "调台");
                } else {
                    TeaEvents.reportPromoVideoEnd("穿插播放", getCurrentBanner().getTitle(), "否", "调台");
                }
            } else if (AlbumManager.getCurrentAlbum() != null) {
                TeaEvents.reportGalleryVideoEnd(AlbumManager.getCurrentAlbum().isLasestPlay() ? "历史记录" : "播放列表", AlbumManager.getCurrentAlbum().getFname(), "否", "调台");
            }
            TeaEvents.reportThemePhotoLeave(appContext, playType2, title2, albumStartTime, albumClickCount);
        } else if (ChannelUtils.isAlbum(lastChannel) && !ChannelUtils.isPublicAlbum(lastChannel)) {
            if (getCurrentBanner() != null) {
                if (AlbumManager.getInstance().getAlbums() == null || AlbumManager.getInstance().getAlbums().size() == 0) {
                    TeaEvents.reportPromoVideoEnd("无相册", getCurrentBanner().getTitle(), "否", "调台");
                } else {
                    TeaEvents.reportPromoVideoEnd("穿插播放", getCurrentBanner().getTitle(), "否", "调台");
                }
            } else if (AlbumManager.getCurrentAlbum() != null) {
                TeaEvents.reportGalleryVideoEnd(AlbumManager.getCurrentAlbum().isLasestPlay() ? "历史记录" : "播放列表", AlbumManager.getCurrentAlbum().getFname(), "否", "调台");
            }
            TeaEvents.reportTvPhotoLeave(appContext, playType2, title2, albumStartTime, albumClickCount);
        }
        currentAlbum = null;
        currentBanner = null;
        switchSource = null;
        albumChannel = null;
        albumStartTime = 0L;
        albumClickCount = 0;
        if (albumListener != null) {
            albumListener.onAlbumReset();
        }
        String categoryType = "";
        if (currentGroup != null) {
            categoryName = currentGroup.getName();
            categoryType = currentGroup.getType();
        }
        Map<String, String> liveParams = new HashMap<>();
        liveParams.put("channelNum", String.valueOf(ch.getNum()));
        liveParams.put("channelName", ch.getName());
        liveParams.put("categoryName", categoryName);
        liveParams.put("categoryType", categoryType);
        liveParams.put("channelTag", ch.getTagCode());
        liveParams.put("channelArea", ch.getArea());
        // Bounds of the allowed time-shift window in server time. Example: server time 1,000,000
        // and a shift allowance of 600,000 give 400,000.
        liveParams.put("maxTimeShift", String.valueOf(AppConfig2.getInstance().getServerTime() - GlobalSwitchConfig.getInstance(appContext).getLiveTimeShiftMillis()));
        liveParams.put("maxAheadTime", String.valueOf(AppConfig2.getInstance().getServerTime() + GlobalSwitchConfig.getInstance(appContext).getAheadTimeMillis()));
        liveParams.put("channelType", String.valueOf(ch.getChaType()));
        liveParams.put("startModel", String.valueOf(ChannelPlayTracker.getSourceCode()));
        liveParams.put("startType", ChannelPlayTracker.getChannelPlaySource());
        PluginManager.setTrackParams(liveParams);
        String channelId = ch.getId();
        // This channel id is replaced by the find channel id from the global switch config before
        // play.
        if ("dgt-find-".equals(channelId)) {
            channelId = GlobalSwitchConfig.getInstance(appContext).getFindChannelId();
        }
        // The field decides between live and shifted play, while the time argument is passed as
        // the position.
        if (timeShiftPosition > 0L) {
            PluginManager.playTimeShiftChannel(channelId, time);
        } else {
            PluginManager.playChannel(channelId);
        }
        if (playListener != null) {
            playListener.onSwitch();
        }
        // Time on a different timed channel is flushed before the new start channel is recorded;
        // the same channel keeps its running timer.
        if (!(playStartChannel == null || playStartChannel.equals(ch))) {
            flushPlayTime();
        }
        FrequentChannelManager.getInstance().dispatchChannelPause();
        recordStartChannel();
    }

    /**
     * The listener must implement all four engine listener interfaces, or a cast throws
     * ClassCastException; binding the same listener again does nothing.
     */
    public final void bindPlayListener(PlayControlListener listener) {
        if (boundListener != listener) {
            playerEngine.setOnPreparedListener((PlayerEngine.OnPreparedListener) listener);
            playerEngine.setOnErrorListener((PlayerEngine.OnErrorListener) listener);
            playerEngine.setOnInfoListener((PlayerEngine.OnInfoListener) listener);
            playerEngine.setOnCompletionListener((PlayerEngine.OnCompletionListener) listener);
            boundListener = listener;
        }
    }

    public void setCurrentGroup(ChannelGroup group) {
        currentGroup = group;
    }

    public void setChannelList(List<Channel> channels) {
        channelList = channels;
    }

    /**
     * Stores the last channel, preloads neighbour programs, notifies the list listener and saves
     * the record; the result is always true.
     */
    public final boolean setCurrentChannel(Channel ch) {
        currentChannel = ch;
        ChannelHistoryStore.getInstance(appContext).setLastChannel(currentChannel);
        preloadNeighbors(currentChannel);
        if (channelListListener != null) {
            channelListListener.onChannelChanged(currentChannel, true);
        }
        saveChannelRecord();
        return true;
    }

    /**
     * A switch position of -1 makes the lookup find the channel's index itself.
     */
    public final Channel getNextChannelByDirection(Channel ch, ChannelGroup ct, List<Channel> list, int dir, boolean apply) {
        return getNextChannelByDirection(ch, ct, list, dir, apply, -1);
    }

    /**
     * Finds the neighbour in direction dir. Past either end, favourites wrap within the list;
     * other groups move to the adjacent group's last or first channel, or stay in this list if
     * that group is empty. With apply, the new group becomes current. Example: [A,B,C] at C with
     * +1 gives A in favourites, otherwise D of the next group [D,E].
     */
    public final Channel getNextChannelByDirection(Channel ch, ChannelGroup ct, List<Channel> list, int dir, boolean apply,
            int switchPos) {
        if (ch == null || list == null || list.isEmpty()) {
            return null;
        }
        // A leading blank-named non-flow entry is removed from the list passed in, so the caller's
        // list changes too.
        if (!ChannelUtils.isFlow(list.get(0)) && StringUtils.isBlank(list.get(0).getName())) {
            list.remove(0);
            if (list.isEmpty()) {
                return null;
            }
        }
        int size = list.size();
        int pos = switchPos;
        if (pos < 0 || pos >= size) {
            // A group with this fixed name is searched by plain indexOf; other groups ask the
            // manager for the index.
            if (ct != null && TextUtils.equals(ct.getName(), "地方频道")) {
                pos = list.indexOf(ch);
            } else {
                pos = channelManager.indexOfChannel(ct, ch, list);
            }
        }
        // A channel not found in the list yields the list's first channel.
        if (pos < 0 || pos >= size) {
            return list.get(0);
        }
        int next = pos + dir;
        ChannelGroup nextCat;
        List<Channel> nextList;
        boolean crossed;
        Channel chn;
        if (next < 0) {
            if (CategoryUtils.isFavoriteCategory(ct)) {
                return list.get(size - 1);
            }
            nextCat = channelManager.getPreviousGroup(ct);
            nextList = channelManager.getGroupValidChannels(nextCat);
            if (nextCat != null && nextList != null && !nextList.isEmpty()) {
                if (apply) {
                    setCurrentGroup(nextCat);
                    setChannelList(nextList);
                    clearRecommendGroup();
                }
            } else {
                nextList = list;
            }
            crossed = true;
            next = nextList.size() - 1;
            chn = nextList.get(next);
        } else if (next >= size) {
            if (CategoryUtils.isFavoriteCategory(ct)) {
                return list.get(0);
            }
            nextCat = channelManager.getNextGroup(ct);
            nextList = channelManager.getGroupValidChannels(nextCat);
            if (nextCat != null && nextList != null && !nextList.isEmpty()) {
                if (apply) {
                    setCurrentGroup(nextCat);
                    setChannelList(nextList);
                    clearRecommendGroup();
                }
            } else {
                nextList = list;
            }
            chn = nextList.get(0);
            crossed = true;
            next = 0;
        } else {
            chn = list.get(next);
            nextCat = null;
            crossed = false;
            nextList = null;
        }
        // A candidate equal to the origin or to currentChannel is skipped by searching again from
        // its index. Having crossed into no group, or back into the same one, gives null so the
        // search cannot loop forever.
        if (isSameChannelAs(chn, ch)) {
            if (crossed) {
                if (nextCat == null || nextCat.equals(ct)) {
                    return null;
                }
                return getNextChannelByDirection(chn, nextCat, nextList, dir, apply, next);
            }
            return getNextChannelByDirection(chn, ct, list, dir, apply, next);
        }
        // From the third exclusive showing onward, excluded channels are skipped the same way.
        if (!isOfflineMode() && getExclusiveCount() >= 3 &&
            chn != null && channelManager.isExcludedChannel(chn) &&
            (ch == null || !ch.equals(chn))) {
            if (crossed) {
                if (nextCat == null || nextCat.equals(ct)) {
                    return null;
                }
                return getNextChannelByDirection(chn, nextCat, nextList, dir, apply, next);
            }
            return getNextChannelByDirection(chn, ct, list, dir, apply, next);
        }
        return chn;
    }

    /**
     * Also matches currentChannel, so a neighbour search never returns the channel already
     * playing.
     */
    public final boolean isSameChannelAs(Channel ch1, Channel ch2) {
        return ch1 != null && (ch1.equals(ch2) || ch1.equals(currentChannel));
    }

    /**
     * Each tick counts one second. When the count reaches the remaining seconds, the timer stops
     * and the lock message is posted 1 s later. Example: limit 1,800,000 and played 1,200,000 lock
     * after 600 ticks. A negative limit stops the timer.
     */
    public class ChildModeTimerTask extends TimerTask {
        public ChildModeTimerTask() {
        }

        @Override
        public void run() {
            // Takes the same lock as startChildTimer and stopChildTimer, and returns if the timer
            // was cancelled while this tick waited.
            synchronized (LivePlayer.this) {
                if (childTimer == null) {
                    return;
                }
                tickCount++;
                long childTime = configStore.getLong("CHILD_MODEL_TIME");
                long leftTime = childTime - childPlayedTime;
                if (childTime < 0L) {
                    LivePlayer.this.stopChildTimer();
                    return;
                }
                if (tickCount >= leftTime / 1000L) {
                    LivePlayer.this.stopChildTimer();
                    messageHandler.sendEmptyMessageDelayed(MSG_CHILD_LOCK, 1000L);
                }
            }
        }
    }

    /**
     * Holds the player weakly, so delayed messages do not keep it reachable; messages arriving
     * after it is collected are dropped. The no-argument Handler constructor binds to the creating
     * thread's Looper.
     */
    public static class PlayMessageHandler extends Handler {
        public WeakReference<LivePlayer> activityRef;

        public PlayMessageHandler(LivePlayer livePlayer) {
            this.activityRef = new WeakReference<>(livePlayer);
        }

        @Override
        public void handleMessage(Message message) {
            if (activityRef != null && activityRef.get() != null) {
                LivePlayer livePlayer = activityRef.get();
                switch (message.what) {
                    case MSG_CHANGE_CHANNEL_DELAY:
                        livePlayer.rePlayChannel((Channel) message.obj);
                        return;
                    case MSG_CHANNEL_OFFLINE:
                        // Reads the static current channel at delivery time, not the one playing
                        // when the message was posted; the list listener must be set.
                        livePlayer.channelListListener.onChannelExpired(currentChannel);
                        return;
                    case MSG_CHILD_LOCK:
                        livePlayer.accumulateChildTime();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * A false isAllowed stops channels that the manager reports as ad-outside, leaving a panel in
     * place of video.
     */
    public interface ShoppingGate {
        boolean isAllowed();
    }

    public interface InfoFlowCallback {
        void onInfoFlow(Channel channel);
    }

    public interface H5Callback {
        void switchToH5(Channel channel);

        void playH5(Channel channel);
    }

    /**
     * onChannelChanged gets true from setCurrentChannel and playFromIntent, and false when the
     * same channel is chosen again in playChannel.
     */
    public interface ChannelListListener {
        void onPositionChanged(int i);

        void onOfflineList(OfflineProgram offlineProgram);

        void onChannelSelected(Channel channel);

        void onTrailerStart(Channel channel, int i);

        void onChannelChanged(Channel channel, boolean isDelay);

        void onShowExclusiveList(List<Channel> list);

        void onShowTrialList(List<Channel> list, int i);

        void onScroll2(int i);

        void onChannelExpired(Channel channel);

        void onCastChannel(Channel channel);

        void onPaused();
    }

    /**
     * Told when a source fails, expires or is limited; expiry is also used when a channel cannot
     * be played by the live plugin.
     */
    public interface SourceListener {
        void onSourceLimitedNotify();

        void onSourceExpiredNotify();

        void onSourceFailedNotify();
    }

    public interface PlayStateListener {
        void onSwitch();

        void onFinish2();

        void onPlay();

        void onStop2();

        void onReset();
    }

    public interface RecallListener {
        void onReturnToLive();
    }

    public interface AdImageListener {
        void showAdImage(String imageUrl, int width, int height);
    }

    /**
     * onAlbumReset is called when a live channel replaces album play; onAlbumChanged may receive
     * null when a banner is playing.
     */
    public interface AlbumListener {
        void onAlbumReset();

        void onAlbumChanged(AlbumEntity album);
    }
}
