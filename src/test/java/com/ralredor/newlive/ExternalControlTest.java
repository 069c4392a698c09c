package com.ralredor.newlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.xiri.AppService;
import com.ralredor.newlive.console.RemoteControlService;
import com.ralredor.newlive.console.ThirdLauncherSplashActivity;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.push.PushHandleService;
import com.ralredor.tvcore.ifly.TalkService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaojing.tv.R;
import com.xiaojing.tv.TvConsole;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ActivityStack;
import app.core.ActivityTracker;
import app.core.BindDevicesDialog;
import app.core.ContactUsFragment;
import app.core.IRemoteControl;
import app.core.LivePlayer;
import app.core.LocalBroadcastHelper;
import app.core.ProxyServer;
import app.core.PushManager;
import app.core.QrcodeDialog;
import app.core.VoiceDialogFragment;
import app.core.VoiceWebSocketUtils;
import standin.StandInSocket;

/**
 * Control from outside, each sent as the outside party sends it: channel commands of
 * other apps, the remote-control binder, the TV voice assistant, websocket commands,
 * binding voice devices, push messages, the phone-as-remote SDK and the LAN
 * console; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ExternalControlTest {
    @Rule
    public final TvConsole tv = new TvConsole();
    public final Application app = RuntimeEnvironment.getApplication();
    /** The ACTION_PLAYER broadcasts sent while the test runs. */
    public final List<String> playerActions = new ArrayList<>();
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playerActions.add(intent.getStringExtra("ACTION_NAME"));
        }
    };

    /**
     * Earlier tests in this JVM leave activities that were never destroyed in the process-wide
     * lists; nothing of the app runs when a test starts.
     */
    @Before
    public void noAppRunning() {
        ActivityTracker.getInstance().activities.clear();
        ActivityStack.getInstance().activities.clear();
        LiveVideoActivity.sInstance = null;
        LiveVideoActivity.sVisible = false;
        LiveVideoActivity.sForeground = false;
        LocalBroadcastHelper.getInstance(app).registerReceiver(playerReceiver, new IntentFilter("ACTION_PLAYER"));
    }

    @After
    public void closeApp() {
        LocalBroadcastHelper.getInstance(app).unregisterReceiver(playerReceiver);
        for (int i = tv.stack.size() - 1; i >= 0; i--) {
            tv.stack.get(i).pause().stop().destroy();
        }
        tv.stack.clear();
    }

    /** An intent of another app for the app's command service or activity. */
    public Intent command(String action) {
        return new Intent("com.ralredor.newlive.player." + action).setPackage(app.getPackageName()).putExtra("from", "com.other.app");
    }

    public static String playing() {
        return LivePlayer.getCurrentChannel() == null ? null : LivePlayer.getCurrentChannel().getId();
    }

    /** Settles until the player plays the channel, at most 10 s. */
    public String awaitPlaying(String channelId) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!channelId.equals(playing()) && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        return playing();
    }

    /** A message of the push service as the Umeng stand-in hands it to the app. */
    public void push(String custom, Map<String, String> extra) {
        UMessage message = new UMessage();
        message.custom = custom;
        message.title = "推送";
        message.extra = extra;
        PushAgent.getInstance(app).deliver(message);
    }

    /** A voice command of the cloud (unicast "directive") opening a channel by id. */
    public static String openChannelCommand(String msgId, String channelId) {
        JSONObject slot = new JSONObject();
        slot.put("cid", channelId);
        return voiceCommand(msgId, "channelOpen", slot, "打开" + channelId);
    }

    /** A voice command of the cloud (unicast "directive"): its intent, slot and what was said. */
    public static String voiceCommand(String msgId, String intent, JSONObject slot, String text) {
        JSONObject directive = new JSONObject();
        directive.put("intent", intent);
        directive.put("slot", slot.toJSONString());
        JSONObject command = new JSONObject();
        command.put("directive", directive);
        command.put("originalText", text);
        JSONObject unicast = new JSONObject();
        unicast.put("msgId", msgId);
        unicast.put("code", "directive");
        unicast.put("expire", System.currentTimeMillis() + 600000);
        unicast.put("data", command.toJSONString());
        return unicast.toJSONString();
    }

    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(10000);
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return conn.getResponseCode() + " " + out.toString(StandardCharsets.UTF_8);
    }

    // ---- channel commands from other apps

    /** A channel number sent to the command service switches the running player; so does a name sent through the trampoline activity. */
    @Test
    public void channelCommandsSwitchTheRunningPlayer() throws Exception {
        tv.player();
        tv.startService(command("ChangeChannel").putExtra("channel_num", "21"));
        assertEquals("hunanws", awaitPlaying("hunanws"));

        Intent trampoline = command("PlayChannelName").putExtra("channel_name", "浙江").setClass(app, ThirdLauncherSplashActivity.class);
        tv.start(trampoline);
        assertEquals("zjws", awaitPlaying("zjws"));
        tv.settle(300);
        assertTrue("the trampoline has no screen of its own", tv.top() instanceof LiveVideoActivity);
    }

    /** With the app not running, a channel id starts the app with that channel. */
    @Test
    public void channelCommandStartsTheAppOnThatChannel() throws Exception {
        Intent command = command("PlayChannelId").putExtra("channel_id", "jsws");
        Robolectric.buildService(com.ralredor.newlive.console.IntentService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(TvConsole.launcher().getComponent(), launch.getComponent());
        assertEquals("jsws", launch.getStringExtra("channel_id"));
        assertEquals("com.other.app", launch.getStringExtra("from"));
        tv.start(launch);
        assertTrue(tv.awaitTop(LiveVideoActivity.class, 30000) instanceof LiveVideoActivity);
        assertEquals("jsws", awaitPlaying("jsws"));
    }

    /** Rules: a number or name no channel has, or a malformed number, leaves the player on its channel. */
    @Test
    public void unknownChannelNumberOrNameLeavesThePlayer() throws Exception {
        tv.player();
        String before = playing();
        tv.startService(command("ChangeChannel").putExtra("channel_num", "999"));
        tv.startService(command("ChangeChannel").putExtra("channel_num", "12345"));
        tv.startService(command("ChangeChannel").putExtra("channel_num", "2a"));
        tv.startService(command("PlayChannelName").putExtra("channel_name", "没有这个台"));
        tv.settle(1000);
        assertEquals(before, playing());
        assertTrue("the player stays", tv.top() instanceof LiveVideoActivity);
    }

    /** Rules: next/previous while the app is not running are dropped: nothing starts, nothing is sent. */
    @Test
    public void stepCommandsWhileTheAppIsNotRunningAreDropped() throws Exception {
        tv.startService(command("NextChannel"));
        tv.startService(command("PreChannel"));
        tv.settle(500);
        assertTrue(tv.stack.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(playerActions.isEmpty());
    }

    // ---- remote-control binder

    /** A client of another app bound to the remote-control service changes and steps the channel. */
    @Test
    public void remoteControlBinderSwitchesTheChannel() throws Exception {
        tv.player();
        Intent bind = new Intent(app, RemoteControlService.class);
        IBinder binder = Robolectric.buildService(RemoteControlService.class, bind).create().get().onBind(bind);
        assertEquals(0, transact(binder, 2, 22));
        tv.settle(500);
        assertEquals("zjws", awaitPlaying("zjws"));
        assertEquals(0, transact(binder, 3, null));
        tv.settle(500);
        assertNotEquals("the next channel plays", "zjws", playing());
    }

    /** What another app's interface proxy sends: the interface token, then the arguments. */
    public static int transact(IBinder binder, int code, Integer arg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(IRemoteControl.RemoteControlStub.DESCRIPTOR);
        if (arg != null) {
            data.writeInt(arg);
        }
        assertTrue(binder.transact(code, data, reply, 0));
        reply.readException();
        return reply.readInt();
    }

    // ---- TV voice assistant

    /** The assistant speaks a channel name: a name of the server's voice map goes by id, another by name. */
    @Test
    public void voiceAssistantSwitchesByTheNameMap() throws Exception {
        tv.player();
        // The assistant binds the app's voice service, which registers its listener.
        Robolectric.buildService(TalkService.class).create();
        long end = System.currentTimeMillis() + 10000;
        while (TalkService.getChannelIdMap() == null && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        assertEquals("hunanws", TalkService.getChannelIdMap().get("芒果台"));
        AppService.speak("芒果台");
        assertEquals("hunanws", awaitPlaying("hunanws"));
        AppService.speak("东方卫视");
        assertEquals("dfws", awaitPlaying("dfws"));
    }

    // ---- websocket commands

    /** With a bound voice device the app registers on the websocket, beats, and a voice command switches the channel and is answered. */
    @Test
    public void websocketVoiceCommandSwitchesAndIsAnswered() throws Exception {
        tv.player();
        StandInSocket server = connect();
        String msgId = "ws-" + System.nanoTime();
        assertTrue(server.send(frame(msgId, openChannelCommand(msgId, "cctv5"))) > 0);
        assertEquals("cctv5", awaitPlaying("cctv5"));
        // The players of earlier tests in this JVM keep their connections; this one's answer says done (2).
        String reply = null;
        long end = System.currentTimeMillis() + 10000;
        while (reply == null && System.currentTimeMillis() < end) {
            String next = server.next(100);
            if (next != null && next.contains(msgId)
                    && JSONObject.parseObject(next).getJSONObject("data").getJSONObject("data").getIntValue("status") == 2) {
                reply = next;
            }
        }
        assertNotNull("the app answers the command", reply);
    }

    /** A voice command sets the music volume as its mode says; the player shows what was heard. */
    @Test
    public void websocketVoiceCommandSetsTheVolume() throws Exception {
        tv.player();
        StandInSocket server = connect();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        JSONObject slot = new JSONObject();
        slot.put("mode", 3);
        slot.put("vnum", 50);
        String msgId = "v-" + System.nanoTime();
        server.send(frame(msgId, voiceCommand(msgId, "voiceSwitch", slot, "音量调到一半")));
        tv.settle(1500);
        assertEquals("half of its range", max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("音量调到一半", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_txt)).getText().toString());
        // Steps down past the bottom stop there.
        slot.put("mode", 1);
        slot.put("vnum", -max - 1);
        server.send(frame(msgId + "-2", voiceCommand(msgId + "-2", "voiceSwitch", slot, "音量减小")));
        tv.settle(1500);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** With a bound voice device the app registers on the websocket and beats. */
    public StandInSocket connect() throws Exception {
        StandInSocket server = StandInSocket.startOnce();
        server.received.clear();
        VoiceWebSocketUtils.voiceChecked = false;
        VoiceWebSocketUtils.webSocketStarted = false;
        VoiceWebSocketUtils.checkVoiceDevice(app);
        String register = null;
        String heartbeat = null;
        long end = System.currentTimeMillis() + 20000;
        while ((register == null || heartbeat == null) && System.currentTimeMillis() < end) {
            tv.settle(100);
            for (String frame; (frame = server.received.poll()) != null; ) {
                JSONObject json = JSONObject.parseObject(frame);
                if (json.getIntValue("type") == 3) {
                    register = frame;
                } else if (json.getIntValue("type") == 1 && register != null) {
                    heartbeat = frame;
                }
            }
        }
        assertNotNull("the app registered", register);
        assertTrue(register.contains("deviceId"));
        assertNotNull("and beats", heartbeat);
        return server;
    }

    /** The cloud's frame (type 4) of a voice message (type 1). */
    public static String frame(String msgId, String unicast) {
        JSONObject message = new JSONObject();
        message.put("type", 1);
        message.put("data", unicast);
        JSONObject info = new JSONObject();
        info.put("messageId", msgId);
        info.put("message", message.toJSONString());
        JSONObject frame = new JSONObject();
        frame.put("type", 4);
        frame.put("data", info);
        return frame.toJSONString();
    }

    // ---- voice device binding (a page of the main menu)

    /** The voice page lists the bound phone; choosing it unbinds it; the add entry shows a bind code; the phone binding with it is shown again. */
    @Test
    public void voicePageListsUnbindsAndBindsADevice() throws Exception {
        tv.player();
        assertNotNull(tv.menuPage(VoiceDialogFragment.class));
        tv.settle(1500);
        assertTrue(tv.screen().contains("管理设备"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(500);
        String screen = tv.screen();
        assertTrue(screen, screen.contains("已连接手机设备") && screen.contains("我的手机") && screen.contains("添加一个新手机"));

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        screen = tv.screen();
        assertFalse(screen, screen.contains("我的手机"));

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        QrcodeDialog codeDialog = QrcodeDialog.getInstance();
        assertTrue(codeDialog.isVisible());
        assertTrue(tv.screen().contains("手机扫码绑定"));
        assertFalse("the device list closed", BindDevicesDialog.getInstance().isVisible());

        // The phone binds with the scanned code; the server tells the TV by push.
        assertTrue(get("http://api.tvbox.example/api/voice/bind?code=" + URLEncoder.encode(codeDialog.qrContent, "UTF-8")
                + "&name=" + URLEncoder.encode("我的手机", "UTF-8")).startsWith("200"));
        JSONObject notice = new JSONObject();
        notice.put("msgId", "bind-" + System.nanoTime());
        notice.put("code", "bindDevice");
        notice.put("expire", 0);
        notice.put("data", "{\"name\":\"我的手机\",\"type\":1}");
        push(notice.toJSONString(), null);
        tv.settle(1500);
        assertFalse("the code closes", codeDialog.isVisible());
        assertTrue(tv.screen().contains("管理设备"));

        // RIGHT, RIGHT, LEFT come to 微信语音, UP twice to 小爱音箱: OK shows its spoken code, which
        // is fetched again for the same speaker when it expires (300 s).
        tv.keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(1500);
        assertTrue(tv.screen(), tv.screen().contains("538203"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        tv.settle(1500);
        screen = tv.screen();
        assertTrue(screen, screen.contains("538203") && !screen.contains("538202"));
    }

    // ---- push messages

    /** A notification shows over the player, or in the notification bar when popups are off. */
    @Test
    public void pushNotificationShowsOverThePlayerOrInTheBar() throws Exception {
        tv.player();
        Map<String, String> extra = new HashMap<>();
        extra.put("umeng_message_type", "notification");
        extra.put("umeng_message_obj_json", "{\"title\":\"今晚八点\",\"text\":\"CCTV-5 直播\",\"videoChannelId\":\"cctv5\","
                + "\"sendStartTime\":0,\"sendEndTime\":" + Long.MAX_VALUE + ",\"stayDuration\":5}");
        push(null, extra);
        tv.settle(500);
        assertTrue(tv.screen(), tv.screen().contains("今晚八点 CCTV-5 直播"));

        // Without a player the message goes to the bar.
        PushHandleService.setPushEnabled(false);
        push(null, extra);
        tv.settle(500);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("今晚八点", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    }

    /** An application message shows its picture banner in the player; a custom voice command by push switches the channel. */
    @Test
    public void pushBannerAndVoiceCommand() throws Exception {
        LiveVideoActivity player = tv.player();
        FrameLayout content = player.overlay;
        push("{\"msg_type\":\"application\",\"picUrl\":\"http://cdn.tvbox.example/files/startup.png\",\"taskType\":40}", null);
        tv.settle(500);
        PushManager manager = PushManager.getInstance();
        assertNotNull(manager.pushView.picView);
        assertTrue("the banner is in the player", manager.pushView.rootView.getParent() == content && manager.pushView.picView.isShown());
        tv.settle(1000);
        assertNotNull("the banner's picture loaded through the app's Glide module", manager.pushView.picView.getDrawable());

        push(openChannelCommand("push-" + System.nanoTime(), "cctv13"), null);
        assertEquals("cctv13", awaitPlaying("cctv13"));
    }

    // ---- phone-as-remote SDK

    /**
     * The app's start starts the SDK's service, which binds the companion's service and
     * registers with it; then the companion's key and tap messages reach the player.
     */
    @Test
    @Config(shadows = TvConsole.InputInjection.class)
    public void phoneRemoteKeysAndTapsReachTheApp() throws Exception {
        LiveVideoActivity player = tv.player();
        String before = playing();
        assertNotNull("the SDK registered with the companion", tv.companion);

        tv.outside("sdk key 19".split(" "), "key 19");
        long end = System.currentTimeMillis() + 5000;
        while (before.equals(playing()) && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        assertFalse("the key switched the channel", before.equals(playing()));

        final List<float[]> taps = new ArrayList<>();
        player.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                taps.add(new float[]{event.getActionMasked(), event.getX(), event.getY()});
                return true;
            }
        });
        tv.outside("sdk tap 300 200".split(" "), "tap 300 200");
        end = System.currentTimeMillis() + 5000;
        while (taps.size() < 2 && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        assertEquals(2, taps.size());
        assertEquals(300f, taps.get(0)[1], 0.5f);
        assertEquals(200f, taps.get(0)[2], 0.5f);
    }

    // ---- LAN console (a page of the main menu)

    /** The contact page starts the console on 8200 and up; a browser on the network uses its routes. */
    @Test
    public void lanConsoleAnswersItsRoutes() throws Exception {
        tv.player();
        assertNotNull(tv.menuPage(ContactUsFragment.class));
        long end = System.currentTimeMillis() + 10000;
        while (!ProxyServer.isStarted() && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        tv.settle(300);
        int port = ProxyServer.getPort();
        assertTrue(port >= 8200);
        assertTrue(tv.screen(), tv.screen().contains(":" + port + "/console"));
        String base = "http://127.0.0.1:" + port;

        assertTrue(get(base + "/console").contains("/checkNet"));
        assertTrue(get(base + "/appInfo").contains("\"packageName\":\"com.xiaojing.tv\""));
        assertTrue(get(base + "/nothing").startsWith("404"));

        assertEquals("200 ok", get(base + "/checkNet"));
        tv.settle(300);
        String report = ShadowToast.getTextOfLatestToast();
        // The public probe's host does not resolve here; the channel API is the stand-in's.
        assertTrue(report, report.startsWith("网路状态: 异常") && report.endsWith("接口状态: 正常"));

        assertEquals("200 ok", get(base + "/updateChannel"));
        end = System.currentTimeMillis() + 10000;
        while (report.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            tv.settle(100);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("频道列表"));
        assertEquals("200 ok", get(base + "/updateSpider"));
    }
}
