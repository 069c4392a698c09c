package com.ralredor.newlive;

import static com.xiaojing.tv.TvConsole.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralredor.newlive.core.service.LogService;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.minitheater.MiniTheaterDetailActivity;
import com.ralredor.newlive.home.menu.minitheater.MiniTheaterFragment;
import com.ralredor.newlive.minitheater.entity.EpisodesInfo;
import com.ralredor.p2p.P2PService;
import com.ralredor.player.ijkwidget.MediaService;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.player.MiniHost;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.core.AlbumListAdapter;
import app.core.ChannelMenuFragment;
import app.core.ContactUsFragment;
import app.core.LivePlayer;
import app.core.LocalBroadcastHelper;
import app.core.MiniTheaterDialog;
import app.core.MiniTheaterHistory;
import app.core.MiniTheaterPresenter;
import app.core.PlayMode;
import app.core.PlayerWindow;
import app.core.SceService;
import app.core.VoiceWebSocketUtils;
import core.ColumnReporter;
import core.IMediaService;
import standin.StandInSocket;

/**
 * The mini theater, family albums on the album channel, contact us with its uploads,
 * the stream back-end services and the helper services; then the rules they rest
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TheaterAndServicesTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public final Application app = RuntimeEnvironment.getApplication();

    /** Settles until the condition holds, at most the given time. */
    public boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            if (condition.call()) {
                return true;
            }
            tv.settle(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    public boolean awaitScreen(String text) throws Exception {
        return await(() -> tv.screen().contains(text), 10000);
    }

    public boolean awaitToast(String text) throws Exception {
        return await(() -> text.equals(toast()), 10000);
    }

    /** The player page of a column, opened as the mini theater page opens it. */
    public MiniTheaterDetailActivity openColumn(LiveVideoActivity from, String columnId, String name) throws Exception {
        ColumnReporter.report(from, PlayMode.modeCollection, PlayMode.modeCollectionName, columnId, name, 1);
        tv.settle(300);
        return (MiniTheaterDetailActivity) tv.awaitTop(MiniTheaterDetailActivity.class, 10000);
    }

    public static int playing(MiniTheaterDetailActivity detail) {
        return ((MiniTheaterPresenter) detail.presenter).theaterView.currentIndex;
    }

    public void press(int key) throws Exception {
        tv.press(key);
        tv.settle(300);
    }

    // ---- mini theater page

    /** The page lists the server's columns with the recently watched one; OK plays a column, whose OK shows all columns. */
    @Test
    public void miniTheaterPageListsColumnsAndOpensOne() throws Exception {
        tv.player();
        assertTrue("the server switches the page on", GlobalSwitchConfig.getInstance(app).isMiniTheaterEnabled());
        MiniTheaterHistory history = MiniTheaterHistory.getInstance(app);
        history.remove("c1");
        EpisodesInfo watched = new EpisodesInfo();
        watched.setColumnId("c2");
        watched.setColumnName("总裁的秘密");
        history.record(watched, 1);
        MiniTheaterFragment page = tv.menuPage(MiniTheaterFragment.class);
        assertTrue(awaitScreen("已下架短剧"));
        assertEquals("six columns and the recent cell", 7, page.adapter.getItemCount());
        assertTrue(tv.screen(), tv.screen().contains("逆袭人生") && tv.screen().contains("总裁的秘密(第2集)"));

        // RIGHT from the menu gave the page focus; OK plays the first column.
        assertTrue(tv.screen(), tv.screen().contains("*逆袭人生"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        MiniTheaterDetailActivity detail = (MiniTheaterDetailActivity) tv.awaitTop(MiniTheaterDetailActivity.class, 10000);
        assertNotNull(detail);
        assertTrue(awaitScreen("逆袭人生 第1集"));

        // OK there shows all columns, the playing one first; choosing another plays it where it was left.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        MiniTheaterDialog dialog = (MiniTheaterDialog) detail.getSupportFragmentManager().findFragmentByTag("MiniTheaterMoreDialog");
        assertNotNull(dialog);
        assertTrue(awaitScreen("已下架短剧"));
        assertEquals(6, dialog.adapter.getItemCount());
        assertTrue(tv.screen(), tv.screen().contains("*逆袭人生"));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitScreen("总裁的秘密 第2集"));
        assertFalse(dialog.isAdded());
        assertEquals("上次看到第2集", toast());
    }

    // ---- playing a series

    /** A series plays from the page's intent; UP/DOWN change the episode, RIGHT opens the list, BACK closes it, then leaves. */
    @Test
    public void seriesPlaysAndKeysChangeTheEpisode() throws Exception {
        LiveVideoActivity player = tv.player();
        MiniTheaterHistory.getInstance(app).remove("c1");
        MiniTheaterDetailActivity detail = openColumn(player, "c1", "逆袭人生");
        assertTrue(awaitScreen("逆袭人生 第1集"));
        assertTrue(tv.screen(), tv.screen().contains("落魄少年") && tv.screen().contains("@短剧工坊"));
        assertSame("the mini player's host calls reach the page", ((MiniTheaterPresenter) detail.presenter).theaterView, MiniHost.sMiniHostCallback);

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(awaitScreen("逆袭人生 第2集"));
        assertTrue(tv.screen().contains("意外相逢"));
        assertEquals("the history keeps the episode", 1, MiniTheaterHistory.getInstance(app).getIndex("c1"));
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(awaitScreen("逆袭人生 第1集"));
        assertEquals(0, playing(detail));

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, detail.episodesContainer.getVisibility());
        assertTrue(detail.theaterGrid.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitScreen("逆袭人生 第3集"));
        assertEquals(2, playing(detail));

        press(KeyEvent.KEYCODE_BACK);
        assertTrue("BACK leaves the list", detail.videoContainer.hasFocus());
        assertFalse(detail.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.awaitTop(LiveVideoActivity.class, 5000) instanceof LiveVideoActivity);
    }

    // ---- family albums

    /**
     * On the family album channel (29, in the find group) the channel list shows the family's
     * albums from the cloud beside it; a websocket message renames one, the refresh broadcast
     * removes one; OK on one plays it.
     */
    @Test
    public void familyAlbumsAreListedAndRefreshed() throws Exception {
        LiveVideoActivity player = tv.player();
        tv.keys(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_9);
        tv.settle(2500);
        assertEquals("album-", LivePlayer.getCurrentChannel().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelMenuFragment menu = (ChannelMenuFragment) player.getSupportFragmentManager().findFragmentByTag("ChannelMenuFragment");
        assertNotNull(menu);
        assertTrue(tv.screen().contains("*家庭相册"));
        AlbumListAdapter albums = menu.discoveryView.listAdapter;
        assertTrue(await(() -> albums.getItemCount() == 2, 10000));
        assertEquals(PlayerWindow.MODE_DISCOVERY, menu.livePlayer.mode);
        assertTrue("the albums show", menu.discoveryView.isShowing() && tv.screen().contains("宝宝周岁"));
        assertEquals("春节团圆", ((AlbumEntity) albums.getItem(0)).getFname());
        assertEquals("宝宝周岁", ((AlbumEntity) albums.getItem(1)).getFname());
        assertEquals("no upload QR over a filled list", View.GONE, menu.discoveryView.qrLayout.getVisibility());

        StandInSocket server = StandInSocket.startOnce();
        server.received.clear();
        VoiceWebSocketUtils.voiceChecked = false;
        VoiceWebSocketUtils.webSocketStarted = false;
        VoiceWebSocketUtils.checkVoiceDevice(app);
        assertTrue("the app registered", await(() -> {
            for (String frame; (frame = server.received.poll()) != null; ) {
                if (JSONObject.parseObject(frame).getIntValue("type") == 3) {
                    return true;
                }
            }
            return false;
        }, 20000));
        JSONObject refresh = new JSONObject();
        refresh.put("type", "3");
        refresh.put("data", "[{\"key\":\"a1\",\"name\":\"除夕夜\"}]");
        JSONObject message = new JSONObject();
        message.put("type", 3);
        message.put("data", refresh.toJSONString());
        JSONObject info = new JSONObject();
        info.put("messageId", "album-1");
        info.put("message", message.toJSONString());
        JSONObject frame = new JSONObject();
        frame.put("type", 4);
        frame.put("data", info);
        assertTrue(server.send(frame.toJSONString()) > 0);
        assertTrue(await(() -> "除夕夜".equals(((AlbumEntity) albums.getItem(0)).getFname()), 10000));

        LocalBroadcastHelper.getInstance(app).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_ALBUM_INFO")
                .putExtra("type", "2").putExtra("data", "[{\"key\":\"a2\",\"name\":\"宝宝周岁\"}]"));
        assertTrue(await(() -> albums.getItemCount() == 1, 5000));
        assertEquals("除夕夜", ((AlbumEntity) albums.getItem(0)).getFname());

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("除夕夜", player.getLivePlayer().currentAlbum.getFname());
    }

    // ---- contact us

    /** The contact page shows the service QR the server gives; "upload device info" and "upload log" reach the server. */
    @Test
    public void contactPageShowsServiceQrAndUploads() throws Exception {
        tv.player();
        writeDebugLog(1000);
        ContactUsFragment page = tv.menuPage(ContactUsFragment.class);
        assertTrue("the service QR", await(() -> page.engineerQrView.isShown() && page.engineerQrView.getDrawable() != null, 10000));

        page.rootView.findViewById(R.id.tv_device_upload).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitToast("信息上传成功"));
        assertTrue(page.deviceUploadTime > 0);

        page.rootView.findViewById(R.id.tv_log_upload).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(await(() -> page.logUploadTime > 0, 10000));
        assertEquals("信息上传成功", toast());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("日志已经上传", toast());
    }

    public void writeDebugLog(int bytes) throws Exception {
        File dir = new File(app.getFilesDir(), "log");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "debug.log"))) {
            out.write(new byte[bytes]);
        }
    }

    // ---- stream back-ends

    /** The SCE agent's start at launch reports ready (its library is not there); the P2P service, bound as its plugin binds it, answers on its binder without an engine. */
    @Test
    public void streamBackEndsStartAndAnswer() throws Exception {
        tv.player();
        assertNotNull("started at launch", SceService.getInstance().helper);
        assertEquals("the agent's library did not load", "0.0.1", SceService.getInstance().getVersion());
        assertEquals(0, SceService.getInstance().getPort());

        Intent intent = new Intent().setClassName(app, "com.ralredor.p2p.P2PService");
        ServiceController<P2PService> service = Robolectric.buildService(P2PService.class, intent).create();
        IBinder binder = service.get().onBind(intent);
        assertEquals("", transact(binder, 3, "http://p2p.tvbox.example/cctv1"));
        transact(binder, 2, null);
        transact(binder, 4, "http://p2p.tvbox.example/cctv1");
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        transact(binder, 5, null);
        assertTrue("stop ends the service", shadowOf(service.get()).isStoppedBySelf());
    }

    /** A call of another process on the P2P binder: transaction code and its argument; the reply's string for resolveUrl. */
    public static String transact(IBinder binder, int code, String argument) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.ralredor.p2p.IP2PSpider");
        if (code == 2) {
            data.writeLong(5000);
        } else if (argument != null) {
            data.writeString(argument);
        }
        assertTrue(binder.transact(code, data, reply, 0));
        reply.readException();
        String result = code == 3 ? reply.readString() : null;
        data.recycle();
        reply.recycle();
        return result;
    }

    // ---- helper services

    /** A player service of the app's kind: it plays the stream its intent names once the client gives it a surface. */
    public static class StreamService extends MediaService {
        @Override
        public int getPlayerType() {
            return 1;
        }

        @Override
        public IBinder onBind(Intent intent) {
            uri = intent.getData();
            return super.onBind(intent);
        }

        @Override
        public void onSurfaceReady() {
            openVideo();
        }
    }

    /** The log service starts a dump into its folder on storage and stops it by its command; the player service plays for its client. */
    @Test
    public void helperServicesDumpAndPlay() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File folder = new File(Environment.getExternalStorageDirectory(), "tvlive2");
        folder.mkdirs();
        File earlier = new File(folder, "earlier.log");
        earlier.createNewFile();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ServiceController<LogService> log = Robolectric.buildService(LogService.class,
                new Intent(app, LogService.class).putExtra("param_cmd", "cmd_start_dump")).create().startCommand(0, 1);
        assertNotNull(log.get().dumpThread);
        assertTrue("a dump starts a new log", await(() -> !earlier.exists(), 5000));
        log.withIntent(new Intent(app, LogService.class).putExtra("param_cmd", "cmd_stop_dump")).startCommand(0, 2);
        assertNull(log.get().dumpThread);

        Intent intent = new Intent(app, StreamService.class).setData(Uri.parse("http://cdn.tvbox.example/live/cctv1.m3u8"));
        ServiceController<StreamService> player = Robolectric.buildService(StreamService.class, intent).create();
        IMediaService binder = (IMediaService) player.get().onBind(intent).queryLocalInterface(IMediaService.Stub.DESCRIPTOR);
        binder.setSurface(new Surface(new SurfaceTexture(0)));
        assertTrue("playing", await(() -> binder.getCurrentState() == 3, 10000));
        binder.pause();
        assertEquals(4, binder.getCurrentState());
        binder.stop();
        assertEquals(0, binder.getCurrentState());
    }

    // ---- rules

    /** A column whose episodes were all taken down says so and shows the pause panel; DOWN on the last episode stays on it. */
    @Test
    public void emptyColumnAndLastEpisode() throws Exception {
        LiveVideoActivity player = tv.player();
        MiniTheaterDetailActivity detail = openColumn(player, "empty", "已下架短剧");
        assertTrue(awaitToast("该视频已下架"));
        assertEquals(View.VISIBLE, detail.pauseButton.getVisibility());
        assertEquals(View.VISIBLE, detail.playFinishTip.getVisibility());
        // OK on the panel goes on playing and opens no column list.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("MiniTheaterMoreDialog"));

        MiniTheaterHistory.getInstance(app).remove("c3");
        assertSame(detail, openColumn(player, "c3", "乡村医生"));
        assertTrue(awaitScreen("乡村医生 第1集"));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("已是最后一集", toast());
        assertEquals(0, playing(detail));
        assertTrue(tv.screen().contains("乡村医生 第1集"));
    }

    /** A log the server refuses to take says the upload failed and may be retried at once. */
    @Test
    public void refusedLogUploadMayBeRetried() throws Exception {
        tv.player();
        writeDebugLog(2 * 1024 * 1024);
        ContactUsFragment page = tv.menuPage(ContactUsFragment.class);
        page.rootView.findViewById(R.id.tv_log_upload).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitToast("上传失败，检查网络后重试"));
        assertFalse(page.logUploading);
        assertEquals(-1, page.logUploadTime);

        writeDebugLog(1000);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitToast("信息上传成功"));
    }
}
