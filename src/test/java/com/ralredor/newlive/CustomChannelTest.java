package com.ralredor.newlive;

import static android.view.KeyEvent.KEYCODE_0;
import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_9;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static com.xiaojing.tv.TvConsole.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.activity.WifiBuildActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.ChannelFileParser;
import app.core.ChannelImportHelper;
import app.core.CustomChannelDialogs;
import app.core.CustomChannelFragment;
import app.core.CustomChannelManager;
import app.core.LivePlayer;
import app.core.ShareCodeStore;

/**
 * Custom channels: share code, Wi-Fi upload, USB import, manage, clean
 * and watch, from the launcher, with remote keys, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class CustomChannelTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public final Context app = RuntimeEnvironment.getApplication();

    /** The manager outlives a test; each test starts without custom channels. */
    @Before
    public void noCustomChannels() {
        CustomChannelManager.getInstance(app).resetCustomChannels();
    }

    /** The home's custom tab, focus on its first key or channel once its page shows the given text. */
    public void customTab(String shown) throws Exception {
        tv.keys(KEYCODE_DPAD_UP);
        for (int i = 0; i < 8 && !tv.screen().contains("*自建"); i++) {
            tv.keys(KEYCODE_DPAD_RIGHT);
        }
        tv.settle(500);
        // Custom channels show once their images are answered.
        for (int i = 0; i < 50 && !tv.screen().contains(shown); i++) {
            tv.settle(100);
        }
        tv.keys(KEYCODE_DPAD_DOWN);
    }

    public static List<String> names(List<ChannelGroupOuterClass.Channel> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : channels == null ? new ArrayList<ChannelGroupOuterClass.Channel>() : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    /** 886688 typed on the keypad is looked up, its file downloaded and appended; the tab lists its channels. */
    @Test
    public void shareCodeImportsTheSharedChannels() throws Exception {
        tv.home();
        customTab("手机扫码上传频道文件");
        assertTrue(tv.screen(), tv.screen().contains("*0"));
        // 0 → 4 → 5 → 8: 8 8; up to 5, right to 6: 6 6; left to 5, down to 8: 8 8 (six digits send it).
        tv.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER,
                KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER,
                KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
        appendsTheSharedChannels();
        tv.keys(KEYCODE_DPAD_CENTER);
        customTab("测试频道一");
        assertTrue(tv.screen(), tv.screen().contains("*测试频道一"));
        assertTrue(tv.screen().contains("测试频道三"));
    }

    /** From the player: MENU's custom channel page takes 886688; how to add and the outcome show over the player. */
    @Test
    public void shareCodeAddedFromThePlayerMenu() throws Exception {
        tv.player();
        assertNotNull(tv.menuPage(CustomChannelFragment.class));
        tv.keys(KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_6,
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8);
        appendsTheSharedChannels();
    }

    /** After a share code is sent: OK on 追加到现有频道 adds the shared file's three channels and says so. */
    public void appendsTheSharedChannels() throws Exception {
        tv.settle(1000);
        assertTrue(tv.screen(), tv.screen().contains("*追加到现有频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertTrue(tv.screen(), tv.screen().contains("自建频道添加成功"));
        assertEquals("[测试频道一, 测试频道二, 测试频道三]", names(CustomChannelManager.getInstance(app).getAllChannels()).toString());
    }

    /** A code the server doesn't know says so and imports nothing. */
    @Test
    public void unknownShareCodeSaysSo() throws Exception {
        tv.home();
        customTab("手机扫码上传频道文件");
        tv.keys(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
        tv.settle(1000);
        assertEquals(app.getString(R.string.share_code_error_tio), toast());
        assertTrue(CustomChannelManager.getInstance(app).getAllChannels() == null);
    }

    /** A file whose MD5 is not the one the server named is not imported, and the dialog says so. */
    @Test
    public void shareFileWithAnotherMd5IsNotImported() throws Exception {
        NewHomeActivity home = tv.home();
        ShareCodeFileInfo info = new ShareCodeFileInfo();
        info.setCode("886688");
        info.setFileUrl("http://offline.tvbox.example/files/share_886688.txt");
        info.setFileSize(188);
        info.setFileMd5("00000000000000000000000000000000");
        CustomChannelManager.getInstance(app).saveShareCode(info);
        CustomChannelDialogs.startImport(1, 0, home.getSupportFragmentManager());
        tv.settle(1500);
        assertTrue(tv.screen(), tv.screen().contains(app.getString(R.string.custom_add_cancelled)));
        assertEquals(null, CustomChannelManager.getInstance(app).getAllChannels());
    }

    /** A file posted to the upload server is counted, imported on OK, and the page returns 974. */
    @Test
    public void wifiUploadImportsThePostedFile() throws Exception {
        NewHomeActivity home = tv.home();
        customTab("手机扫码上传频道文件");
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*手机扫码上传频道文件"));
        tv.keys(KEYCODE_DPAD_CENTER);
        WifiBuildActivity wifi = (WifiBuildActivity) tv.awaitTop(WifiBuildActivity.class, 5000);
        for (int i = 0; i < 50 && wifi.uploadServer == null; i++) {
            tv.settle(100);
        }
        assertTrue(tv.screen(), tv.screen().contains(":" + wifi.port));

        assertEquals(200, upload(wifi, "上传一台,http://cdn.tvbox.example/live/up1.m3u8\n上传二台,http://cdn.tvbox.example/live/up2.m3u8\n"));
        tv.settle(1000);
        assertTrue(tv.screen(), tv.screen().contains("检测到2个频道"));
        tv.keys(KEYCODE_DPAD_RIGHT);
        assertTrue(tv.screen(), tv.screen().contains("*确定"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertEquals(974, shadowOf(wifi).getResultCode());
        assertTrue(tv.top() instanceof NewHomeActivity);
        tv.settle(1000);
        assertEquals("[上传一台, 上传二台]", names(CustomChannelManager.getInstance(app).getAllChannels()).toString());
    }

    /** The phone's browser posts the upload page's form with the file; the server's answer code. */
    public static int upload(WifiBuildActivity wifi, String content) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + wifi.port + "/").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        post.getOutputStream().write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"channel.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + content + "\r\n--b0undary--\r\n").getBytes(StandardCharsets.UTF_8));
        return post.getResponseCode();
    }

    /** Lines without a name or an address are left out; an empty file is refused. */
    @Test
    public void uploadSkipsLinesWithoutAddressAndRefusesAnEmptyFile() throws Exception {
        tv.home();
        tv.start(new Intent(app, WifiBuildActivity.class));
        WifiBuildActivity wifi = (WifiBuildActivity) tv.top();
        for (int i = 0; i < 50 && wifi.uploadServer == null; i++) {
            tv.settle(100);
        }
        assertEquals(400, upload(wifi, ""));
        tv.settle(500);
        assertFalse(tv.screen(), tv.screen().contains("检测到"));
        assertEquals(200, upload(wifi, "#说明,http://cdn.tvbox.example/live/x.m3u8\n没有地址的台\n空地址台,\n,http://cdn.tvbox.example/live/y.m3u8\n"
                + "好台,http://cdn.tvbox.example/live/good.m3u8\n"));
        tv.settle(1000);
        assertTrue(tv.screen(), tv.screen().contains("检测到1个频道"));
    }

    /**
     * A mounted volume with channel.txt offers the add mode; appending imports its channels.
     * The player's share page then offers to create a code: the file is not the user's code.
     */
    @Test
    public void usbVolumeWithChannelFileIsImported() throws Exception {
        NewHomeActivity home = tv.home();
        File volume = new File(app.getCacheDir(), "usb");
        volume.mkdirs();
        Files.write(new File(volume, "channel.txt").toPath(),
                "U盘一台,http://cdn.tvbox.example/live/usb1.m3u8\n".getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));
        tv.settle(1500);
        assertTrue(tv.screen(), tv.screen().contains(app.getString(R.string.add_mode_file_title)));
        assertTrue(tv.screen(), tv.screen().contains("*追加到现有频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertTrue(tv.screen(), tv.screen().contains("自建频道添加成功"));
        assertEquals("[U盘一台]", names(CustomChannelManager.getInstance(app).getAllChannels()).toString());
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.start(new Intent(home, LiveVideoActivity.class));
        tv.awaitTop(LiveVideoActivity.class, 5000);
        assertNotNull(tv.menuPage(CustomChannelFragment.class));
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*分享频道"));
        assertTrue(tv.screen(), tv.screen().contains(app.getString(R.string.create_share_code)));
    }

    /** Custom channels from a file, as the import of a file does it. */
    public void importChannels(String lines) throws Exception {
        File file = new File(app.getCacheDir(), "import.txt");
        Files.write(file.toPath(), lines.getBytes(StandardCharsets.UTF_8));
        ChannelImportHelper.importChannels(1, null, ChannelFileParser.parseChannels(file));
        for (int i = 0; i < 50 && CustomChannelManager.getInstance(app).getAllChannels() == null; i++) {
            Thread.sleep(100);
        }
    }

    /** 我的 → 我的分享码: the custom channel page over the home, focus on its keys. */
    public void customChannelPage() throws Exception {
        tv.keys(KEYCODE_DPAD_UP);
        for (int i = 0; i < 8 && !tv.screen().contains("*我的"); i++) {
            tv.keys(KEYCODE_DPAD_LEFT);
        }
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*我的分享码"));
        tv.keys(KEYCODE_DPAD_CENTER);
    }

    /** OK on the custom tab plays the channel's own stream; clean keeps the live source and drops the dead one. */
    @Test
    public void customChannelsPlayAndCleanDropsDeadSources() throws Exception {
        importChannels("活频道,http://cdn.tvbox.example/live/alive.m3u8\n死频道,http://cdn.tvbox.example/dead/gone.m3u8\n");
        tv.home();
        customTab("活频道");
        assertTrue(tv.screen(), tv.screen().contains("*活频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.awaitTop(LiveVideoActivity.class, 5000);
        tv.settle(1000);
        assertEquals("活频道", LivePlayer.getCurrentChannel().getName());
        assertEquals("http://cdn.tvbox.example/live/alive.m3u8", LiveHost.currentUrl);
        tv.keys(KEYCODE_BACK);
        tv.awaitTop(NewHomeActivity.class, 5000);

        customChannelPage();
        // A frame drawn, as the screen draws it: the home's pages scroll in place behind the page.
        tv.shot(new File(app.getCacheDir(), "page.png").getPath());
        // Up from the keys' top row to the page's menu, down to 分享频道 and 清理失效频道.
        tv.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*分享频道"));
        tv.keys(KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*清理失效频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        String done = app.getString(R.string.finish_clean_content, "1", "1");
        for (int i = 0; i < 50 && !tv.screen().contains(done); i++) {
            tv.settle(100);
        }
        assertTrue(tv.screen(), tv.screen().contains(done));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertEquals("[活频道]", names(CustomChannelManager.getInstance(app).getAllChannels()).toString());
    }

    /**
     * A dead channel goes back to the channel played before, says so and plays it, in the player and
     * opened from the home; a dead first line gives way to the channel's second.
     */
    @Test
    public void deadSourcesTryTheNextLineThenGoBack() throws Exception {
        importChannels("双线台,http://cdn.tvbox.example/dead/a.m3u8\n双线台,http://cdn.tvbox.example/live/b.m3u8\n死台,http://cdn.tvbox.example/dead/c.m3u8\n");
        tv.player();
        tv.keys(KEYCODE_9, KEYCODE_0, KEYCODE_0, KEYCODE_1);
        tv.settle(1500);
        assertEquals("cctv1", LivePlayer.getCurrentChannel().getId());
        assertEquals("http://cdn.tvbox.example/live/cctv1.m3u8", LiveHost.currentUrl);
        assertEquals(app.getString(R.string.live_source_failed), toast());

        tv.keys(KEYCODE_9, KEYCODE_0, KEYCODE_0, KEYCODE_0);
        tv.settle(1500);
        assertEquals("双线台", LivePlayer.getCurrentChannel().getName());
        assertEquals("http://cdn.tvbox.example/live/b.m3u8", LiveHost.currentUrl);

        tv.keys(KEYCODE_BACK);
        tv.awaitTop(NewHomeActivity.class, 5000);
        // The home opens the player on the channel as its intent.
        tv.start(new Intent(app, LiveVideoActivity.class).putExtra("channel_id", "custom_死台"));
        tv.settle(1500);
        assertEquals("双线台", LivePlayer.getCurrentChannel().getName());
        assertEquals("http://cdn.tvbox.example/live/b.m3u8", LiveHost.currentUrl);
        assertTrue(tv.screen(), tv.screen().contains("双线台"));
    }

    /** A long OK on the custom tab deletes that channel; 清空频道 and OK clear them all. */
    @Test
    public void deleteOneAndClearAll() throws Exception {
        importChannels("一台,http://cdn.tvbox.example/live/one.m3u8\n二台,http://cdn.tvbox.example/live/two.m3u8\n三台,http://cdn.tvbox.example/live/three.m3u8\n");
        tv.home();
        customTab("一台");
        assertTrue(tv.screen(), tv.screen().contains("*一台"));
        View window = tv.windows().get(0);
        long down = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER, 0));
        tv.settle(1000);
        window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KEYCODE_DPAD_CENTER, 0));
        tv.settle(500);
        assertEquals("[二台, 三台]", names(CustomChannelManager.getInstance(app).getVisibleChannels()).toString());
        assertFalse(tv.screen().contains("一台"));

        customChannelPage();
        // From the keys down to the upload entry, then to 清空频道.
        tv.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertTrue(tv.screen(), tv.screen().contains("*清空频道"));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains(app.getString(R.string.clean_all_user_defined_content)));
        assertTrue(tv.screen(), tv.screen().contains("*确定"));
        tv.keys(KEYCODE_DPAD_CENTER);
        tv.settle(500);
        assertEquals(null, CustomChannelManager.getInstance(app).getAllChannels());
    }

    /** The player menu's custom channel page: 清空频道 and OK clear them all, and the shared codes with them. */
    @Test
    public void playerMenuPageClearsAll() throws Exception {
        importChannels("一台,http://cdn.tvbox.example/live/one.m3u8\n");
        ShareCodeStore.getInstance(app).setShareCode("886688");
        tv.player();
        assertNotNull(tv.menuPage(CustomChannelFragment.class));
        for (int i = 0; i < 4 && !tv.screen().contains("*清空频道"); i++) {
            tv.keys(KEYCODE_DPAD_DOWN);
        }
        tv.keys(KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains(app.getString(R.string.clean_all_user_defined_content)));
        tv.keys(KEYCODE_DPAD_CENTER);
        assertEquals(null, CustomChannelManager.getInstance(app).getAllChannels());
        assertEquals("", ShareCodeStore.getInstance(app).getShareCode());
    }
}
