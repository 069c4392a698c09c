package com.ralredor.newlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import app.core.AppConfig2;
import app.core.ChangeChannelCommand;
import app.core.ChannelGroupManager;
import app.core.LivePlayer;
import app.core.NextChannelCommand;
import app.core.OfflineProgramManager;
import app.core.PlayChannelIdTask;
import app.core.PlayConfigManager;

/**
 * While watching: keys, digits and broadcasts switch channels, the exclusive and
 * trial lists, the kids time limit and the off-air window, on the player started from its intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class WatchTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public LiveVideoActivity player;

    @Before
    public void startPlayer() throws Exception {
        tv.start(TvConsole.launcher());
        tv.awaitTop(LiveVideoActivity.class, 30000);
        AppConfig2.getInstance().setUpDownKeySetting(0);
        player = play(new Intent().putExtra("channel_id", "cctv2"));
    }

    public LiveVideoActivity play(Intent intent) throws Exception {
        tv.start(intent.setClass(RuntimeEnvironment.getApplication(), LiveVideoActivity.class));
        tv.settle(500);
        return (LiveVideoActivity) tv.top();
    }

    public static String current() {
        return LivePlayer.getCurrentChannel().getId();
    }

    /** UP/DOWN, CH+/CH-, typed digits and the player broadcasts of commands all switch. */
    @Test
    public void keysDigitsAndCommandsSwitchTheChannel() throws Exception {
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv5", current());
        assertTrue(tv.screen().contains("CCTV-5 体育"));
        tv.press(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("cctv2", current());

        tv.press(KeyEvent.KEYCODE_2);
        tv.press(KeyEvent.KEYCODE_2);
        assertTrue("the typed number shows", tv.screen().contains("22"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("it waits for more digits", "cctv2", current());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("zjws", current());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("the typed channel's group is the list now", "jsws", current());

        Context app = RuntimeEnvironment.getApplication();
        new ChangeChannelCommand(app, new Intent().putExtra("channel_num", "13")).execute();
        tv.settle(200);
        assertEquals("cctv13", current());
        new NextChannelCommand(app, new HashMap<>()).execute();
        tv.settle(200);
        assertEquals("cctv14", current());
        new PlayChannelIdTask(app, new Intent().putExtra("channel_id", "hunanws")).execute();
        tv.settle(200);
        assertEquals("hunanws", current());
    }

    /** The ends of a group lead to the neighbouring group; the reverse setting turns the keys round. */
    @Test
    public void groupEndsAndReversedKeys() throws Exception {
        player = play(new Intent().putExtra("channel_id", "cctv14"));
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("past the last CCTV comes the first satellite channel", "hunanws", current());
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("cctv13", current());

        AppConfig2.getInstance().setUpDownKeySetting(1);
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("reversed, UP goes down the list", "cctv14", current());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv13", current());
    }

    /** A number that no channel has, or typed past four digits, keeps the channel. */
    @Test
    public void unknownNumbersKeepTheChannel() throws Exception {
        tv.press(KeyEvent.KEYCODE_9);
        tv.press(KeyEvent.KEYCODE_9);
        tv.settle(2500);
        assertEquals("cctv2", current());
        assertEquals(player.getString(R.string.live_no_channel_num, "99"),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_txt)).getText().toString());

        tv.press(KeyEvent.KEYCODE_0);
        tv.press(KeyEvent.KEYCODE_0);
        tv.press(KeyEvent.KEYCODE_0);
        tv.press(KeyEvent.KEYCODE_5);
        assertEquals("four digits play at once: 0005 is 5", "cctv5", current());
    }

    /**
     * The exclusive list stops playback; with a trial length from the play config the trial
     * list shows and playback goes on. As the code has it, no channel is excluded, so switching
     * never stops on one.
     */
    @Test
    public void exclusiveAndTrialLists() throws Exception {
        LivePlayer livePlayer = player.getLivePlayer();
        ChannelGroupManager channels = ChannelGroupManager.getInstance();
        assertFalse(livePlayer.isNoNeighborChannel(1));

        // The stand-in's play config gives a trial of 300 s.
        assertFalse("a trial lets playback go on", livePlayer.showExclusivePanel(Arrays.asList(channels.findChannelById("cctv5"))));
        assertTrue(tv.screen().contains(player.getString(R.string.live_trial_list, "CCTV-5 体育", 300)));

        // Without a trial the exclusive list shows and playback stops.
        PlayConfigManager.getInstance().configStore.putInt("exclusive_try_see_time", 0);
        try {
            assertTrue(livePlayer.showExclusivePanel(Arrays.asList(channels.findChannelById("cctv5"), channels.findChannelById("cctv13"))));
            assertTrue(tv.screen().contains(player.getString(R.string.live_exclusive_list, "CCTV-5 体育、CCTV-13 新闻")));
            assertFalse(livePlayer.isPlaying());
        } finally {
            PlayConfigManager.getInstance().configStore.putInt("exclusive_try_see_time", 300);
        }
    }

    /**
     * A kids channel locks after its time; 10 s into the first kids channel child mode is
     * offered once; under the lock the arrows move between the answers; a wrong answer keeps the
     * lock, the right one lifts it.
     */
    @Test
    public void kidsTimeLimitLocksAndTheRightAnswerUnlocks() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG", 0).edit()
                .putLong("CHILD_MODEL_TIME", 1000L).commit();
        player = play(new Intent().putExtra("channel_id", "cctv14"));
        long end = System.currentTimeMillis() + 10000;
        while (player.childLockRoot == null && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        View lock = player.childLockRoot;
        assertNotNull("the lock shows", lock);
        assertFalse(player.getLivePlayer().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull("child mode is offered", player.getSupportFragmentManager().findFragmentByTag("ChildDialogFragment"));
        tv.keys(KeyEvent.KEYCODE_BACK);
        int answer = Integer.parseInt(((TextView) lock.findViewById(R.id.mul_first)).getText().toString())
                * Integer.parseInt(((TextView) lock.findViewById(R.id.mul_sec)).getText().toString());

        // The answer's digits the wrong way round are a wrong answer.
        enter(tv, lock, new StringBuilder(String.valueOf(answer)).reverse().toString());
        tv.settle(1500);
        assertNotNull("a wrong answer keeps the lock", player.childLockRoot);

        enter(tv, lock, String.valueOf(answer));
        assertNull("the right answer lifts the lock", player.childLockRoot);
        tv.settle(100);
        assertTrue("and a new period plays", player.getLivePlayer().isPlaying());
        assertEquals("cctv14", current());
    }

    /** Types the digits on the lock's answer buttons: LEFT or RIGHT to each, then OK. */
    public static void enter(TvConsole tv, View lock, String digits) throws InterruptedException {
        int[] ids = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4};
        for (char digit : digits.toCharArray()) {
            int at = 0;
            int to = 0;
            for (int i = 0; i < ids.length; i++) {
                Button button = lock.findViewById(ids[i]);
                at = button.isFocused() ? i : at;
                to = button.getText().toString().equals(String.valueOf(digit)) ? i : to;
            }
            for (; at != to; at += at < to ? 1 : -1) {
                tv.keys(at < to ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            }
            tv.keys(KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    /**
     * A channel inside its off-air window shows the off-air page; outside it, it plays. A
     * channel for another kind of device is off air at any time.
     */
    @Test
    public void offAirWindow() throws Exception {
        ChannelGroupManager channels = ChannelGroupManager.getInstance();
        OfflineProgramManager offline = OfflineProgramManager.getInstance();
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(offline.getActiveProgram(channels.findChannelById("hzzh"), app, 1577808000000L));
        assertNull("before the window", offline.getActiveProgram(channels.findChannelById("hzzh"), app, 1577807999000L));
        assertNull("another channel", offline.getActiveProgram(channels.findChannelById("cctv5"), app, 1577808000000L));
        assertNotNull("a phone-only channel", offline.getActiveProgram(channels.findChannelById("gdty"), app, 0L));

        play(new Intent().putExtra("channel_id", "hzzh"));
        String offAir = player.getString(R.string.live_channel_offline);
        assertTrue("the off-air page shows", tv.screen().contains(offAir));
        assertFalse(player.getLivePlayer().isPlaying());
        play(new Intent().putExtra("channel_id", "cctv5"));
        assertFalse(tv.screen().contains(offAir));
        assertTrue(player.getLivePlayer().isPlaying());
    }
}
