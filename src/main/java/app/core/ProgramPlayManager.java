/*
 * Drives the schedule panel of a channel menu: keeps the shown channel, its date key and a
 * reference time, loads that day's program through ProgramCache, and pushes contents, day strip
 * and loading or empty states to a ScheduleView. attach must come first, since it sets that view
 * and registers a receiver relaying appointment broadcasts. switchChannel settles the date,
 * switchChannelAtDate skips repeats and drops stale results, and showProgram highlights the entry
 * covering the reference time. Item clicks start live, replay or advance play, or toggle an
 * appointment.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgramPlayManager {
    private AppointReceiver receiver;
    private IntentFilter receiverFilter;

    private PlaybackController player;
    private Context context;
    private FavoriteView view;
    private ChannelGroupManager repository;

    private ChannelGroupOuterClass.ChannelGroup currentGroup;
    /**
     * Server time when the day strip was last built; -1 until loadDateList first builds it, after
     * which a change of day of month triggers a rebuild.
     */
    private long cachedDayTime = -1;

    private ScheduleView uiCallback;
    /**
     * Date key of the shown schedule, parsed as yyyyMMdd by parseDateMillis; reset to empty by
     * bindChannel.
     */
    private String currentDateKey = "";

    private ChannelGroupOuterClass.Channel currentChannel;

    /**
     * Reference time used to pick the highlighted entry; moved by switchChannel, onContentSelected
     * and onDaySelected.
     */
    private long currentTime = -1L;

    /**
     * Replay or advance item last started from the list; switchChannel clears it when the view has
     * no saved time.
     */
    public static ProgramContent currentContent;

    public ProgramPlayManager(Context context, FavoriteView view, PlaybackController player) {
        this.context = context;
        this.view = view;
        repository = ChannelGroupManager.getInstance();
        this.player = player;
    }

    public boolean canReplay(){
        return player.canReplay();
    }

    public boolean isLive(){
        return player.isLive();
    }

    public boolean isPaused(){
        return player.isPaused();
    }

    public boolean isMuted(){
        return player.isMuted();
    }

    public boolean isRecording(){
        return player.isRecording();
    }

    public boolean isPlaying(){
        return player.isPlayingContent();
    }

    /**
     * In recommend mode the group and channels come from the recommend source; otherwise they come
     * from the group holding the current channel.
     */
    private void loadChannelList(){
        List<ChannelGroupOuterClass.Channel> channels;
        if (player.isRecommendMode()) {
            currentGroup = repository.findGroupByType("rebotuijian");
            channels = HotPresenter.getChannelList();
        } else {
            currentGroup = repository.findGroupContaining(currentChannel);
            channels = repository.getGroupValidChannels(currentGroup);
        }
        this.view.setChannels(channels);
        this.view.setGroup(currentGroup);
    }

    /**
     * Clearing the field lets a later attach register a fresh receiver; unregister errors are
     * swallowed.
     */
    public void unregisterReceiver(){
        if(this.receiver != null){
            try {
                LocalBroadcastHelper.getInstance(this.context).unregisterReceiver(this.receiver);
                this.receiver = null;
            }catch (Exception ignored){
            }
        }
    }

    public FavoriteView getView(){
        return this.view;
    }

    /**
     * Advance play needs both an available network and the channel's advance flag.
     */
    private boolean isAdvanceChannel(){
        return NetworkUtil.isNetworkAvailable(context) && ChannelUtils.isAdvance(context, this.currentChannel);
    }

    public ChannelGroupOuterClass.Channel getChannel(){
        return this.currentChannel;
    }

    public void playChannel(ChannelGroupOuterClass.Channel channel) {
        switchChannel(channel, false);
    }

    public void switchChannel(ChannelGroupOuterClass.Channel channel, boolean reset){
        if (channel == null) {
            return;
        }
        // Without a saved time in the view no replay position is kept, so the static item is
        // dropped.
        if(this.view.getSavedTime() <= 0){
            currentContent = null;
        }
        // Date key and reference time are recomputed only for a new or id-less channel or when the
        // player reports it cannot switch; otherwise the old key is kept, and switchChannelAtDate
        // then returns early unless reset is true.
        if(this.currentChannel == null || StringUtils.isEmpty(this.currentChannel.getId())
            || !this.currentChannel.getId().equals(channel.getId())
            || !player.isSwitchable()){
            // A saved time is reused only when the target is the channel LivePlayer is
            // playing. That way the schedule opens at the saved moment's day.
            if (this.view.getSavedTime() > 0 
                && LivePlayer.getCurrentChannel() != null 
                && !StringUtils.isEmpty(LivePlayer.getCurrentChannel().getId()) 
                && LivePlayer.getCurrentChannel().getId().equals(channel.getId())) {
                currentTime = this.view.getSavedTime();
                currentDateKey = ProgramCache.formatDate(currentTime);
            }else{
                currentTime = AppConfig2.getInstance().getServerTime();
                currentDateKey = ProgramCache.formatDate(AppConfig2.getInstance().getServerTime());
            }
        }
        switchChannelAtDate(channel, reset, currentDateKey);
    }

    public void switchChannelAtDate(ChannelGroupOuterClass.Channel channel, boolean forceReset, String dateKey) {
        if (channel == null) {
            return;
        }
        // Same channel id, same non-empty date key and no force: there is nothing to reload.
        if (!forceReset && channel != null 
            && this.currentChannel != null 
            && !StringUtils.isEmpty(this.currentChannel.getId()) 
            && this.currentChannel.getId().equals(channel.getId())
            && !TextUtils.isEmpty(dateKey) && dateKey.equals(this.currentDateKey)
            ) {
            return;
        }
    
        // channelChanged ends true when there was no current channel, it had no id, or the id
        // differs; it is passed to the loading and empty states and decides whether the day strip
        // is rebuilt.
        boolean channelChanged = true;
        if(this.currentChannel == null || StringUtils.isEmpty(this.currentChannel.getId())) {
        } else if(!this.currentChannel.getId().equals(channel.getId())) {
        } else {
            channelChanged = false;
        }
        // Set before the request so the callback below can tell whether its result is still
        // current.
        this.currentDateKey = dateKey;
        this.currentChannel = channel;
        if(channel != null){
            // Offline favorites and their toggle row never request a schedule and show as empty.
            if(channel.getNum() == FavoriteChannels.NUM_OFFLINE || channel.getNum() == FavoriteChannels.NUM_TOGGLE){
                showProgram(null, channelChanged);
                return;
            }
           
            uiCallback.setLoading(channelChanged);
            
            if (!channel.getIsTimeShift()) {
                long time = parseDateMillis(this.currentDateKey);
                // days more than one day back have no schedule without time shift
                if (time < AppConfig2.getInstance().getServerTime()) {
                    if (AppConfig2.getInstance().getServerTime() - time > 86400000L) {
                        showProgram(null, channelChanged);
                        return;
                    }
                }
            }
            Program program = ProgramCache.getInstance().findProgram(channel.getId(), dateKey);

            // A cached program is not shown at this point; the view only switches to empty when
            // there is none, and the request below runs in both cases.
            if(program == null){
               
                uiCallback.showEmpty(channelChanged);
            }
            
            boolean toShowEmpty = (program == null);
            final boolean finalChannelChanged = channelChanged;
            ProgramCache.getInstance().requestProgram(context, channel.getId(), dateKey, new ProgramCache.ProgramCallback() {
                @Override
                public void onProgramLoaded(Program program) {
                    // ignore results for a channel or day that is no longer shown
                    if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getId())
                            && currentChannel.getId().equals(channel.getId()) && dateKey.equals(currentDateKey)) {
                        // dataChanged is true only when the cache was empty at request time and a
                        // program arrived, so the day strip is rebuilt when data first appears.
                        boolean dataChanged = true;
                        if (program == null || !toShowEmpty) {
                            dataChanged = false;
                        }

                        showProgram(program, finalChannelChanged || dataChanged);
                    }
                }
            });
        }
    }

    public void onContentSelected(Object data, int quick){
        ProgramContent content = (ProgramContent)data;
        // Example: with the reference at 20:00, a 21:00–22:00 item moves it to 21:00; a reference
        // already inside the item is kept.
        if(currentTime < content.getStartTime() || currentTime > content.getEndTime()){
            currentTime = content.getStartTime();
        }
        this.player.onEvent(data, quick, 3);
    }

    /**
     * Clearing the date key makes the next switchChannelAtDate for this channel load instead of
     * returning early.
     */
    public void bindChannel(ChannelGroupOuterClass.Channel channel, AppUpdateInfo2 epg) {
        currentDateKey = "";
        currentChannel = channel;
        this.uiCallback.bindData(epg);
    }

    /**
     * forceShow rebuilds the day strip, or clears it when there are no contents; the contents and
     * highlight index are passed on in every case.
     */
    private void showProgram(Program program, boolean forceShow){
        List<ProgramContent> contents = null;
        if (program != null) {
            // Without time shift and with an entry playing, only the will-play contents are
            // listed; otherwise the full list.
            if (!currentChannel.getIsTimeShift()) {
                if (program.getPlayingProgramContent() != null) {
                    contents = program.getWillPlayContents();
                } else {
                    contents = program.getContent();
                }
            } else {
                contents = program.getContent();
            }
        }
        long time = this.currentTime;
        int index = -1;
        if(contents != null && contents.size() > 0){
            for(int i = 0; i < contents.size(); i ++){
                ProgramContent content = contents.get(i);
                if(content == null){
                    continue;
                }
                // Keeps the last entry whose [start, end) holds the reference time, skipping null
                // entries. No match gives 0, and no contents leave -1.
                if(time >= content.getStartTime() && time < content.getEndTime()){
                    index = i;
                }
            }
            if(index == -1){
                index = 0;
            }

        }
        if(forceShow){
            if(contents != null && contents.size() > 0){
                this.loadDateList(this.currentDateKey);
            }else{
                this.uiCallback.showDays(null, -1);
            }
        }
        this.uiCallback.showContents(index, contents);
    }

    public void attach(ScheduleView listener){
        this.uiCallback = listener;
        // uiCallback is set first because switchChannelAtDate calls it.
        playChannel(LivePlayer.getCurrentChannel());
        // The receiver is created and registered once; later attach calls only rebind the view and
        // replay the current channel.
        if(this.receiver == null) {
            this.receiver = new AppointReceiver();
            this.receiverFilter = new IntentFilter();
            this.receiverFilter.addAction("broadcast_cancel_success");
            this.receiverFilter.addAction("broadcast_appoint_success");
            this.receiverFilter.addAction("broadcast_appoint_failed");
            this.receiverFilter.addAction("broadcast_cancel_appoint_failed");
            this.receiverFilter.addAction("broadcast_replace_appoint_failed");
            this.receiverFilter.addAction("broadcast_timeout_appoint_failed");
            this.receiverFilter.addAction("broadcast_finish_appoint");
            this.receiverFilter.addAction("broadcast_replace_success");
            LocalBroadcastHelper.getInstance(context).registerReceiver(this.receiver, this.receiverFilter);
        }
    }

    /**
     * Checks run in order: a playing item goes live, an ended item starts replay at its start, a
     * future item on an advance channel starts advance play, and anything else toggles an
     * appointment. The first three cast player to ChannelMenuFragment to close the menu.
     */
    public void onItemClicked(final Object p, final int index, Context context){
        if(p == null){
            return;
        }
        ProgramContent content = (ProgramContent)p;

        if (content.isPlaying()) {
            loadChannelList();
            ((ChannelMenuFragment)this.player).closeMenu();
            ChannelPlayTracker.startChannelPlay("频道列表");
            this.view.showChannel(this.currentChannel);
            // The activity cast and menu state 1 are applied only while the fragment has an
            // activity.
            if (((ChannelMenuFragment)this.player).getActivity() != null) {
                ((LiveVideoActivity) ((ChannelMenuFragment)this.player).getActivity()).setMenuState(1);
            }
            return;
        }
        if(content.getEndTime() < AppConfig2.getInstance().getServerTime()){ 
            loadChannelList();
            ChannelPlayTracker.startChannelPlay("回看");
            this.view.playFromTime(this.currentChannel, content.getStartTime());
            ((ChannelMenuFragment)this.player).closeMenu();
            currentContent = content;

            // Reports seconds behind live: a program that started 30 minutes ago gives 1800.
            TeaEvents.reportBackPlay(currentChannel.getName(), content.getTitle(), "频道列表", (int)((AppConfig2.getInstance().getServerTime() - content.getStartTime()) / 1000L));
        }else if(content.getStartTime() > AppConfig2.getInstance().getServerTime() && isAdvanceChannel()){
            loadChannelList();
            ChannelPlayTracker.startChannelPlay("抢先看");
            this.view.playFromTime(this.currentChannel, content.getStartTime());
            ((ChannelMenuFragment)this.player).closeMenu();
            currentContent = content;

            // Reports seconds until the start: a program starting in 5 minutes gives 300.
            TeaEvents.reportAheadPlay(currentChannel.getName(), content.getTitle(), "频道列表", (int)((content.getStartTime() - AppConfig2.getInstance().getServerTime())/1000L));
        }else{
            this.handleContentClick(content, context);
            try {
                // A missing group or channel is reported with a placeholder text; any exception
                // while reporting is caught so the click still completes.
                TeaEvents.reportAppointment(null == currentGroup ? "空" : currentGroup.getAliasName(), null == currentGroup ? "空" : (currentGroup.getId() + ""), null == currentChannel ? "空" : currentChannel.getName(), null == currentChannel ? "空" : currentChannel.getId(), content.getTitle());
            }catch (Exception e){
                e.getMessage();
            }
        }
    }

    /**
     * Cancels an existing appointment, otherwise makes one; both calls use the field context, not
     * the parameter.
     */
    private void handleContentClick(ProgramContent content, Context context) {
        if(content.isAppointment()){
            ProgramActionHandler.cancel(content, this.context);
            return;
        }
        ProgramActionHandler.appoint(content, this.context);
    }

    public void onDaySelected(Object day, int position) {
        if(day == null){
            return;
        }
        // Example: old day at index 8 and new position 6 move the reference by (6 - 8) days, back
        // 172800000 ms, keeping the time of day. If the old key is not in the strip the time is
        // left unchanged.
        int index = this.uiCallback.getDayIndex(this.currentDateKey);
        long time = this.currentTime;
        // move the time by the number of days between the old and the new day
        if(index >= 0){
            this.currentTime = time + (position - index) * 24 * 3600 * 1000;
        }
        ProgramDateItem item = (ProgramDateItem)day;
        // Forced so the same channel reloads for the new date.
        switchChannelAtDate(this.currentChannel, true, item.programDate);
    }

    /**
     * The answer comes from the player's handleKey with the position and code 3.
     */
    public boolean canSelectDay(int position){
        return player.handleKey(position, 3);
    }

    /**
     * Parses the key as yyyyMMdd in the default time zone, giving that day's midnight; returns -1
     * when parsing fails.
     */
    private long parseDateMillis(String dateKey){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = format.parse(dateKey);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public void loadDateList(String date) {
        // The strip is rebuilt on first use or when the server day of month differs from the
        // cached one; otherwise only the given date is highlighted.
        if (this.cachedDayTime <= 0 || DateUtils.getDayOfMonth(AppConfig2.getInstance().getServerTime()) != DateUtils.getDayOfMonth(this.cachedDayTime)) {
            this.cachedDayTime = AppConfig2.getInstance().getServerTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(cachedDayTime);
            // Starts seven days back; the loop adds a day before each entry, so the ten real days
            // run from six days ago to three days ahead.
            c.add(Calendar.DAY_OF_YEAR, -7);
            List<ProgramDateItem> dates = new ArrayList<>();
            ProgramDateItem item = new ProgramDateItem();
            dates.add(0, item);
            // Default highlight when no day matches the key; a match sets i + 1 because a blank
            // item sits at index 0. Example: today is i = 6, so index 7.
            int select = 8;
            for(int i = 0; i < 10;i++){
                c.add(Calendar.DAY_OF_YEAR, 1);
                item = new ProgramDateItem();
                item.week = DateUtils.getDayLabel(c);
                item.shortWeek = DateUtils.getShortDayLabel(c);
                item.programDate = ProgramCache.formatDate(c.getTimeInMillis());
                if(date.equals(item.programDate)){
                    select = i + 1;
                }
                dates.add(item);
            }
            // A blank item also closes the list, giving 12 entries in all.
            item = new ProgramDateItem();
            dates.add(item);
            this.uiCallback.showDays(dates, select);
        }else{
            this.uiCallback.highlightDate(date);
        }
    }

    /**
     * Maps each registered action to a state code for the view, adding the program extra where the
     * action carries one; replace success passes both the new and the replaced program.
     */
    public class AppointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if(intent == null){
                return;
            } else if("broadcast_appoint_success".equals(intent.getAction())){
                ProgramContent content = intent.getParcelableExtra("param_program");
                ProgramPlayManager.this.uiCallback.updateAppointState(0, content);
            } else if("broadcast_appoint_failed".equals(intent.getAction())){
                ProgramPlayManager.this.uiCallback.updateAppointState(1);
            } else if("broadcast_cancel_success".equals(intent.getAction())){
                ProgramContent content = intent.getParcelableExtra("param_program");
                ProgramPlayManager.this.uiCallback.updateAppointState(2, content);
            } else if("broadcast_finish_appoint".equals(intent.getAction())) {
                ProgramContent content = intent.getParcelableExtra("param_program");
                ProgramPlayManager.this.uiCallback.updateAppointState(3, content);
            } else if("broadcast_replace_success".equals(intent.getAction())){
                ProgramContent c1 = intent.getParcelableExtra("param_program");
                ProgramContent c2 = intent.getParcelableExtra("param_replaced_program");
                ProgramPlayManager.this.uiCallback.updateAppointState(4, c1, c2);
            } else if("broadcast_replace_appoint_failed".equals(intent.getAction())){
                ProgramPlayManager.this.uiCallback.updateAppointState(5);
            } else if("broadcast_cancel_appoint_failed".equals(intent.getAction())){
                ProgramPlayManager.this.uiCallback.updateAppointState(6);
            } else if("broadcast_timeout_appoint_failed".equals(intent.getAction())){
                ProgramContent c = intent.getParcelableExtra("param_program");
                ProgramPlayManager.this.uiCallback.updateAppointState(7, c);
            }
        }
    }

    public static ProgramContent getCurrentContent(){
        return currentContent;
    }

    public static void setCurrentContent(ProgramContent content){
        currentContent = content;
    }
}
