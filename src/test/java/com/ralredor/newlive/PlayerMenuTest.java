package com.ralredor.newlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.sport.entity.SportData;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.AppConfig2;
import app.core.AppointDialog;
import app.core.AppointmentStore;
import app.core.ChannelGroupManager;
import app.core.ChannelMenuFragment;
import app.core.CustomChannelManager;
import app.core.FavoriteChannels;
import app.core.LivePlayer;
import app.core.MenuFragment;
import app.core.PluginManager;
import app.core.ProgramAppointDialog;
import app.core.ProgramCache;
import app.core.ProgramPlayManager;
import app.core.TimeShiftControlDialogFragment;

/**
 * The menus over the playing channel: the channel list, the programme guide,
 * programme reminders, the time-shift bar, the sport schedule, locked channels
 * and the quick menu, driven by remote keys on the player screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PlayerMenuTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public LiveVideoActivity player;

    /** OK opens the channel list on the playing channel; LEFT/RIGHT move between columns; OK plays. */
    @Test
    public void okOpensTheChannelListWhereOkPlaysTheChosenChannel() throws Exception {
        startPlaying("cctv1");
        ChannelMenuFragment menu = openChannelMenu();
        assertTrue(tv.screen().contains("*CCTV-1 综合"));
        assertTrue("categories beside the list", tv.screen().contains("卫视"));
        // The hot column's list comes from the server's kuyun list.
        long end = System.currentTimeMillis() + 10000;
        while (menu.hotPresenter.displayChannels == null && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        assertEquals(4, menu.hotPresenter.displayChannels.size());

        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("LEFT goes to the categories", menu.categoryView.gridView.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("RIGHT comes back to the list", menu.channelPanel.channelList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("RIGHT goes on to the guide", menu.programPanel.isShowing() && menu.programPanel.container.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(menu.channelPanel.channelList.hasFocus());

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("cctv2", LivePlayer.getCurrentChannel().getId());
        assertFalse("the menu closed", player.menuVisible);
    }

    /**
     * MENU's main menu is laid out for the TV's screen: each row's label, its
     * characters as wide as its text is high, fits in its row beside the icon.
     */
    @Test
    public void mainMenuLabelsFitTheirRows() throws Exception {
        startPlaying("cctv1");
        press(KeyEvent.KEYCODE_MENU);
        ViewGroup rows = player.findViewById(R.id.vgv_main_menu);
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_main_list_item_text);
            if (label.isShown()) {
                int[] rowAt = new int[2];
                int[] labelAt = new int[2];
                row.getLocationInWindow(rowAt);
                label.getLocationInWindow(labelAt);
                float end = labelAt[0] - rowAt[0] + label.length() * label.getTextSize();
                assertTrue(label.getText() + " ends at " + end + " in a row of " + row.getWidth(), end <= row.getWidth());
            }
        }
    }

    /**
     * In the guide, OK on an ended programme plays it back from its start, on the one on air
     * goes live, on an advance channel's coming one plays it early.
     */
    @Test
    public void guideOkLooksBackGoesLiveOrPlaysEarly() throws Exception {
        startPlaying("cctv1");
        // Yesterday's programme at this time has ended.
        ChannelMenuFragment menu = openGuideOn("cctv1", -1);
        ProgramContent ended = focusedProgram(menu);
        assertTrue(ended.getEndTime() < AppConfig2.getInstance().getServerTime());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlaysFrom(ended.getStartTime());
        assertEquals(ended, ProgramPlayManager.getCurrentContent());
        assertFalse("the menu closed", player.menuVisible);

        menu = openChannelMenu();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("the guide opens on what plays", ended, focusedProgram(menu));
        // Today's programme at that time is on air.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.settle(1000);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        ProgramContent onAir = focusedProgram(menu);
        assertTrue(onAir.isPlaying());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("live again", 0, player.getTimeShiftPosition());
        assertEquals("cctv1", LivePlayer.getCurrentChannel().getId());

        // The advance channel plays a coming programme early: tomorrow's at this time.
        startPlaying("hhws");
        menu = openGuideOn("hhws", 1);
        ProgramContent coming = focusedProgram(menu);
        assertTrue(coming.getStartTime() > AppConfig2.getInstance().getServerTime());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("hhws", LivePlayer.getCurrentChannel().getId());
        assertPlaysFrom(coming.getStartTime());
    }

    /**
     * OK on a coming programme of another channel books it; at its start the reminder pops up;
     * OK on a booked one cancels it, and its alarm goes.
     */
    @Test
    public void bookedProgrammeRemindsAtItsStartAndACancelledOneDoesNot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppointmentStore.getInstance(app).clearAll();
        startPlaying("cctv1");
        ChannelMenuFragment menu = openGuideOn("cctv2", 1);
        ProgramContent coming = focusedProgram(menu);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertEquals("booked", 1, AppointmentStore.getInstance(app).getAppointPrograms().size());
        assertTrue(ProgramCache.getInstance().findProgram("cctv2", ProgramCache.formatDate(coming.getStartTime()))
                .getProgramContentByHashCode(coming.hashCode()).isAppointment());
        assertTrue(tv.screen().contains(app.getString(R.string.already_appointment)));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("the alarm rings at its start", coming.getStartTime(), alarm.triggerAtTime);

        // The start comes while CCTV-1 plays: the reminder offers to watch CCTV-2.
        alarm.operation.send();
        tv.settle(1000);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof ProgramAppointDialog && reminder.isShowing());
        assertTrue(((android.widget.TextView) reminder.findViewById(R.id.tv_information_first_line)).getText().toString()
                .contains("CCTV-2 财经"));
        assertTrue("the fired booking is done", AppointmentStore.getInstance(app).getAppointPrograms().isEmpty());
        reminder.dismiss();

        // Booked again and cancelled: no alarm is left.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertEquals(1, AppointmentStore.getInstance(app).getAppointPrograms().size());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertTrue(AppointmentStore.getInstance(app).getAppointPrograms().isEmpty());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    /** LEFT opens the time-shift bar; LEFT seeks back, OK pauses and plays, LEFT seeks on, BACK hides it. */
    @Test
    public void timeShiftBarSeeksPausesAndHides() throws Exception {
        startPlaying("cctv1");
        TimeShiftControlDialogFragment bar = openTimeShift();
        long now = AppConfig2.getInstance().getServerTime();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        long shifted = player.getTimeShiftPosition();
        assertTrue("seeked back", shifted > 0 && shifted < now);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(bar.isPauseLayoutVisible());
        assertFalse("paused", player.isPlaying());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(bar.isPauseLayoutVisible());
        assertTrue("playing on", player.isPlaying());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("the bar seeks on", player.getTimeShiftPosition() < shifted);
        press(KeyEvent.KEYCODE_BACK);
        assertFalse("hidden", bar.isAdded());
    }

    /** OK in the bar pauses live; BACK hides the bar and live plays on. */
    @Test
    public void pausedLivePlaysOnWhenTheBarIsHidden() throws Exception {
        startPlaying("cctv1");
        TimeShiftControlDialogFragment bar = openTimeShift();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse("paused", player.isPlaying());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse("hidden", bar.isAdded());
        assertTrue("live plays on", player.isPlaying());
    }

    /** Holding LEFT stops at the window's start, the programme's; holding RIGHT goes past its end to live. */
    @Test
    public void seekingStopsAtTheWindowsEnds() throws Exception {
        startPlaying("cctv1");
        TimeShiftControlDialogFragment bar = openTimeShift();
        ProgramContent onAir = bar.timeShiftView.currentProgram;
        holdSeek(bar, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("at the programme's start", onAir.getStartTime(), player.getTimeShiftPosition());
        assertTrue(bar.isAdded());
        holdSeek(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Its end is live while it is on air; once it has ended, its end is as far as it goes.
        long end = AppConfig2.getInstance().getServerTime() < onAir.getEndTime() ? 0 : onAir.getEndTime();
        assertEquals("back to live", end, player.getTimeShiftPosition());
    }

    /**
     * RIGHT from the find category's sport channel goes into the server's schedule; a day's
     * coming match is booked with OK, and the reminder pops up at its start.
     */
    @Test
    public void sportScheduleBooksAMatchReminder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppointmentStore.getInstance(app).clearAll();
        startPlaying("sport-live");
        ChannelMenuFragment menu = openChannelMenu();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(menu.sportPanel.isShowing());
        // The player left and opened again: only the open schedule answers a booking.
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        tv.awaitTop(NewHomeActivity.class, 5000);
        tv.start(new Intent(app, LiveVideoActivity.class).putExtra("channel_id", "sport-live"));
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(1000);
        menu = openChannelMenu();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(menu.sportPanel.isShowing());
        // Tomorrow's matches are all to come, whatever the time is now.
        pressUntil(KeyEvent.KEYCODE_DPAD_LEFT, "*今天");
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*北京 vs 浙江"));
        int toasts = ShadowToast.shownToastCount();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertEquals("one tip for the booking", toasts + 1, ShadowToast.shownToastCount());
        List<SportData> booked = AppointmentStore.getInstance(app).getSportPrograms();
        assertEquals("booked", 1, booked.size());
        assertTrue(tv.screen(), tv.screen().contains("*已预约"));
        // The league's next match gets a reminder of its own.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*上海 vs 北控"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(booked.get(0).getStartTime(), alarm.triggerAtTime);

        alarm.operation.send();
        tv.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppointDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A locked channel tuned by its number opens the channel list on its lock, not its
     * programmes, and it stays locked.
     */
    @Test
    public void lockedChannelShowsItsLockAndStaysLocked() throws Exception {
        startPlaying("cctv1");
        tv.keys(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_7);
        tv.settle(2500);
        ChannelMenuFragment menu = (ChannelMenuFragment) menuFragment();
        assertTrue("the lock shows", menu != null && menu.lockPanel.isShowing());
        assertTrue(tv.screen().contains("*影视频道"));
        assertTrue(tv.screen().contains(RuntimeEnvironment.getApplication().getString(R.string.lock_channel_scan)));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("RIGHT goes into the lock", menu.lockPanel.lockView.lookInfoText.hasFocus());
        assertFalse(menu.programPanel.isShowing());
        // OK plays the tutorial of how to unlock by casting.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull("the tutorial ran", menu.lockPanel.lockView.stepMessage);
        assertTrue("in the lock, on its way back", menu.lockPanel.isShowing() && menu.lockPanel.lockView.backInfoText.hasFocus());
        assertTrue("still locked", ChannelGroupManager.getInstance().isLocked(channel("lockws")));
    }

    /** OK on 添加自建频道 in the empty custom column opens the custom channel page over the list. */
    @Test
    public void emptyCustomColumnOpensTheCustomChannelPage() throws Exception {
        CustomChannelManager.getInstance(RuntimeEnvironment.getApplication()).resetCustomChannels();
        startPlaying("cctv1");
        openChannelMenu();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        pressUntil(KeyEvent.KEYCODE_DPAD_DOWN, "*自建");
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("*添加频道"));
        assertTrue("its add panel beside", tv.screen().contains("输入分享码添加频道"));
        // LEFT has no menu to go back to here; BACK closes the page.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(tv.screen().contains("添加频道"));
        assertTrue(tv.screen().contains("*添加自建频道"));
    }

    /**
     * MENU (quick menu mode) opens the quick menu: the favourite toggles, another line plays,
     * the picture stretches, the decoder changes.
     */
    @Test
    public void quickMenuTogglesFavouriteSwitchesLineStretchAndDecoder() throws Exception {
        startPlaying("cctv1");
        FavoriteChannels.getInstance().remove(channel("cctv1"));
        MenuFragment menu = openQuickMenu();
        assertTrue(tv.screen().contains("*收藏"));
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(FavoriteChannels.getInstance().contains(channel("cctv1")));
        assertTrue(tv.screen().contains("已收藏"));

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen().contains("线路2(高清)"));
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("the second line plays", 1, PluginManager.getCurrentStreamIndex());

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_UP);
        int mode = player.getLivePlayer().getDisplayMode();
        press(mode == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("stretched", mode == 0 ? 1 : mode - 1, player.getLivePlayer().getDisplayMode());

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_UP);
        int decoder = menu.currentDecoderIndex();
        press(decoder == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("decoder changed", decoder == 0 ? 1 : decoder - 1, menu.currentDecoderIndex());
        press(KeyEvent.KEYCODE_BACK);
        assertNull(MenuFragment.instance);
    }

    // The player screen and its keys.

    public void startPlaying(String channelId) throws Exception {
        tv.start(TvConsole.launcher());
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 30000);
        tv.settle(1000);
        if (!channelId.equals(LivePlayer.getCurrentChannel().getId())) {
            tv.start(new Intent(player, LiveVideoActivity.class).putExtra("channel_id", channelId));
            tv.settle(1000);
        }
        assertEquals(channelId, LivePlayer.getCurrentChannel().getId());
    }

    /** The player plays from the time: there, or a few seconds on. */
    public void assertPlaysFrom(long time) {
        long position = player.getTimeShiftPosition();
        assertTrue("plays from " + time + ", at " + position, position >= time && position < time + 60000);
    }

    public static ChannelGroupOuterClass.Channel channel(String id) {
        return ChannelGroupManager.getInstance().findChannelById(id);
    }

    public void press(int key) throws InterruptedException {
        tv.press(key);
        tv.settle(600);
    }

    /** Presses the key until the text shows focused, at most ten times. */
    public void pressUntil(int key, String focusedText) throws InterruptedException {
        for (int i = 0; i < 10 && !tv.screen().contains(focusedText); i++) {
            press(key);
        }
        assertTrue(focusedText + " in " + tv.screen(), tv.screen().contains(focusedText));
    }

    /** Holds a key down on the seek bar until its position stops moving, then lets it go. */
    public void holdSeek(TimeShiftControlDialogFragment bar, int key) throws InterruptedException {
        List<View> windows = tv.windows();
        View top = windows.get(windows.size() - 1);
        long down = SystemClock.uptimeMillis();
        top.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, key, 0));
        int last = -1;
        for (int i = 0; i < 60 && bar.timeShiftView.seekView.progress != last; i++) {
            last = bar.timeShiftView.seekView.progress;
            tv.settle(300);
        }
        top.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, key, 0));
        tv.settle(1000);
    }

    public Fragment menuFragment() {
        return player.getSupportFragmentManager().findFragmentByTag("ChannelMenuFragment");
    }

    /** OK while watching. */
    public ChannelMenuFragment openChannelMenu() throws InterruptedException {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        return (ChannelMenuFragment) menuFragment();
    }

    /** The guide of the channel, on the given day from today, focus on its programme at this time. */
    public ChannelMenuFragment openGuideOn(String channelId, int days) throws InterruptedException {
        ChannelMenuFragment menu = openChannelMenu();
        pressUntil(KeyEvent.KEYCODE_DPAD_DOWN, "*" + channel(channelId).getName());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < Math.abs(days); i++) {
            press(days > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            tv.settle(1000);
        }
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        return menu;
    }

    public static ProgramContent focusedProgram(ChannelMenuFragment menu) {
        View focused = menu.programPanel.programList.getFocusedChild();
        return (ProgramContent) menu.programPanel.programAdapter.getItem(menu.programPanel.programList.getChildAdapterPosition(focused));
    }

    /** LEFT on a channel that has time shift. */
    public TimeShiftControlDialogFragment openTimeShift() throws InterruptedException {
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        tv.settle(1000);
        return (TimeShiftControlDialogFragment) player.getSupportFragmentManager().findFragmentByTag("TimeShiftControlDialogFragment");
    }

    /** MENU in quick menu mode. */
    public MenuFragment openQuickMenu() throws InterruptedException {
        player.setMenuMode(false);
        press(KeyEvent.KEYCODE_MENU);
        tv.settle(1000);
        return MenuFragment.instance;
    }
}
