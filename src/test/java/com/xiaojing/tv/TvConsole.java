package com.xiaojing.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManagerGlobal;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.NewHomeActivity;

import app.core.IRemoteControl;
import app.core.MainMenuFragment;

/**
 * The start command's host (README): starts the app under Robolectric as a TV, with the stand-in
 * server on loopback, then reads remote-control keys from standard input, one a line
 * (up down left right ok menu back 0-9, "hold KEY", "wait N", "shot FILE.png"), and after each
 * prints the foreground activity, the dialogs and fragments shown and the visible texts. It only
 * does the host's part: starting the activities and services the app asks for and delivering keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = TvConsole.InputInjection.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class TvConsole extends ExternalResource {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** As a test's rule: the box has the phone-remote companion app. */
    @Override
    protected void before() {
        companion();
    }

    /**
     * As a test's rule: the test's activities end with it, as on a box that runs one copy of the
     * app, so they take no broadcast of the next test.
     */
    @Override
    protected void after() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).pause().stop().destroy();
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(TvConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        companion();
        start(launcher());
        settle(1000);
        print("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split("\\s+");
            if (words[0].equals("wait")) {
                settle((long) (Double.parseDouble(words.length > 1 ? words[1] : "1") * 1000));
            } else if (words[0].equals("hold")) {
                hold(keyCode(words.length > 1 ? words[1] : "ok"));
            } else if (words[0].equals("shot")) {
                shot(words.length > 1 ? words[1] : "shot.png");
            } else if (outside(words, line.substring(words[0].length()).trim())) {
                settle(1000);
            } else {
                int code = keyCode(words[0]);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    System.out.println("? unknown key: " + words[0]);
                    continue;
                }
                press(code);
                settle(300);
            }
            print(line);
        }
    }

    /**
     * What the outside parties do (README): another app's launch or command intent, the voice
     * assistant, a push message, a websocket frame from the cloud, a phone's request on the LAN, a
     * mounted USB volume, another app's call to the remote-control binder, the phone-remote companion app. False for a line that is none of these.
     */
    public boolean assistant;
    /** The app's SDK messenger, while the app is registered with the companion. */
    public Messenger companion;

    /**
     * The phone-remote companion app is installed: its service answers the SDK's bind with its
     * messenger, as Android hands over a bound service's binder, and keeps the app's SDK messenger
     * from its register (2115) to its unregister (2116).
     */
    public void companion() {
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2115 || msg.what == 2116) {
                    companion = msg.what == 2115 ? msg.replyTo : null;
                }
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(tvsdk.SdkUtils.COMPANION), tvsdk.SdkUtils.COMPANION, service.getBinder());
    }

    public boolean outside(String[] words, String rest) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        switch (words[0]) {
            case "launch":
            case "intent":
                boolean launch = words[0].equals("launch");
                Intent intent = launch ? launcher() : new Intent(words[1]).setPackage(app.getPackageName());
                for (int i = launch ? 1 : 2; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    intent.putExtra(pair[0], pair[1]);
                }
                if (launch) {
                    start(intent);
                } else {
                    startService(intent);
                }
                return true;
            case "speak":
                // The assistant starts the app's voice service first, as it does on the TV.
                if (!assistant) {
                    assistant = true;
                    startService(new Intent().setClassName(app, "com.ralredor.tvcore.ifly.TalkService"));
                    settle(2000);
                }
                com.iflytek.xiri.AppService.speak(rest);
                return true;
            case "push":
                com.umeng.message.entity.UMessage message = new com.umeng.message.entity.UMessage();
                message.custom = rest;
                com.umeng.message.PushAgent.getInstance(app).deliver(message);
                return true;
            case "ws":
                standin.StandInSocket.startOnce().send(rest);
                return true;
            case "get":
            case "post":
                java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(words[1]).openConnection();
                if (words[0].equals("post")) {
                    // The phone's browser posts a file in a form.
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
                    java.io.OutputStream body = http.getOutputStream();
                    body.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new File(words[2]).getName()
                            + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes());
                    body.write(java.nio.file.Files.readAllBytes(new File(words[2]).toPath()));
                    body.write("\r\n--b0undary--\r\n".getBytes());
                }
                System.out.println("< " + http.getResponseCode());
                return true;
            case "remote":
                // Another app bound to the remote-control service calls it through its interface proxy.
                Intent bind = new Intent().setClassName(app, "com.ralredor.newlive.console.RemoteControlService");
                android.os.IBinder binder = Robolectric.buildService(
                        com.ralredor.newlive.console.RemoteControlService.class, bind).create().get().onBind(bind);
                int code = java.util.Arrays.asList("playChannelId", "changeChannel", "nextChannel", "preChannel").indexOf(words[1]) + 1;
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                data.writeInterfaceToken(IRemoteControl.RemoteControlStub.DESCRIPTOR);
                for (int i = 2; i < words.length; i++) {
                    if (code == 2) {
                        data.writeInt(Integer.parseInt(words[i]));
                    } else {
                        data.writeString(words[i]);
                    }
                }
                binder.transact(code, data, reply, 0);
                reply.readException();
                System.out.println("< " + reply.readInt());
                return true;
            case "sdk":
                // The companion app sends keys and taps to the app's SDK, once it has registered.
                if (companion == null) {
                    System.out.println("! the app's SDK has not registered with the companion");
                    return true;
                }
                boolean key = words[1].equals("key");
                companion.send(Message.obtain(null, key ? 2081 : 2089, Integer.parseInt(words[2]), key ? 0 : Integer.parseInt(words[3])));
                return true;
            case "usb":
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(new File(rest))));
                return true;
            default:
                return false;
        }
    }

    /**
     * The platform's input injection (what Instrumentation.sendKeySync uses), which Robolectric
     * leaves out: the event goes to the top window on the main thread, as the window manager sends
     * it, and the caller waits until it is handled.
     */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class InputInjection extends ShadowInputManagerGlobal {
        @Implementation
        protected boolean injectInputEvent(final InputEvent event, int mode) throws Exception {
            FutureTask<Boolean> task = new FutureTask<>(() -> ShadowUiAutomation.injectInputEvent(event));
            new Handler(Looper.getMainLooper()).post(task);
            return task.get();
        }

        /** Pointer events name the app's own uid as their target. */
        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) throws Exception {
            return injectInputEvent(event, mode);
        }
    }

    /** Presses the keys one after another, each given 300 ms. */
    public void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            press(code);
            settle(300);
        }
    }

    /** The launcher's start, up to the player it opens. */
    public LiveVideoActivity player() throws InterruptedException {
        start(launcher());
        Activity player = awaitTop(LiveVideoActivity.class, 30000);
        settle(500);
        return (LiveVideoActivity) player;
    }

    /** The launcher's start, then BACK from the player to the home. */
    public NewHomeActivity home() throws InterruptedException {
        start(launcher());
        awaitTop(LiveVideoActivity.class, 30000);
        press(KeyEvent.KEYCODE_BACK);
        NewHomeActivity home = (NewHomeActivity) awaitTop(NewHomeActivity.class, 5000);
        // The home builds its tabs a moment after it starts: until then nothing on it has the focus.
        for (long end = System.currentTimeMillis() + 10000; !screen().contains("*") && System.currentTimeMillis() < end; ) {
            settle(100);
        }
        return home;
    }

    /**
     * MENU over the playing channel, LEFT to the main menu's list, DOWN to the page of the given
     * class and RIGHT into it, as a user goes there; the page, or null if the list has none.
     */
    public <T extends Fragment> T menuPage(Class<T> page) throws InterruptedException {
        press(KeyEvent.KEYCODE_MENU);
        settle(1000);
        MainMenuFragment menu = (MainMenuFragment) ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag("MainMenuFragment");
        for (int i = 0; i < 4 && !menu.menuGridView.hasFocus(); i++) {
            press(KeyEvent.KEYCODE_DPAD_LEFT);
            settle(300);
        }
        for (int i = 0; i < 12 && !page.isInstance(menu.currentFragment); i++) {
            // A page's popup on the way (a coupon offer ...) is closed first.
            press(windows().size() > 1 ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_DPAD_DOWN);
            settle(500);
        }
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        settle(500);
        return page.isInstance(menu.currentFragment) ? page.cast(menu.currentFragment) : null;
    }

    /** The launcher's intent, as the TV's home screen sends it; keys come from a remote from now on. */
    public static Intent launcher() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        return launch.setClassName(app, info.activityInfo.name);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Settles until the foreground activity is of the given class, at most the given time. */
    public Activity awaitTop(Class<?> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(top()) && System.currentTimeMillis() < end) {
            settle(100);
        }
        return top();
    }

    /** The visible texts of the windows on screen, in drawing order. */
    public String screen() {
        Set<String> texts = new LinkedHashSet<>();
        for (View window : windows()) {
            texts(window, texts, false);
        }
        return String.join(" | ", texts);
    }

    public static int keyCode(String key) {
        switch (key) {
            case "up": return KeyEvent.KEYCODE_DPAD_UP;
            case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "ok": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "menu": return KeyEvent.KEYCODE_MENU;
            case "back": return KeyEvent.KEYCODE_BACK;
            default:
                return key.length() == 1 && Character.isDigit(key.charAt(0))
                        ? KeyEvent.KEYCODE_0 + (key.charAt(0) - '0') : KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    /** A long press: the key is held for a second on the topmost window, then released. */
    public void hold(int code) throws InterruptedException {
        View top = windows().get(windows().size() - 1);
        long down = SystemClock.uptimeMillis();
        top.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        settle(1000);
        top.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        settle(300);
    }

    /** The key goes to the topmost window, as the window manager would send it. */
    public void press(int code) {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View top = windows.get(windows.size() - 1);
        long now = SystemClock.uptimeMillis();
        boolean handled = top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        // An arrow key nobody took moves the focus, as the window's input stage does.
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = top.findFocus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    /** Runs the main looper for the given time, starting what the app asked for on the way. */
    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void follow() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            start(intent);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The bind of the companion's service, which the console answers, starts nothing here.
            if (!tvsdk.SdkUtils.COMPANION.equals(intent.getComponent())) {
                startService(intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity gone = stack.get(i).get();
            if (gone.isFinishing()) {
                boolean top = i == stack.size() - 1;
                // One under the top was paused and stopped when it went under: it is only destroyed.
                ActivityController<? extends Activity> ended = stack.remove(i);
                (top ? ended.pause().stop() : ended).destroy();
                if (top && !stack.isEmpty()) {
                    Activity below = stack.get(stack.size() - 1).get();
                    // A result set by the finished activity goes to the one that asked for it.
                    if (shadowOf(gone).getResultIntent() != null || shadowOf(gone).getResultCode() != Activity.RESULT_CANCELED) {
                        try {
                            shadowOf(below).receiveResult(gone.getIntent(), shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without asking for a result
                        }
                    }
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void start(Intent intent) {
        Class<? extends Activity> type = (Class<? extends Activity>) load(intent);
        if (type == null) {
            System.out.println("! no activity for " + intent);
            return;
        }
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == type && singleTask(type)) {
                // A single-task activity already running comes to the top with the new intent.
                while (stack.size() > i + 1) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    public static boolean singleTask(Class<?> type) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0);
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public void startService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = intent.getComponent() == null ? app.getPackageManager().resolveService(intent, 0) : null;
        Class<? extends Service> type = (Class<? extends Service>) load(info == null ? intent : new Intent().setClassName(app, info.serviceInfo.name));
        if (type == null) {
            System.out.println("! no service for " + intent);
            return;
        }
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    public static Class<?> load(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                info = app.getPackageManager().resolveService(intent, 0);
            }
            name = info == null ? null : (info.activityInfo != null ? info.activityInfo.name : info.serviceInfo.name);
        }
        try {
            return name == null ? null : Class.forName(name, true, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The windows on screen: all but those of the activities under the foreground one. */
    public List<View> windows() {
        Set<View> hidden = new HashSet<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            hidden.add(stack.get(i).get().getWindow().getDecorView());
        }
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown() && !hidden.contains(view)) {
                shown.add(view);
            }
        }
        return shown;
    }

    public void print(String step) {
        System.out.println("== " + step);
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        System.out.println("activity: " + (top == null ? "-" : top.getClass().getName()));
        if (top instanceof FragmentActivity) {
            List<String> names = new ArrayList<>();
            fragments(((FragmentActivity) top).getSupportFragmentManager().getFragments(), names);
            System.out.println("fragments: " + names);
        }
        List<View> windows = windows();
        for (View window : windows) {
            Set<String> texts = new LinkedHashSet<>();
            texts(window, texts, false);
            System.out.println("window " + window.getClass().getSimpleName() + ": " + texts);
        }
        // What the system shows over the app: a new toast, and its volume bar when the volume changed.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + toast());
        }
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (volume != -1 && volume != audio.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            System.out.println("volume: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int toasts;
    public int volume = -1;

    /** The text of the toast shown last: the app's own toasts carry it in their view, plain toasts have none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView() == null ? null : toast.getView().findViewById(com.xiaojing.tv.R.id.tv_toast_txt);
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view).getText().toString();
    }

    public static void fragments(List<Fragment> fragments, List<String> names) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                names.add(fragment.getClass().getSimpleName());
                fragments(fragment.getChildFragmentManager().getFragments(), names);
            }
        }
    }

    /**
     * Texts in drawing order; those inside the focused view are marked with a *. In a focused
     * list that is the row its selector shows, the selected one.
     */
    public static void texts(View view, Set<String> texts, boolean focused) {
        if (!view.isShown()) {
            return;
        }
        ViewParent parent = view.getParent();
        focused |= view.isFocused() && !(view instanceof AbsListView)
                || parent instanceof AbsListView && ((View) parent).isFocused() && view == ((AbsListView) parent).getSelectedView();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add((focused ? "*" : "") + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts, focused);
            }
        }
    }

    public void shot(String file) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View root = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file);
    }
}
