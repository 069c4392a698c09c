package com.ralredor.newlive;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.newlive.entity.Setting;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig2;
import app.core.ChannelGroupManager;
import app.core.ChannelManagerDialog;
import app.core.DecoderSettingFragment;
import app.core.DecoderType;
import app.core.DeletedChannelManager;
import app.core.LivePlayer;
import app.core.MenuFragment;
import app.core.PluginManager;
import app.core.RegionSelectDialog;
import app.core.ScaleDialog;
import app.core.SettingCenterFragment;

/**
 * Settings: the home's "my" tab, the player's settings centre, decoder,
 * stretch and start options, province, the channel manager, factory reset
 * and child mode, with remote keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SettingsTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public LiveVideoActivity player;
    public SettingCenterFragment settings;

    /**
     * AppConfig2 and DeletedChannelManager keep the stores of the test that first used them: the
     * choices made here are put back, so the tests after see the defaults.
     */
    @After
    public void undoTheChoices() {
        AppConfig2 config = AppConfig2.getInstance();
        config.setProvinceCode("");
        config.setCityCode("");
        config.setUpDownKeySetting(0);
        config.setDisplayMode(0);
        config.setAutoStart(false);
        config.setShowChannelNum(false);
        config.setShowTimeRightTop(false);
        DeletedChannelManager.instance = null;
    }

    /** The home tab's rows open their dialogs; ten LEFTs at the start of a row open the debug entry. */
    @Test
    public void homeTabRowsOpenTheirDialogsAndTheDebugEntry() throws Exception {
        NewHomeActivity home = home();
        myTab();
        inRow("*解码方式");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("DSJ软解"));
        tv.keys(KEYCODE_BACK, KEYCODE_DPAD_DOWN);
        pressUntil(KEYCODE_DPAD_LEFT, "*屏幕拉伸");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("*适应屏幕"));
        tv.keys(KEYCODE_BACK);
        inRow("*版本更新");
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertEquals("the server has no newer version", "no new version", ShadowToast.getTextOfLatestToast());

        tv.keys(KEYCODE_DPAD_UP);
        pressUntil(KEYCODE_DPAD_LEFT, "*观看历史");
        for (int i = 0; i < 9; i++) {
            tv.press(KEYCODE_DPAD_LEFT);
        }
        tv.settle(300);
        assertFalse(tv.screen().contains("调试信息"));
        tv.keys(KEYCODE_DPAD_LEFT);
        assertTrue(tv.screen(), tv.screen().contains("调试信息"));
    }

    /**
     * A decoder and a stretch chosen on the home tab are stored; "change all" drops a
     * channel's own decoder; the player started next plays with both.
     */
    @Test
    public void decoderAndStretchChosenOnTheHomeAreWhatThePlayerUses() throws Exception {
        NewHomeActivity home = home();
        PluginManager.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
        AppConfig2.getInstance().setDisplayMode(0);
        // A decoder of cctv5's own, as the quick menu stores one for the playing channel.
        PluginManager.startChannel("cctv5");
        PluginManager.saveChannelDecoder(DecoderType.DSJ_SOFTWARE);
        myTab();
        inRow("*解码方式");
        tv.keys(KEYCODE_DPAD_CENTER);
        option("系统解码");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("部分频道单独设置了解码方式，是否全部更改？"));
        pressUntil(KEYCODE_DPAD_LEFT, "*全部更改");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals(DecoderType.SYSTEM_DECODER, PluginManager.getDefaultDecoder());
        assertFalse(PluginManager.haveChannelDecoder());
        tv.keys(KEYCODE_BACK);
        assertTrue("the row shows the choice", tv.screen().contains("系统解码"));

        tv.keys(KEYCODE_DPAD_DOWN);
        pressUntil(KEYCODE_DPAD_LEFT, "*屏幕拉伸");
        tv.keys(KEYCODE_DPAD_CENTER);
        option(player.getResources().getStringArray(R.array.setting_display)[1]);
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals(1, AppConfig2.getInstance().getDisplayMode());
        tv.keys(KEYCODE_BACK);

        tv.start(new Intent(home, LiveVideoActivity.class).putExtra("channel_id", "cctv5"));
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(1000);
        assertEquals("cctv5", LivePlayer.getCurrentChannel().getId());
        assertEquals(DecoderType.SYSTEM_DECODER, PluginManager.getCurrentDecoder());
        assertEquals("the system player", 0, PluginManager.getPlayerType());
        assertEquals(1, player.getLivePlayer().getDisplayMode());
    }

    /**
     * The number and clock rows turned on in the home tab read so when the tab is built
     * again, and the player started next shows the channel's number and the clock.
     */
    @Test
    public void channelNumberAndClockRowsShowInThePlayer() throws Exception {
        NewHomeActivity home = home();
        myTab();
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        for (String row : new String[]{"*显示频道号", "*显示时间"}) {
            inRow(row);
            tv.keys(KEYCODE_DPAD_CENTER);
            option("显示");
            tv.keys(KEYCODE_DPAD_CENTER, KEYCODE_BACK);
        }
        // Five tabs away and back: the "my" tab is built again from the settings.
        pressUntil(KEYCODE_DPAD_UP, "*我的 | ");
        for (int i = 0; i < 5; i++) {
            tv.keys(KEYCODE_DPAD_RIGHT);
        }
        pressUntil(KEYCODE_DPAD_LEFT, "*我的 | ");
        tv.settle(500);
        assertTrue(tv.screen(), tv.screen().contains("显示频道号 | 显示 | "));

        tv.start(new Intent(home, LiveVideoActivity.class).putExtra("channel_id", "cctv5"));
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(1000);
        assertTrue(player.channelNumView.isShown());
        assertEquals("5", player.channelNumView.getText().toString());
        assertTrue(player.clockView.isShown());
    }

    /** Auto-start turned on in the home tab starts the app when the box has booted; off, it does not. */
    @Test
    public void autoStartLaunchesTheAppAtBoot() throws Exception {
        AppConfig2.getInstance().setAutoStart(false);
        home();
        myTab();
        tv.keys(KEYCODE_DPAD_DOWN);
        inRow("*开机启动");
        tv.keys(KEYCODE_DPAD_CENTER);
        option("开启");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(AppConfig2.getInstance().isAutoStart());
        tv.keys(KEYCODE_BACK);
        assertTrue(tv.screen(), tv.screen().contains("开启(仅部分设备支持)"));

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app starts", started);
        assertEquals(TvConsole.launcher().getComponent().getClassName(), started.getComponent().getClassName());

        tv.keys(KEYCODE_DPAD_CENTER);
        option("关闭");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertFalse(AppConfig2.getInstance().isAutoStart());
        tv.keys(KEYCODE_BACK);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A city chosen on the home tab is stored, its channels come first among the local ones,
     * and the home's local tab shows them.
     */
    @Test
    public void provinceChoiceReloadsTheLocalChannels() throws Exception {
        home();
        myTab();
        assertEquals("[gdxw, gzzh, szds]", ids(ChannelGroupManager.getInstance().localChannels).toString());
        inRow("*省份设置");
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(500);
        assertTrue(tv.screen(), tv.screen().contains("*广东"));
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*深圳"));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals("440000", AppConfig2.getInstance().getProvinceCode());
        assertEquals("440300", AppConfig2.getInstance().getCityCode());
        assertEquals("[gdxw, szds, gzzh]", ids(ChannelGroupManager.getInstance().localChannels).toString());
        tv.keys(KEYCODE_BACK);
        assertTrue(tv.screen(), tv.screen().contains("广东:深圳"));
        // The home is built again, the focus on its first channel tab.
        tv.settle(1000);
        pressUntil(KEYCODE_DPAD_RIGHT, "*本地频道");
        tv.settle(500);
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*深圳都市"));
    }

    /**
     * MENU's settings page lists its rows; "menu mode" makes MENU open the quick menu, and the
     * logout row, which needs a login, says so.
     */
    @Test
    public void settingsCentreRowsAct() throws Exception {
        player();
        openSettings();
        List<String> names = new ArrayList<>();
        for (Setting setting : settings.settings) {
            names.add(setting.getName());
        }
        assertEquals("[上下键反转, 省份设置, 屏幕拉伸, 解码方式, 菜单模式, 儿童模式, 频道管理, 检查更新, 恢复默认设置, 退出登录]",
                names.toString());
        row("菜单模式");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertFalse(player.getSharedPreferences("menu_mode", Context.MODE_PRIVATE).getBoolean("full", true));
        row("退出登录");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals("请先登录", toastText());
        closeSettings();
        tv.keys(KEYCODE_MENU);
        tv.settle(1000);
        assertNotNull("MENU opens the quick menu", MenuFragment.instance);
    }

    /** RIGHT into the settings centre shows its first row focused; DOWN walks to the province row, whose OK opens the provinces. */
    @Test
    public void settingsCentreRowsAreWalkedByKeys() throws Exception {
        player();
        openSettings();
        assertTrue(tv.screen(), tv.screen().contains("*上下键反转") && !tv.screen().contains("*省份设置"));
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*省份设置") && !tv.screen().contains("*上下键反转"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(500);
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag("SettingProvinceFragment"));
        assertTrue(tv.screen(), tv.screen().contains("*广东"));
    }

    /** The up/down row of the settings centre turns the player's UP and DOWN round, and back. */
    @Test
    public void upDownRowReversesThePlayersKeys() throws Exception {
        AppConfig2.getInstance().setUpDownKeySetting(0);
        player();
        tv.start(new Intent(player, LiveVideoActivity.class).putExtra("channel_id", "cctv5"));
        tv.settle(1000);
        openSettings();
        assertEquals("上下键反转", selectedRow());
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("开启"));
        assertEquals(1, AppConfig2.getInstance().getUpDownKeySetting());
        closeSettings();
        tv.keys(KEYCODE_DPAD_UP);
        assertEquals("reversed, UP goes down the list", "cctv13", LivePlayer.getCurrentChannel().getId());

        openSettings();
        assertTrue("the row reads the stored choice back", tv.screen().contains("开启"));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals(0, AppConfig2.getInstance().getUpDownKeySetting());
        closeSettings();
        tv.keys(KEYCODE_DPAD_UP);
        assertEquals("cctv5", LivePlayer.getCurrentChannel().getId());
    }

    /**
     * Child mode: the right answer opens the daily times; the time chosen there locks a kids
     * channel watched that long.
     */
    @Test
    public void childModeTimeLocksAKidsChannel() throws Exception {
        player();
        openSettings();
        row("儿童模式");
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(500);
        View dialog = tv.windows().get(tv.windows().size() - 1);
        int answer = Integer.parseInt(((TextView) dialog.findViewById(R.id.mul_first)).getText().toString())
                * Integer.parseInt(((TextView) dialog.findViewById(R.id.mul_sec)).getText().toString());
        WatchTest.enter(tv, dialog, String.valueOf(answer));
        tv.settle(500);
        // The times take the focus, on their first row.
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*15分钟"));
        tv.keys(KEYCODE_DPAD_CENTER);
        long limit = player.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getLong("CHILD_MODEL_TIME", 0);
        assertEquals(15 * 60 * 1000L, limit);
        tv.keys(KEYCODE_BACK);
        closeSettings();

        // The kids channel has been watched for 15 minutes today.
        player.getLivePlayer().childPlayedTime = limit;
        tv.start(new Intent(player, LiveVideoActivity.class).putExtra("channel_id", "cctv14"));
        for (int i = 0; i < 50 && player.childLockRoot == null; i++) {
            tv.settle(100);
        }
        assertNotNull("the lock shows", player.childLockRoot);
        assertFalse(player.getLivePlayer().isPlaying());
    }

    /**
     * The channel manager deletes a group and a single channel; on closing, both leave the
     * lists, and the group leaves the tabs of the home behind the player, the pages in step.
     */
    @Test
    public void channelManagerHidesAGroupAndAChannel() throws Exception {
        NewHomeActivity home = home();
        tv.start(new Intent(home, LiveVideoActivity.class).putExtra("channel_id", "cctv1"));
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(1000);
        openSettings();
        row("频道管理");
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(500);
        ChannelManagerDialog dialog = (ChannelManagerDialog) player.getSupportFragmentManager().findFragmentByTag("ChannelManagerDialog");
        assertNotNull(dialog);
        if (dialog.tipFrame.getVisibility() == View.VISIBLE) {
            tv.keys(KEYCODE_DPAD_CENTER);
        }
        pressUntil(KEYCODE_DPAD_DOWN, "*卫视");
        tv.keys(KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*湖南卫视"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.keys(KEYCODE_DPAD_LEFT);
        pressUntil(KEYCODE_DPAD_DOWN, "*地方");
        tv.keys(KEYCODE_DPAD_CENTER);
        DeletedChannelManager deleted = DeletedChannelManager.getInstance(player);
        assertTrue(deleted.isGroupDeleted("DF"));
        assertTrue(deleted.isChannelDeleted("hunanws", "WS"));
        tv.keys(KEYCODE_BACK);
        tv.settle(1000);
        assertNull(player.getSupportFragmentManager().findFragmentByTag("ChannelManagerDialog"));

        ChannelGroupManager channels = ChannelGroupManager.getInstance();
        assertFalse(types(channels.getValidGroupList()).contains("DF"));
        assertFalse(ids(channels.getGroupChannels(channels.findGroupByType("WS"))).contains("hunanws"));
        assertTrue(ids(channels.getGroupChannels(channels.findGroupByType("WS"))).contains("zjws"));

        closeSettings();
        tv.keys(KEYCODE_BACK);
        tv.awaitTop(NewHomeActivity.class, 5000);
        tv.settle(1000);
        assertEquals("[我的, 央视, 卫视, 好看·相册, 地方频道, 本地频道, 自建]", HomePagesTest.names(home.groups));
        tv.keys(KEYCODE_DPAD_UP);
        pressUntil(KEYCODE_DPAD_RIGHT, "*地方频道");
        tv.settle(500);
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue("the tab's own page: " + tv.screen(), tv.screen().contains("*广东"));
    }

    /**
     * Restore defaults asks twice; then every store is wiped and the app is relaunched 3 s
     * later, after the process ends.
     */
    @Test
    public void restoreDefaultsWipesTheStoresAndRestarts() throws Exception {
        player();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig2.getInstance().setUpDownKeySetting(1);
        PluginManager.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        DeletedChannelManager.getInstance(app).deleteGroup("DF");
        openSettings();
        row("恢复默认设置");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("清除缓存将恢复默认设置，是否继续？"));
        pressUntil(KEYCODE_DPAD_LEFT, "*确定");
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("确定清除缓存并重新启动吗？"));
        assertEquals("nothing is wiped before the second OK", 1, AppConfig2.getInstance().getUpDownKeySetting());
        pressUntil(KEYCODE_DPAD_LEFT, "*确定");
        SecurityManager before = System.getSecurityManager();
        // The restart ends the process; here it only may not end the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tv.keys(KEYCODE_DPAD_CENTER);
            tv.settle(1000);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("CHANEL_MANAGER", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("DECODER_CONFIG", Context.MODE_PRIVATE).getAll().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("the relaunch is set", alarm);
        long in = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("in 3 s: " + in, in > 0 && in <= 3000);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TvConsole.launcher().getComponent().getClassName(), relaunch.getComponent().getClassName());
    }

    // Screens and keys.

    public LiveVideoActivity player() throws Exception {
        tv.start(TvConsole.launcher());
        player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 30000);
        tv.settle(1000);
        return player;
    }

    /** The launcher's start; BACK in the player leads to the home. */
    public NewHomeActivity home() throws Exception {
        player();
        tv.press(KEYCODE_BACK);
        return (NewHomeActivity) tv.awaitTop(NewHomeActivity.class, 5000);
    }

    /** The home's "my" tab, focus on its first row. */
    public void myTab() throws Exception {
        tv.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertTrue(tv.screen(), tv.screen().contains("*我的"));
        tv.settle(500);
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*观看历史"));
    }

    /** MENU over the player, down the main menu to the settings centre, RIGHT into it. */
    public SettingCenterFragment openSettings() throws Exception {
        settings = tv.menuPage(SettingCenterFragment.class);
        tv.settle(500);
        return settings;
    }

    /** BACK on the settings list closes the menu. */
    public void closeSettings() throws Exception {
        tv.keys(KEYCODE_BACK);
        tv.settle(300);
    }

    /** The name of the settings row the list has selected. */
    public String selectedRow() {
        Object item = settings.listView.getSelectedItem();
        return item instanceof Setting ? ((Setting) item).getName() : String.valueOf(item);
    }

    /** Moves the settings list down to the named row. */
    public void row(String name) throws Exception {
        for (int i = 0; i < 12 && !name.equals(selectedRow()); i++) {
            tv.keys(KEYCODE_DPAD_DOWN);
        }
        assertEquals(name, selectedRow());
    }

    /** The text of the latest toast the app's ToastUtils showed. */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_txt)).getText().toString();
    }

    public static List<String> types(List<ChannelGroupOuterClass.ChannelGroup> groups) {
        List<String> types = new ArrayList<>();
        for (ChannelGroupOuterClass.ChannelGroup group : groups) {
            types.add(group.getType());
        }
        return types;
    }

    public static List<String> ids(List<ChannelGroupOuterClass.Channel> channels) {
        List<String> ids = new ArrayList<>();
        if (channels != null) {
            for (ChannelGroupOuterClass.Channel channel : channels) {
                ids.add(channel.getId());
            }
        }
        return ids;
    }

    /** Moves the option list of the dialog on top down, or up, to the option. */
    public void option(String text) throws Exception {
        ListView list = tv.windows().get(tv.windows().size() - 1).findViewById(R.id.lv_setting);
        for (int i = 0; i < 5 && !text.equals(list.getSelectedItem()); i++) {
            tv.keys(KEYCODE_DPAD_DOWN);
        }
        for (int i = 0; i < 5 && !text.equals(list.getSelectedItem()); i++) {
            tv.keys(KEYCODE_DPAD_UP);
        }
        assertEquals(text, list.getSelectedItem());
    }

    /** Moves right, then left, along the focused row of the home tab until the text has focus. */
    public void inRow(String focusedText) throws Exception {
        for (int i = 0; i < 4 && !tv.screen().contains(focusedText); i++) {
            tv.keys(KEYCODE_DPAD_RIGHT);
        }
        pressUntil(KEYCODE_DPAD_LEFT, focusedText);
    }

    /** Presses the key until the text shows focused, at most ten times. */
    public void pressUntil(int key, String focusedText) throws Exception {
        for (int i = 0; i < 10 && !tv.screen().contains(focusedText); i++) {
            tv.keys(key);
        }
        assertTrue(focusedText + " in " + tv.screen(), tv.screen().contains(focusedText));
    }
}
