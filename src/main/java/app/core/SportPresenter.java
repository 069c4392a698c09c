/*
 * Drives the sports schedule. Cached sports for one date are filtered and highlighted against a
 * reference time, and a ten-day date strip is built around server time. Focus and clicks become
 * live play, playback or an appointment toggle. bind must be called before any load, because
 * results go to the bound view; its receiver maps appointment broadcasts to view states until
 * unregisterReceiver. selectedTime is the shared state: loads reset it, date selection shifts it
 * and sport focus can move it, and referenceTime caps it at server time.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.sport.entity.SportData;
import com.ralredor.tvcore.sport.entity.SportDateItem;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportPresenter {

    public Context context;
    public SportView view;
    public PlaybackController host;
    public ChannelGroupManager channelManager;
    public ChannelGroupOuterClass.Channel currentChannel;
    public AppointReceiver appointReceiver;
    public IntentFilter receiverFilter;
    /**
     * Server time when the date strip was last built; -1 forces the first build.
     */
    public long dateTime = -1L;
    /**
     * Formatted date, used both as the key into the sports cache and to pick the matching entry in
     * the date strip.
     */
    public String currentDate = "";
    /**
     * Reference time for filtering and highlighting: loadSports resets it to server time,
     * onDateSelected shifts it by whole days, and onSportFocused moves it to a focused sport's
     * start.
     */
    public long selectedTime = -1L;
    public FavoriteView listView;
    /**
     * Last sport that onSportClicked started as a playback, held statically.
     */
    public static SportData replaySport;

    public SportPresenter(Context context, FavoriteView listView, PlaybackController host) {
        this.context = context;
        this.listView = listView;
        channelManager = ChannelGroupManager.getInstance();
        this.host = host;
        currentDate = DateFormatUtils.getCurrentDate();
    }

    public static SportData getReplaySport() {
        return replaySport;
    }

    public class AppointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null) return;
            if (intent == null) return;
            SportData sport = (SportData) intent.getParcelableExtra("param_sport_program");
            // Each of the six registered actions maps to its own state code, which is passed to
            // the view together with the sport; other actions are ignored.
            if ("broadcast_appoint_sport_success".equals(intent.getAction())) {
                view.onAppointState(0, sport);
            } else if ("broadcast_appoint_sport_failed".equals(intent.getAction())) {
                view.onAppointState(1, sport);
            } else if ("broadcast_cancel_sport_success".equals(intent.getAction())) {
                view.onAppointState(2, sport);
            } else if ("broadcast_finish_sport_appoint".equals(intent.getAction())) {
                view.onAppointState(3, sport);
            } else if ("broadcast_cancel_appoint_sport_failed".equals(intent.getAction())) {
                view.onAppointState(6, sport);
            } else if ("broadcast_timeout_appoint_sport_failed".equals(intent.getAction())) {
                view.onAppointState(7, sport);
            }
        }
    }

    public ChannelGroupOuterClass.Channel getChannel() {
        return currentChannel;
    }

    public void bind(SportView view) {
        this.view = view;
        // The receiver is registered once until unregisterReceiver clears it; later binds only swap
        // the view it reports to.
        if (appointReceiver == null) {
            appointReceiver = new AppointReceiver();
            receiverFilter = new IntentFilter();
            receiverFilter.addAction("broadcast_cancel_sport_success");
            receiverFilter.addAction("broadcast_appoint_sport_success");
            receiverFilter.addAction("broadcast_appoint_sport_failed");
            receiverFilter.addAction("broadcast_cancel_appoint_sport_failed");
            receiverFilter.addAction("broadcast_timeout_appoint_sport_failed");
            receiverFilter.addAction("broadcast_finish_sport_appoint");
            LocalBroadcastHelper.getInstance(context).registerReceiver(appointReceiver, receiverFilter);
        }
    }

    public void unregisterReceiver() {
        if (appointReceiver != null) {
            LocalBroadcastHelper.getInstance(context).unregisterReceiver(appointReceiver);
            appointReceiver = null;
        }
    }

    public boolean isItemEnabled(int position) {
        // Forwards the position to the host along with the constant 3.
        return host.handleKey(position, 3);
    }

    public boolean isRebroadcastable() {
        return host.isRebroadcastable();
    }

    public boolean isSportEnabled() {
        return host.isSportEnabled();
    }

    public boolean isLoggedIn() {
        return host.isLoggedIn();
    }

    public boolean isVipOnly() {
        return host.isVipOnly();
    }

    public boolean isTrial() {
        return host.isTrial();
    }

    public boolean isPlayable() {
        return host.isPlayable();
    }

    public void refresh() {
        // Sports are reloaded for currentDate whether the cache load succeeds or fails, so the
        // view always reflects what the cache holds.
        SportDataCache.getInstance(context).load(new LoadCallback() {
            @Override
            public void onSuccess() {
                loadSports(currentDate);
            }

            @Override
            public void onError() {
                loadSports(currentDate);
            }
        });
    }

    public final void loadChannels() {
        ChannelGroupOuterClass.ChannelGroup group;
        List<ChannelGroupOuterClass.Channel> channels;
        // Recommend mode uses the group found by type and HotPresenter's channel list; otherwise
        // it uses the group containing currentChannel, so currentChannel must be set first.
        if (host.isRecommendMode()) {
            group = channelManager.findGroupByType("rebotuijian");
            channels = HotPresenter.getChannelList();
        } else {
            group = channelManager.findGroupContaining(currentChannel);
            channels = channelManager.getGroupValidChannels(group);
        }
        listView.setChannels(channels);
        listView.setGroup(group);
    }

    public void loadSports(String date) {
        // A load outside date selection resets the reference time to server time.
        selectedTime = AppConfig2.getInstance().getServerTime();
        loadSportsAtSelectedTime(date);
    }

    private void loadSportsAtSelectedTime(String date) {
        // currentDate is updated before the empty check, so it changes even when nothing is shown.
        currentDate = date;
        List<SportData> allSports = SportDataCache.getInstance(context).getSports();
        // An empty cache clears the date strip with a null list and shows no sports.
        if (allSports == null || allSports.size() == 0) {
            view.showItems(null, -1);
            return;
        }
        List<SportData> sports = SportDataCache.getInstance(context).getSportsByKey(currentDate);
        List<SportData> filtered = new ArrayList<SportData>();
        // For example, with a reference time of 20:00, a match ending at 19:59 or at 20:00 is
        // dropped and one ending at 21:00 is kept.
        long shownFrom = referenceTime();
        if (sports != null && sports.size() != 0) {
            for (SportData s : sports) {
                // Strictly greater: a sport ending exactly at that time is dropped.
                if (s.getEndTime() > shownFrom) {
                    filtered.add(s);
                }
            }
        }
        showSports(filtered, true);
    }

    /**
     * The reference time is at most now: a later day keeps every match still to come, an earlier
     * day lists from the same time of day.
     */
    private long referenceTime() {
        return Math.min(selectedTime, AppConfig2.getInstance().getServerTime());
    }

    public final void showSports(List<SportData> sports, boolean force) {
        long currentTime = referenceTime();
        // The last sport whose span holds the reference time (start inclusive, end exclusive) is
        // chosen, otherwise the first one; with no sports the index stays -1.
        int selectedIndex = -1;
        if (sports != null && sports.size() > 0) {
            selectedIndex = -1;
            for (int i = 0; i < sports.size(); i++) {
                SportData item = sports.get(i);
                if (item != null && currentTime >= item.getStartTime() && currentTime < item.getEndTime()) {
                    selectedIndex = i;
                }
            }
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
        }
        // The date strip is refreshed before the sports, so the view's selected date matches the
        // list.
        loadDates(currentDate);
        view.showSports(selectedIndex, sports);
    }

    public void loadDates(String date) {
        // Rebuilds only on the first call or when the server's day of month differs from that of
        // dateTime; otherwise it only moves the strip's selection to date.
        if (dateTime <= 0L || DateUtils.getDayOfMonth(AppConfig2.getInstance().getServerTime())
                != DateUtils.getDayOfMonth(dateTime)) {
            dateTime = AppConfig2.getInstance().getServerTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime);
            // Starting 7 days back and adding one day before each item gives days from 6 days ago
            // to 3 days ahead.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            List<SportDateItem> dateItems = new ArrayList<SportDateItem>();

            // Empty placeholder items frame the ten listed days
            dateItems.add(0, new SportDateItem());
            // Today lands at index 7 (i = 6, with the placeholder at 0); if date matches none of
            // the ten days, index 8, the following day, stays selected.
            int selectedIndex = 8;
            for (int i = 0; i < 10; i++) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                SportDateItem item = new SportDateItem();
                item.mWeek = DateUtils.getDayLabel(calendar);
                item.mShortWeek = DateUtils.getShortDayLabel(calendar);
                item.mProgramDate = DateFormatUtils.formatDate(calendar.getTimeInMillis());
                item.mDate = DateFormatUtils.formatDate(calendar.getTimeInMillis());
                if (date.equals(item.mProgramDate)) {
                    selectedIndex = i + 1;
                }
                dateItems.add(item);
            }

            dateItems.add(new SportDateItem());
            view.showItems(dateItems, selectedIndex);
        } else {
            view.selectDate(date);
        }
    }

    public void onDateSelected(Object item, int position) {
        if (item == null) return;
        int currentDatePos = view.indexOfDate(currentDate);
        long currentTime = selectedTime;
        if (currentDatePos >= 0) {
            // Shifts by whole days: moving from strip position 7 to 5 subtracts 2 × 86,400,000 ms.
            // When currentDate is not in the strip, the time is left unchanged.
            selectedTime = currentTime + (position - currentDatePos) * 24 * 3600 * 1000;
        }
        loadSportsAtSelectedTime(((SportDateItem) item).mProgramDate);
    }

    public void onSportFocused(Object sport, int position) {
        if (sport == null) return;
        SportData sportData = (SportData) sport;
        // A reference time outside the focused sport's start-to-end span moves to its start, so a
        // later date selection shifts from there.
        if (selectedTime < sportData.getStartTime() || selectedTime > sportData.getEndTime()) {
            selectedTime = sportData.getStartTime();
        }
        host.onEvent(sport, position, 3);
    }

    public void onSportClicked(Object sport, int position, Context ctx) {
        if (sport == null) return;
        SportData sportData = (SportData) sport;
        // A sport without a channel id, or whose channel is not found, only shows a failure toast.
        if (sportData == null || TextUtils.isEmpty(sportData.getChannelId())) {
            ToastUtils.showResToastQuiet(context, R.string.query_channel_failed, true);
            return;
        }

        currentChannel = ChannelGroupManager.getInstance().findChannelById(sportData.getChannelId());
        if (currentChannel == null) {
            ToastUtils.showResToastQuiet(context, R.string.query_channel_failed, true);
        } else if (sportData.isPlaying()) {
            loadChannels();
            ChannelMenuFragment menu = (ChannelMenuFragment) host;
            menu.closeMenu();
            ChannelPlayTracker.startChannelPlay("频道列表");
            listView.playChannel(currentChannel);
            if (menu.getActivity() != null) {
                ((LiveVideoActivity) menu.getActivity()).setMenuState(1);
            }
        } else if (sportData.getEndTime() < AppConfig2.getInstance().getServerTime()) {
            loadChannels();
            ChannelPlayTracker.startChannelPlay("回看");
            listView.playBack(currentChannel, sportData.getStartTime());
            ((ChannelMenuFragment) host).closeMenu();
            replaySport = sportData;
            TeaEvents.reportBackPlay(currentChannel.getName(), sportData.getCompetitionName(), "频道列表",
                    (int) ((AppConfig2.getInstance().getServerTime() - sportData.getStartTime()) / 1000L));
        } else {
            if (sportData == null) return;
            // Any other sport is upcoming: it is reported and its appointment toggled. A
            // non-numeric category id makes Integer.parseInt throw NumberFormatException.
            ChannelGroupOuterClass.ChannelGroup group = ChannelGroupManager.getInstance().findGroupById(Integer.parseInt(sportData.getCateId()));
            String groupName = group == null ? "空" : group.getAliasName();
            String matchId = sportData.getCateId();
            String channelName = currentChannel != null ? currentChannel.getName() : "空";
            String channelId = sportData.getChannelId();
            String matchName = sportData.getName();
            TeaEvents.reportAppointment(groupName, matchId, channelName, channelId, matchName);
            openSport(sportData, ctx);
        }
    }

    public final void openSport(SportData sportData, Context ctx) {
        // A sport that is already appointed is cancelled; any other is appointed.
        if (sportData.isAppointment()) {
            SportAppointLauncher.cancelAppoint(sportData, context);
        } else {
            SportAppointLauncher.startAppoint(sportData, context);
        }
    }
}
