package com.ralredor.newlive;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_MENU;
import static com.xiaojing.tv.TvConsole.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.entry.SplashActivity;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.menu.MenuCornerView;
import com.ralredor.newlive.upgrade.UpgradeFragment;
import com.ralredor.tvcore.entity.ad.model.MenuCornerInfo;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.core.ActivityFragment;
import app.core.AdDataManager;
import app.core.ChannelFileParser;
import app.core.ChannelImportHelper;
import app.core.CustomChannelManager;
import app.core.DrainageDialogFragment;
import app.core.LivePlayer;
import app.core.PluginFileStore;
import app.core.PluginManager;
import app.core.SoundHelper;
import app.core.TeaEvents;
import app.core.UpdateCallback;
import app.core.UpdateChecker;
import app.core.UpgradeUtils;

/**
 * Ads in the player and the home grids, the download-on-phone and welfare pages of the
 * main menu, the app upgrade and the plugin update, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AdsAndUpdatesTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public final Context app = RuntimeEnvironment.getApplication();

    /** For this test only, the stand-in server answers its data file from another one. */
    public static void serve(String file, String instead) {
        System.setProperty("standin.data." + file, instead);
    }

    @After
    public void serveDefaults() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("standin.data.")) {
                System.clearProperty(name);
            }
        }
    }

    public LiveVideoActivity player() throws Exception {
        tv.start(TvConsole.launcher());
        return (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 30000);
    }

    /** Up to the home's tab row, then along it to the named tab. */
    public void tab(String name) throws Exception {
        for (int i = 0; i < 4 && !tv.screen().matches(".*\\*(我的|央视|卫视|地方|地方频道|自建)( \\|.*|$)"); i++) {
            tv.keys(KEYCODE_DPAD_UP);
        }
        for (int i = 0; i < 8 && !tv.screen().contains("*" + name); i++) {
            tv.keys(KEYCODE_DPAD_LEFT);
        }
        for (int i = 0; i < 8 && !tv.screen().contains("*" + name); i++) {
            tv.keys(KEYCODE_DPAD_RIGHT);
        }
        assertTrue(tv.screen(), tv.screen().contains("*" + name));
        tv.settle(500);
    }

    // The corner ad of the channel menu.

    /** The ad config the app loaded names this corner picture (the app loads it at its start, in the background). */
    public static void awaitCorner(String materialUrl) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<MenuCornerInfo> corners = AdDataManager.getInstance().getRightCorners();
            if (corners != null && !corners.isEmpty() && materialUrl.equals(corners.get(0).getMaterialUrl())) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the ad config has no corner " + materialUrl);
    }

    public static MenuCornerView corner(LiveVideoActivity player) {
        ViewGroup menuFrame = player.findViewById(R.id.frame_menu);
        for (int i = 0; i < menuFrame.getChildCount(); i++) {
            if (menuFrame.getChildAt(i) instanceof MenuCornerView) {
                return (MenuCornerView) menuFrame.getChildAt(i);
            }
        }
        return null;
    }

    /** OK opens the channel menu with the ad config's corner ad, shown once its picture has loaded, with its jump's QR. */
    @Test
    public void channelMenuShowsTheCornerAdOnceItsPictureHasLoaded() throws Exception {
        LiveVideoActivity player = player();
        awaitCorner("http://cdn.tvbox.example/files/corner.png");
        tv.press(KEYCODE_DPAD_CENTER);
        MenuCornerView corner = corner(player);
        assertNotNull("the corner sits in the menu's frame", corner);
        for (int i = 0; i < 100 && (corner.getAlpha() < 1f || corner.qrImage.getDrawable() == null); i++) {
            tv.settle(100);
        }
        assertEquals("shown once the picture has loaded", 1f, corner.getAlpha(), 0f);
        assertNotNull(corner.bgImage.getDrawable());
        assertNotNull("the QR of the jump's url", corner.qrImage.getDrawable());
        tv.press(KEYCODE_BACK);
        tv.settle(300);
        assertNull("it goes with the menu", corner.getParent());
    }

    /** A corner ad whose picture can't be had stays hidden. */
    @Test
    public void cornerAdWhosePictureFailsStaysHidden() throws Exception {
        LiveVideoActivity player = player();
        serve("ad_config.json", "ad_config_corner_missing.json");
        AdDataManager.getInstance().preloadAds();
        awaitCorner("http://cdn.tvbox.example/files/corner_missing.png");
        tv.press(KEYCODE_DPAD_CENTER);
        tv.settle(3000);
        MenuCornerView corner = corner(player);
        assertSame(player.findViewById(R.id.frame_menu), corner.getParent());
        assertEquals(0f, corner.getAlpha(), 0f);
        assertNull(corner.qrImage.getDrawable());
    }

    // The poster tiles of the home grids.

    /** A poster on the home's custom page grows its radar when focused; OK opens the player on it as an ad jump. */
    @Test
    public void homePosterJumpsToItsChannel() throws Exception {
        CustomChannelManager.getInstance(app).resetCustomChannels();
        File file = new File(app.getCacheDir(), "import.txt");
        Files.write(file.toPath(), "海报台,http://cdn.tvbox.example/live/poster.m3u8\n".getBytes(StandardCharsets.UTF_8));
        ChannelImportHelper.importChannels(1, null, ChannelFileParser.parseChannels(file));
        for (int i = 0; i < 50 && CustomChannelManager.getInstance(app).getAllChannels() == null; i++) {
            Thread.sleep(100);
        }
        tv.home();
        tab("自建");
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*海报台"));
        View poster = tv.windows().get(tv.windows().size() - 1).findFocus();
        assertEquals("the focused poster's radar", View.VISIBLE, poster.findViewById(R.id.radarView).getVisibility());

        TeaEvents.setBootType("");
        tv.keys(KEYCODE_DPAD_CENTER);
        LiveVideoActivity player = (LiveVideoActivity) tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(500);
        assertEquals("海报台", LivePlayer.getCurrentChannel().getName());
        assertEquals(LivePlayer.getCurrentChannel().getId(), player.getIntent().getStringExtra("ad_channel_id"));
        assertEquals("the player took the poster's channel", "start_ad", TeaEvents.bootType);
    }

    // Pages of the main menu.

    /** 手机下载 shows the phone-download picture, leaves the focus in the menu and plays its tip after 2 s. */
    @Test
    public void downloadOnPhonePageShowsItsPictureAndPlaysItsTip() throws Exception {
        player();
        int tips = SoundHelper.getInstance(app).getInt("sound_mobile_tip");
        DrainageDialogFragment page = tv.menuPage(DrainageDialogFragment.class);
        assertFalse("the menu keeps the focus", page.canFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("the tip, once", tips + 1, SoundHelper.getInstance(app).getInt("sound_mobile_tip"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(tips + 1, SoundHelper.getInstance(app).getInt("sound_mobile_tip"));
        ImageView picture = page.rootView.findViewById(R.id.iv_phone);
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            tv.settle(100);
        }
        assertTrue(picture.isShown());
        assertNotNull("the phone-download picture", picture.getDrawable());
    }

    /** The insertCategory document fetched at start-up lists the welfare page, which opens the web page it names. */
    @Test
    public void welfarePageOpensTheWebPageOfItsDocument() throws Exception {
        player();
        ActivityFragment page = tv.menuPage(ActivityFragment.class);
        assertTrue(tv.screen().contains("*福利"));
        assertTrue(page.webView.isShown());
        assertEquals("http://api.tvbox.example/files/welfare.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    // The app upgrade.

    public static UpgradeFragment awaitUpgrade(TvConsole tv, Class<? extends FragmentActivity> on) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Activity top = tv.top();
            if (on.isInstance(top)) {
                UpgradeFragment dialog = (UpgradeFragment) ((FragmentActivity) top).getSupportFragmentManager().findFragmentByTag("UpgradeFragment");
                if (dialog != null && dialog.getView() != null) {
                    return dialog;
                }
            }
            tv.settle(100);
        }
        throw new AssertionError("no upgrade offered: " + tv.screen());
    }

    /** Runs the main looper until the app asks to install an APK; other activities are started as usual. */
    public Intent awaitInstall() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if ("application/vnd.android.package-archive".equals(intent.getType())) {
                    return intent;
                }
                tv.start(intent);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no install asked for");
    }

    public static String content(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A forced upgrade at the splash has only 立即升级; it downloads and installs the APK; dismissing closes the app. */
    @Test
    public void forcedUpgradeAtTheSplashInstallsAndDismissingClosesTheApp() throws Exception {
        serve("new_version.json", "new_version_forced.json");
        tv.start(TvConsole.launcher());
        UpgradeFragment dialog = awaitUpgrade(tv, SplashActivity.class);
        SplashActivity splash = (SplashActivity) tv.top();
        assertTrue(tv.screen(), tv.screen().contains("1.4.0") && tv.screen().contains("本版本需要升级后使用"));
        assertTrue(tv.screen(), tv.screen().contains("*立即升级"));
        assertFalse("no choice", dialog.negativeButton.isShown());

        tv.press(KEYCODE_DPAD_CENTER);
        Intent install = awaitInstall();
        File apk = UpgradeUtils.getApkFile(app, dialog.updateInfo);
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("stand-in app update, version 1.4.0\n", content(apk));
        assertTrue("the dialog stays", dialog.isAdded());

        tv.press(KEYCODE_BACK);
        tv.settle(1000);
        assertTrue(splash.isFinishing() || splash.isDestroyed());
        assertTrue("the app closed: " + tv.stack, tv.stack.isEmpty());
    }

    /** A forced upgrade whose APK can't be downloaded says so and closes the app. */
    @Test
    public void forcedUpgradeWhoseDownloadFailsClosesTheApp() throws Exception {
        serve("new_version.json", "new_version_forced_missing.json");
        tv.start(TvConsole.launcher());
        // Set to download by itself: the download starts as the dialog shows.
        for (int i = 0; i < 300 && !tv.stack.isEmpty(); i++) {
            tv.settle(100);
        }
        assertTrue("the app closed: " + tv.stack, tv.stack.isEmpty());
        assertEquals(app.getString(R.string.toast_update_failed), toast());
        AppUpdateInfo missing = new AppUpdateInfo();
        missing.version = "1.4.1";
        assertFalse(UpgradeUtils.isApkDownloaded(app, missing));
    }

    /** An optional upgrade put off at the splash lets the start go on, and is not offered again by itself. */
    @Test
    public void optionalUpgradePutOffGoesOnAndIsNotOfferedAgain() throws Exception {
        serve("new_version.json", "new_version_optional.json");
        tv.start(TvConsole.launcher());
        awaitUpgrade(tv, SplashActivity.class);
        assertTrue(tv.screen(), tv.screen().contains("*立即升级") && tv.screen().contains("下次再说"));
        tv.press(KEYCODE_DPAD_RIGHT);
        if (!tv.screen().contains("*下次再说")) {
            tv.press(KEYCODE_DPAD_LEFT);
        }
        assertTrue(tv.screen(), tv.screen().contains("*下次再说"));
        tv.press(KEYCODE_DPAD_CENTER);
        assertTrue("the start went on", tv.awaitTop(LiveVideoActivity.class, 30000) instanceof LiveVideoActivity);

        final String[] answer = new String[1];
        UpdateChecker.check(app, new UpdateCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo info) {
                answer[0] = "offered";
            }

            @Override
            public void onUpdateError(String errorMsg) {
                answer[0] = "not offered";
            }
        });
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            tv.settle(50);
        }
        assertEquals("not offered", answer[0]);
    }

    /** With timed checks on, the home's daily check offers the new version; 立即升级 downloads it and installs it. */
    @Test
    public void homeDailyCheckOffersTheUpgradeAndInstallsIt() throws Exception {
        serve("documents/newSwitch.json", "documents/newSwitch_timing.json");
        tv.home();
        serve("new_version.json", "new_version_optional.json");
        ShadowSystemClock.advanceBy(Duration.ofDays(1).plusMinutes(1));
        UpgradeFragment dialog = awaitUpgrade(tv, NewHomeActivity.class);
        assertTrue(tv.screen(), tv.screen().contains("1.4.0") && tv.screen().contains("*立即升级"));
        tv.press(KEYCODE_DPAD_CENTER);
        Intent install = awaitInstall();
        assertEquals(UpgradeUtils.getApkFile(app, dialog.updateInfo).getPath(), install.getData().getPath());
        assertFalse("the dialog closed for the download", dialog.isAdded());
        assertTrue("the home stays", tv.top() instanceof NewHomeActivity);
    }

    /** The quick menu's 检查升级 row offers the new version over the player. */
    @Test
    public void quickMenuCheckRowOffersTheUpgrade() throws Exception {
        LiveVideoActivity player = player();
        serve("new_version.json", "new_version_optional.json");
        player.setMenuMode(false);
        tv.keys(KEYCODE_MENU);
        tv.settle(700);
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP);
        assertTrue(tv.screen(), tv.screen().contains("*检查升级"));
        tv.keys(KEYCODE_DPAD_CENTER);
        awaitUpgrade(tv, LiveVideoActivity.class);
        assertTrue(tv.screen(), tv.screen().contains("1.4.0") && tv.screen().contains("新增频道收藏夹"));
    }

    /** The home settings' 版本更新 row offers the new version over the home. */
    @Test
    public void settingsCheckRowOffersTheUpgrade() throws Exception {
        tv.home();
        serve("new_version.json", "new_version_optional.json");
        tab("我的");
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*版本更新"));
        tv.keys(KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 50 && !tv.screen().contains("新增频道收藏夹"); i++) {
            tv.settle(100);
        }
        assertTrue(tv.screen(), tv.screen().contains("1.4.0") && tv.screen().contains("*立即升级"));
    }

    // The plugin update.

    /** The splash's plugin check gets a new live plugin; it is downloaded, checked and its version kept; the player plays it from that file. */
    @Test
    public void splashDownloadsTheOfferedPluginAndKeepsItsVersion() throws Exception {
        serve("plugins.json", "plugins_live.json");
        LiveVideoActivity player = player();
        assertEquals(2, PluginManager.getPluginVersion(app));
        File file = PluginFileStore.INSTANCE.getPluginFile(app, PluginManager.LIVE_MODULE);
        assertEquals(file.toURI().toURL(), PluginManager.livePlugin.pluginClass.getProtectionDomain().getCodeSource().getLocation());
        tv.settle(1000);
        assertTrue("the plugin plays", player.getLivePlayer().isPlaying());
    }

    /** A plugin download whose MD5 is not the one the server named is dropped; the start goes on without it. */
    @Test
    public void pluginWhoseMd5DoesNotMatchIsDropped() throws Exception {
        serve("plugins.json", "plugins_live_bad_md5.json");
        player();
        assertFalse(PluginFileStore.INSTANCE.getPluginFile(app, PluginManager.LIVE_MODULE).exists());
        assertEquals(0, PluginManager.getPluginVersion(app));
    }
}
