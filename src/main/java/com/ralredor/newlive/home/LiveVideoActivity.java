/*
 * Builds one LivePlayer on the player frame in onCreate and registers as its channel-list, source,
 * play-state and recall listener, so the player's events come back here to drive the info bar,
 * banner, loading view, state text, off-air page and child lock in the overlay. Keys arrive in
 * onKeyDown and go first to an open menu while menuVisible is set; otherwise they switch channels,
 * type a number or open a menu. The menus and the time-shift bar drive the player back through the
 * MenuCallback methods, most of which forward straight to the LivePlayer. Two local receivers and
 * the push target are set up in onCreate and undone in onDestroy. The static fields let other code
 * ask whether the screen exists, is visible or is in the foreground.
 */
package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.push.PushHandleService;
import com.ralredor.newlive.upgrade.UpgradeFragment;
import com.ralredor.newlive.voice.entity.SwitchVoiceInfo;
import com.ralredor.newlive.voice.entity.VoiceLaunchInfo;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;

import java.util.List;

import app.core.AppConfig2;
import app.core.BaseOfflineRecommendView;
import app.core.ChannelGroupManager;
import app.core.ChannelFileHelper;
import app.core.ChannelMenuFragment;
import app.core.ChildCallback;
import app.core.ChildLockView;
import app.core.ChildModeDialog;
import app.core.CustomChannelDialogs;
import app.core.CustomChannelManager;
import app.core.FavoriteChannels;
import app.core.FavoriteView;
import app.core.FullscreenOfflineRecommendView;
import app.core.JsonParser2;
import app.core.LivePlayer;
import app.core.LocalBroadcastHelper;
import app.core.MainMenuFragment;
import app.core.MenuCallback;
import app.core.MenuFragment;
import app.core.PushManager;
import app.core.TimeShiftControlDialogFragment;
import app.core.UpdateListener;
import app.core.VoiceWebSocketUtils;
import app.core.ToastUtils;

/**
 * The full-screen player. It plays the channel its intent names (channel_id, channel_num or
 * channel_name, else the start channel), shows the channel's number and name when it changes,
 * a loading line until the picture comes, and what went wrong with a source. UP/DOWN and CH+/CH-
 * step through the channel list (the up/down setting turns them round); digits type a channel
 * number, played 2 s after the last digit or at the fourth; BACK leaves. It takes the
 * "ACTION_PLAYER" local broadcasts that channel commands, voice and push send. A kids channel
 * past its daily time shows the child lock's question; an off-air channel shows the off-air page.
 */
public class LiveVideoActivity extends BasePushActivity implements MenuCallback,
        LivePlayer.ChannelListListener, LivePlayer.SourceListener, LivePlayer.PlayStateListener,
        LivePlayer.RecallListener, UpdateListener {
    /**
     * Menu fragments are added under these tags and found again by them in onKeyDown, showMenu,
     * showChannelMenu and onMenuClosed, so all of these must use the same strings.
     */
    public static final String CHANNEL_MENU_TAG = "ChannelMenuFragment";
    public static final String MAIN_MENU_TAG = "MainMenuFragment";

    /**
     * The one player screen that exists, and whether it is on screen.
     */
    public static LiveVideoActivity sInstance;
    /**
     * True from onStart to onStop; isRunning and canInstallDirectly read it.
     */
    public static boolean sVisible;
    /**
     * True from onResume to onPause; isLive reads it.
     */
    public static boolean sForeground;

    /**
     * onDestroy clears every callback on this handler, which drops a pending typed number and a
     * queued channel banner.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public LivePlayer livePlayer;
    public TextView channelTextView;
    public TextView channelNumView;
    public TextView channelNameView;
    public View infoBar;
    public View clockView;
    public View loadingView;
    public TextView stateView;
    public int menuState;
    /**
     * While true, onKeyDown gives keys to the open menu first and never to the channel switching
     * below.
     */
    public boolean menuVisible;
    public FrameLayout overlay;
    public TextView numberInputView;
    /**
     * The digits typed so far, held as text; it is empty between numbers because playTypedNumber
     * resets it after each attempt.
     */
    public String typedNumber = "";
    public FullscreenOfflineRecommendView offlineView;
    /**
     * Non-null only while the child lock is in the overlay; onPaused uses it to avoid adding a
     * second lock, and the LEFT/RIGHT keys check it.
     */
    public View childLockRoot;
    /**
     * Runs either at once from typeDigit when four digits are in, or 2 s after the last digit; in
     * both cases the number is tried, cleared and its display hidden.
     */
    public final Runnable playTypedNumber = new Runnable() {
        @Override
        public void run() {
            playChannelNum(typedNumber);
            typedNumber = "";
            numberInputView.setVisibility(View.GONE);
        }
    };
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both broadcast actions registered for this receiver, "ACTION_PLAYER" and
            // "ACTION_VOICE_TIP", end up here.
            handlePlayerAction(intent);
        }
    };

    /**
     * Custom channels added over the player (share code, channel files): asks how to add them and
     * tells the outcome, as the home does.
     */
    public final BroadcastReceiver customChannelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scene type -1 means the broadcast carried none.
            int sceneType = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
            if ("com.ralredor.base.action.SHOW_ADD_MODE_SELECT".equals(intent.getAction())) {
                // Scene 2 marks the channel file as checked before the add-mode choice is shown.
                if (sceneType == 2) {
                    ChannelFileHelper.setChecked(true);
                }
                CustomChannelDialogs.showAddMode(intent.getStringExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM"), sceneType, getSupportFragmentManager());
                // Returning here keeps the share code for the add that is about to be chosen.
                return;
            }
            int result = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", -1);
            // A result of 0 is a cancel, reported except for scene 3; results 1 and 2 reload the
            // groups so the new channels show, and the result dialog appears only when a scene was
            // given and it is not 3.
            if (result == 0 && sceneType != 3) {
                CustomChannelDialogs.showCancelled(getSupportFragmentManager());
            } else if (result == 1 || result == 2) {
                ChannelGroupManager.getInstance().updateCurrentGroups();
                if (sceneType != -1 && sceneType != 3) {
                    CustomChannelDialogs.showResult(sceneType, result, getSupportFragmentManager(), null);
                }
            }
            // Reached for every result broadcast, whatever the result, so the share code is used
            // at most once.
            CustomChannelManager.getInstance(context).clearShareCode();
        }
    };

    /**
     * One run of the channel banner: the screen it runs on and how it animates (0 shows the
     * channel and fades it out, 1 keeps it shown).
     */
    public static class ChannelAnimationTask {
        public final LiveVideoActivity activity;
        public final int animationMode;

        public ChannelAnimationTask(LiveVideoActivity activity, int animationMode) {
            this.activity = activity;
            this.animationMode = animationMode;
        }
    }

    /**
     * True from onCreate until this screen's onDestroy, even while it is stopped.
     */
    public static boolean isAlive() {
        return sInstance != null;
    }

    public static boolean isRunning() {
        return sInstance != null && sVisible;
    }

    public static boolean isLive() {
        return sInstance != null && sForeground;
    }

    /**
     * An update may install at once while the player is not on screen.
     */
    public static boolean canInstallDirectly() {
        // Only visibility counts: a screen that exists but is stopped still allows a direct
        // install.
        return !isRunning();
    }

    public static Handler getUiHandler(LiveVideoActivity activity) {
        return activity.uiHandler;
    }

    public static TextView getChannelTextView(LiveVideoActivity activity) {
        return activity.channelTextView;
    }

    /**
     * Puts the channel's number and name on the banner and gives the animation that shows it.
     */
    public static Animation createChannelAnimation(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel, int mode) {
        // The banner reads as the number, two spaces and the name, for example "12  News".
        final TextView view = activity.channelTextView;
        view.setText(channel.getNum() + "  " + channel.getName());
        view.setVisibility(View.VISIBLE);
        // Mode 1 returns a fade-in with no listener, so the banner stays shown.
        if (mode == 1) {
            return new AlphaAnimation(0f, 1f);
        }
        // Mode 0 holds the banner fully visible for 3000 ms, fades it over the next 500 ms and
        // then hides it, so it is gone 3.5 s after the animation starts.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setStartOffset(3000);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the static checks report the screen as alive for the rest of its setup.
        sInstance = this;
        setContentView(R.layout.activity_live_video);
        channelTextView = findView(R.id.tv_channel_banner);
        infoBar = findView(R.id.layout_channel_info);
        clockView = findView(R.id.tv_clock);
        channelNumView = findView(R.id.tv_channel_num);
        channelNameView = findView(R.id.tv_channel_name);
        loadingView = findView(R.id.layout_loading);
        stateView = findView(R.id.tv_play_state);
        numberInputView = findView(R.id.tv_channel_input);
        overlay = findView(R.id.frame_overlay);
        FrameLayout playerContainer = findView(R.id.frame_player);
        // The player is told about all four listeners and the screen before any intent is handed
        // to it, so its first events already reach this screen.
        livePlayer = new LivePlayer(this, playerContainer, ChannelGroupManager.getInstance());
        livePlayer.setPanelListener(this);
        livePlayer.setSourceListener(this);
        livePlayer.setPlayListener(this);
        livePlayer.setRecallListener(this);
        livePlayer.bindActivity(this);
        // "ACTION_VOICE_TIP" shares the player receiver; handlePlayerAction tells the two apart by
        // their extras.
        IntentFilter playerActions = new IntentFilter("ACTION_PLAYER");
        playerActions.addAction("ACTION_VOICE_TIP");
        LocalBroadcastHelper.getInstance(this).registerReceiver(playerReceiver, playerActions);
        // Both the add-mode request and the add result go to the custom channel receiver.
        IntentFilter customFilter = new IntentFilter("com.ralredor.base.action.SHOW_ADD_MODE_SELECT");
        customFilter.addAction("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS");
        LocalBroadcastHelper.getInstance(this).registerReceiver(customChannelReceiver, customFilter);
        // Pushes show over the player while it exists; the voice devices' websocket starts here.
        PushManager.getInstance().context = this;
        PushManager.getInstance().container = overlay;
        PushHandleService.setPushEnabled(true);
        VoiceWebSocketUtils.checkVoiceDevice(this);
        // The launch intent is handed to the player before playback starts, so the intent's
        // channel is the one started.
        livePlayer.playFromIntent(getIntent());
        livePlayer.startPlayingChannel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it rather than the launch
        // intent.
        setIntent(intent);
        livePlayer.onNewIntent(intent);
        // As in onCreate, the intent goes to the player first and playback starts afterwards.
        livePlayer.startPlayingChannel();
    }

    @Override
    public void onStart() {
        super.onStart();
        sVisible = true;
        // The clock top right, as the home's setting says.
        clockView.setVisibility(AppConfig2.getInstance().isShowTimeRightTop() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop stopped playback, so coming back from the stopped state plays the channel again.
        livePlayer.refreshChannel();
    }

    @Override
    public void onResume() {
        super.onResume();
        sForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        sForeground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        sVisible = false;
        // Playback does not go on while the screen is hidden; onRestart starts it again.
        livePlayer.stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing come before the player's release, so no queued task or
        // broadcast reaches a released player.
        uiHandler.removeCallbacksAndMessages(null);
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(playerReceiver);
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(customChannelReceiver);
        PushHandleService.setPushEnabled(false);
        // Cleared only if the push target is still this screen, so a newer screen's binding is
        // left as it is.
        if (PushManager.getInstance().context == this) {
            PushManager.getInstance().context = null;
            PushManager.getInstance().container = null;
            PushManager.getInstance().pushView = null;
            PushManager.getInstance().adTask = null;
        }
        livePlayer.unbindActivity(this);
        livePlayer.releasePlayers();
        // The kids timer would lock a player that is gone.
        livePlayer.stopChildTimer();
        // The same check for the static instance: a newer screen that already set itself stays.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (menuVisible) {
            // BACK and MENU close an open menu; the other keys its lists leave do not reach the
            // player (arrows go on to move the focus).
            Fragment mainMenu = getSupportFragmentManager().findFragmentByTag(MAIN_MENU_TAG);
            // BACK with the main menu showing is left to that menu, which can step back inside
            // itself; otherwise BACK and MENU hide both menus.
            if (keyCode == KeyEvent.KEYCODE_BACK && mainMenu != null && !mainMenu.isHidden()) {
                ((MainMenuFragment) mainMenu).onBackPressed();
            } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                onMenuClosed();
            } else {
                // Other keys go on to the default handling; the return below marks BACK and MENU
                // as consumed.
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        // With the setting at 1 the sign flips: at 0, UP switches by -1 and DOWN by +1; at 1, UP
        // switches by +1 and DOWN by -1.
        int direction = AppConfig2.getInstance().getUpDownKeySetting() == 1 ? -1 : 1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                showChannelMenu();
                return true;
            case KeyEvent.KEYCODE_MENU:
                // The stored "full" flag defaults to true, which passes quick = false and opens
                // the full menu; setMenuMode writes the flag.
                showMenu(!getSharedPreferences("menu_mode", MODE_PRIVATE).getBoolean("full", true));
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Under the child lock the arrows move between its answers.
                if (childLockRoot == null && livePlayer.isTimeShiftable()) {
                    showTimeShift();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                livePlayer.switchChannel(-direction);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                livePlayer.switchChannel(direction);
                return true;
            default:
                // KEYCODE_0 to KEYCODE_9 are consecutive codes, so subtracting KEYCODE_0 gives the
                // digit, for example KEYCODE_7 gives 7.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    typeDigit(keyCode - KeyEvent.KEYCODE_0);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Adds a digit to the typed channel number; the number plays 2 s after the last digit, or at
     * once when it has four digits, the longest a channel number has.
     */
    public final void typeDigit(int digit) {
        // Removing the pending run restarts the 2 s wait with each digit: typing 1 then 2 plays
        // "12" 2 s after the 2, while typing 1, 2, 3, 4 plays "1234" on the fourth digit.
        uiHandler.removeCallbacks(playTypedNumber);
        // The int is appended as text, so leading zeros are kept while typing; "007" later parses
        // to 7.
        typedNumber += digit;
        numberInputView.setText(typedNumber);
        numberInputView.setVisibility(View.VISIBLE);
        if (typedNumber.length() >= 4) {
            playTypedNumber.run();
        } else {
            uiHandler.postDelayed(playTypedNumber, 2000);
        }
    }

    public final void playChannelNum(String num) {
        ChannelGroupOuterClass.Channel channel = null;
        try {
            // Integer.parseInt throws NumberFormatException for an empty string, for null (an
            // "ACTION_CHANGE_CHANNEL" broadcast without a number) and for values beyond int range,
            // and each of those cases ends in the toast below.
            channel = ChannelGroupManager.getInstance().findChannelByNum(Integer.parseInt(num));
        } catch (NumberFormatException e) {
            // an empty or overlong number names no channel
        }
        if (channel == null) {
            // The toast names the number as it was typed or received.
            ToastUtils.showCenterToast(this, getString(R.string.live_no_channel_num, num));
            return;
        }
        playNamedChannel(channel);
    }

    /**
     * A channel named from outside the list stepped through (number, command, voice) plays with its
     * group as that list, so UP/DOWN go on from it.
     */
    public final void playNamedChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            // The group is switched before the channel plays, so the list stepped through
            // afterwards holds this channel.
            livePlayer.switchToGroupOf(channel);
            livePlayer.playChannel(channel);
        }
    }

    /**
     * The channel commands of other apps, voice and push, as "ACTION_PLAYER" broadcasts, and the
     * voice commands' volume and tips ("ACTION_VOICE_TIP").
     */
    public final void handlePlayerAction(Intent intent) {
        String action = intent.getStringExtra("ACTION_NAME");
        if ("ACTION_CHANGE_CHANNEL".equals(action)) {
            playChannelNum(intent.getStringExtra("CHANGE_CHANNEL_NUM"));
        } else if ("ACTION_NEXT_CHANNEL".equals(action)) {
            // Broadcast next and previous always step +1 and -1; the up/down setting applies only
            // to keys.
            livePlayer.switchChannel(1);
        } else if ("ACTION_PRE_CHANNEL".equals(action)) {
            livePlayer.switchChannel(-1);
        } else if ("ACTION_PLAY_CHANNEL_ID".equals(action)) {
            playNamedChannel(ChannelGroupManager.getInstance().findChannelById(intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY")));
        } else if ("ACTION_PLAY_CHANNEL_NAME".equals(action)) {
            // An empty or missing name is ignored, with no toast; otherwise the first channel
            // whose name starts with it plays, and a null from the lookup does nothing.
            String name = intent.getStringExtra("CHANGE_CHANNEL_NAME");
            if (!TextUtils.isEmpty(name)) {
                playNamedChannel(ChannelGroupManager.getInstance().findChannelByNamePrefix(name));
            }
        } else if ("ACTION_SWITCH_VOICE".equals(action)) {
            // A JSON string that the parser turns into null is ignored inside switchVolume.
            switchVolume(JsonParser2.parseJson(intent.getStringExtra("SWITCH_VOICE_IFFO"), SwitchVoiceInfo.class));
        } else if ("ACTION_VOICE_LAUNCH".equals(action)) {
            VoiceLaunchInfo launch = JsonParser2.parseJson(intent.getStringExtra("VOICE_LAUNCH_INFO"), VoiceLaunchInfo.class);
            if (launch != null) {
                // With tip words the toast is the text followed by each word, separated by spaces;
                // without them it is the text alone.
                ToastUtils.showCenterToast(this, launch.getTipWords() == null ? launch.getText()
                        : launch.getText() + " " + TextUtils.join(" ", launch.getTipWords()));
            }
        } else if (intent.hasExtra("VOICE_FAIL_INFO")) {
            // What the voice heard, or the cloud's tip of what to say.
            ToastUtils.showCenterToast(this, intent.getStringExtra("VOICE_FAIL_INFO"));
        }
    }

    /**
     * A voice command's volume on the music stream: steps added (relative) or set (absolute), or a
     * percent of its range set (absolute percent) or added (relative percent).
     */
    public final void switchVolume(SwitchVoiceInfo info) {
        // Example with a maximum of 15: absolute percent 40 sets 15*40/100 = 6; relative percent
        // 20 from 10 gives 10 + 3 = 13 (integer division); relative +10 from 10 gives 20, held at
        // 15. Results below 0 become 0. FLAG_SHOW_UI shows the system volume bar.
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (info == null) {
            return;
        } else if (info.isRelative()) {
            volume += info.getVnum();
        } else if (info.isAbsolute()) {
            volume = info.getVnum();
        } else if (info.isAbsolutePercent()) {
            volume = max * info.getVnum() / 100;
        } else if (info.isRelativePercent()) {
            volume += max * info.getVnum() / 100;
        } else {
            // Info that is none of the four kinds leaves the volume unchanged.
            return;
        }
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), AudioManager.FLAG_SHOW_UI);
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    /**
     * Returns the same player as getLivePlayer.
     */
    public LivePlayer getLiveController() {
        return livePlayer;
    }

    public FavoriteView getFavoriteView() {
        return this;
    }

    public MenuCallback getPlayController() {
        return this;
    }

    public void setMenuState(int state) {
        menuState = state;
    }

    /**
     * Keeps the key routing in onKeyDown and the player's panel flag in step.
     */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        livePlayer.setPanelShowing(visible);
    }

    /** OK: the channel list over the picture; what is chosen there plays and the list hides. */
    public void showChannelMenu() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment menu = fm.findFragmentByTag(CHANNEL_MENU_TAG);
        // The channel menu is added once under its tag and only shown afterwards; commitNow runs
        // the transaction before setMenuVisible, so the fragment exists by the next key.
        if (menu == null) {
            fm.beginTransaction().add(R.id.frame_menu, ChannelMenuFragment.newInstance(), CHANNEL_MENU_TAG).commitNow();
        } else {
            fm.beginTransaction().show(menu).commitNow();
        }
        setMenuVisible(true);
    }

    /**
     * MENU (and MENU on the time-shift bar, with false): the quick menu, else the full menu, whose
     * first page is the channel list.
     */
    public void showMenu(boolean quick) {
        if (quick) {
            // The quick menu is a new dialog each time and does not set menuVisible.
            MenuFragment.newInstance(livePlayer).show(getSupportFragmentManager(), "MenuFragment");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            Fragment menu = fm.findFragmentByTag(MAIN_MENU_TAG);
            if (menu == null) {
                fm.beginTransaction().add(R.id.frame_menu, new MainMenuFragment(), MAIN_MENU_TAG).commitNow();
            } else {
                fm.beginTransaction().show(menu).commitNow();
            }
            setMenuVisible(true);
        }
    }

    public void showTimeShift() {
        TimeShiftControlDialogFragment bar = new TimeShiftControlDialogFragment();
        bar.setPlayController(getPlayController());
        bar.show(getSupportFragmentManager(), "TimeShiftControlDialogFragment");
        // The panel flag goes back to false in onTimeShiftClosed.
        livePlayer.setPanelShowing(true);
    }

    public void onMenuClosed() {
        // Menus are hidden, not removed, so the next show reuses them; commitNowAllowingStateLoss
        // lets the hide run even after the state is saved.
        for (String tag : new String[]{CHANNEL_MENU_TAG, MAIN_MENU_TAG}) {
            Fragment menu = getSupportFragmentManager().findFragmentByTag(tag);
            if (menu != null && !menu.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(menu).commitNowAllowingStateLoss();
            }
        }
        setMenuVisible(false);
    }

    @Override
    public void setMenuMode(boolean full) {
        // Read back by MENU in onKeyDown, where true opens the full menu.
        getSharedPreferences("menu_mode", MODE_PRIVATE).edit().putBoolean("full", full).apply();
    }

    @Override
    public void onUpdateInfo(AppUpdateInfo info) {
        UpgradeFragment upgrade = UpgradeFragment.newInstance();
        upgrade.setUpdateInfo(info);
        upgrade.show(getSupportFragmentManager(), "UpgradeFragment");
    }

    @Override
    public boolean contains(ChannelGroupOuterClass.Channel channel) {
        // Answers from the player's current channel list.
        return livePlayer.isInChannelList(channel);
    }

    @Override
    public ChannelGroupOuterClass.Channel getCurrentChannel() {
        return livePlayer.getPlayingChannel();
    }

    public void onChannelCleanDismissed() {
        // Plays the current channel again.
        livePlayer.refreshChannel();
    }

    public void onTimeShiftClosed() {
        livePlayer.setPanelShowing(false);
    }

    /**
     * Shows the channel that plays now in the info bar, its number as the setting says.
     */
    public void refreshPlayerUi() {
        // With no playing channel the info bar is left unchanged.
        ChannelGroupOuterClass.Channel channel = livePlayer.getPlayingChannel();
        if (channel != null) {
            channelNumView.setText(String.valueOf(channel.getNum()));
            // The number is always set, but shown only when the setting asks for it.
            channelNumView.setVisibility(AppConfig2.getInstance().isShowChannelNum() ? View.VISIBLE : View.GONE);
            channelNameView.setText(channel.getName());
            infoBar.setVisibility(View.VISIBLE);
        }
    }

    public final void showState(int textRes) {
        // A state text replaces the loading view.
        loadingView.setVisibility(View.GONE);
        stateView.setText(textRes);
        stateView.setVisibility(View.VISIBLE);
    }

    // ChannelListListener

    @Override
    public void onChannelChanged(ChannelGroupOuterClass.Channel channel, boolean isDelay) {
        // A null channel changes nothing on screen.
        if (channel == null) {
            return;
        }
        stateView.setVisibility(View.GONE);
        // A channel change removes the child lock and any old state text before the info bar is
        // filled.
        hideChildLock();
        refreshPlayerUi();
        // The banner runs as a posted task in mode 0, so it fades out about 3.5 s after it starts;
        // onDestroy drops it if it is still queued.
        uiHandler.post(new ShowChannelRunnable(new ChannelAnimationTask(this, 0), channel));
    }

    @Override
    public void onChannelSelected(ChannelGroupOuterClass.Channel channel) {
        // A channel chosen in a list updates the screen in the same way as a change.
        onChannelChanged(channel, false);
    }

    @Override
    public void onPositionChanged(int position) {
    }

    /**
     * An off-air window on the channel (non-null) shows the off-air page; none hides it.
     */
    @Override
    public void onOfflineList(OfflineProgram offlineProgram) {
        // A null program removes an off-air page if one was shown; otherwise nothing happens.
        if (offlineProgram == null) {
            if (offlineView != null) {
                offlineView.detach();
            }
            return;
        }
        // The off-air view is created on first use and reused for later windows.
        if (offlineView == null) {
            offlineView = new FullscreenOfflineRecommendView(this, livePlayer, new BaseOfflineRecommendView.LeftPressListener() {
                @Override
                public void onLeftPressed() {
                }
            });
        }
        loadingView.setVisibility(View.GONE);
        // The page is bound to the player's current channel, then placed in the overlay and given
        // focus, so the remote keys reach its button.
        offlineView.bind(LivePlayer.getCurrentChannel(), offlineProgram);
        offlineView.attachTo(overlay);
        offlineView.requestButtonFocus();
    }

    @Override
    public void onTrailerStart(ChannelGroupOuterClass.Channel channel, int duration) {
    }

    @Override
    public void onShowExclusiveList(List<ChannelGroupOuterClass.Channel> list) {
        // The state text lists the channels' names, for example "A、B" for channels A and B.
        loadingView.setVisibility(View.GONE);
        stateView.setText(getString(R.string.live_exclusive_list, channelNames(list)));
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowTrialList(List<ChannelGroupOuterClass.Channel> list, int seconds) {
        // Unlike the exclusive list, the loading view is left as it is, and the text also carries
        // the number of seconds.
        stateView.setText(getString(R.string.live_trial_list, channelNames(list), seconds));
        stateView.setVisibility(View.VISIBLE);
    }

    public static String channelNames(List<ChannelGroupOuterClass.Channel> list) {
        StringBuilder names = new StringBuilder();
        for (ChannelGroupOuterClass.Channel channel : list) {
            // The separator goes before each name but the first; an empty list gives "".
            names.append(names.length() == 0 ? "" : "、").append(channel.getName());
        }
        return names.toString();
    }

    @Override
    public void onScroll2(int position) {
    }

    /**
     * The player's one-time notice, 10 s into the first kids channel: child mode is offered.
     */
    @Override
    public void onChannelExpired(ChannelGroupOuterClass.Channel channel) {
        ChildModeDialog.getInstance().showDialog(getSupportFragmentManager(), "ChildDialogFragment");
    }

    @Override
    public void onCastChannel(ChannelGroupOuterClass.Channel channel) {
        // The channel list, opened on the locked channel, shows its lock as it does when the list reaches it.
        showChannelMenu();
    }

    /**
     * The kids channel's daily time is up: playback stops and the child lock asks its question.
     */
    @Override
    public void onPaused() {
        // Playback stops and loading hides even when a lock is already shown; the early return
        // only keeps a second lock from being added.
        livePlayer.stopPlayers();
        loadingView.setVisibility(View.GONE);
        if (childLockRoot != null) {
            return;
        }
        // Inflating with the overlay as parent but not attached gives the overlay's layout
        // parameters; the view is added explicitly on the next line.
        childLockRoot = LayoutInflater.from(this).inflate(R.layout.view_child_lock, overlay, false);
        overlay.addView(childLockRoot);
        new ChildLockView(this, childLockRoot, new ChildCallback() {
            @Override
            public void onUnlocked() {
                // The right answer gives the child a new period of watching.
                hideChildLock();
                // Both counters of the kids timer go back to zero before the channel is refreshed
                // and plays again.
                livePlayer.childPlayedTime = 0L;
                livePlayer.lastTickTime = 0L;
                livePlayer.refreshChannel();
            }
        }, "answer");
        // Focus goes to the first answer button so the remote can choose at once.
        childLockRoot.findViewById(R.id.btn_1).requestFocus();
    }

    /**
     * Also called on every channel change, so switching away removes the lock.
     */
    public final void hideChildLock() {
        if (childLockRoot != null) {
            overlay.removeView(childLockRoot);
            childLockRoot = null;
        }
    }

    // SourceListener

    @Override
    public void onSourceLimitedNotify() {
        // The state text takes the place of the loading view until the next reset, play or channel
        // change.
        showState(R.string.live_source_limited);
    }

    @Override
    public void onSourceExpiredNotify() {
        showState(R.string.live_source_expired);
    }

    @Override
    public void onSourceFailedNotify() {
        // A failed source gets a toast and a refreshed info bar, with no state text.
        ToastUtils.showCenterToast(this, getString(R.string.live_source_failed));
        refreshPlayerUi();
    }

    // PlayStateListener: loading shows until the picture comes

    @Override
    public void onSwitch() {
        // The loading view shows from a switch until onPlay, onFinish2 or onStop2 hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        // A reset also clears any earlier state text.
        stateView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay() {
        // Once the picture comes, both the loading view and the state text go.
        loadingView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
    }

    @Override
    public void onFinish2() {
        // onFinish2 and onStop2 hide loading but leave any state text in place.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onStop2() {
        loadingView.setVisibility(View.GONE);
    }

    // RecallListener

    @Override
    public void onReturnToLive() {
        // Back on live, the info bar shows the channel that plays now.
        refreshPlayerUi();
    }

    // FavoriteView and MenuCallback: the menus drive the player through these

    @Override
    public void playChannel(ChannelGroupOuterClass.Channel channel) {
        livePlayer.playChannel(channel);
    }

    @Override
    public void showChannel(ChannelGroupOuterClass.Channel channel) {
        // Unlike playChannel, this goes through the player's list switching.
        livePlayer.switchChannelFromList(channel);
    }

    @Override
    public void playFromTime(ChannelGroupOuterClass.Channel channel, long time) {
        livePlayer.playFromTime(channel, time);
    }

    @Override
    public void playBack(ChannelGroupOuterClass.Channel channel, long time) {
        // Playback of the past uses the same player call as playFromTime.
        livePlayer.playFromTime(channel, time);
    }

    @Override
    public void playAlbum(ChannelGroupOuterClass.Channel channel, AlbumEntity album) {
        livePlayer.showOffline(channel, album);
    }

    @Override
    public void playBanner(ChannelGroupOuterClass.Channel channel, BannerEntity banner) {
        livePlayer.showBanner(channel, banner);
    }

    @Override
    public void setChannels(List<ChannelGroupOuterClass.Channel> channels) {
        // The three list setters below all pass their list to the same setChannelList, and the
        // three group setters to setCurrentGroup.
        livePlayer.setChannelList(channels);
    }

    @Override
    public void setGroup(ChannelGroupOuterClass.ChannelGroup group) {
        livePlayer.setCurrentGroup(group);
    }

    @Override
    public void setPlayingChannels(List<ChannelGroupOuterClass.Channel> channels) {
        livePlayer.setChannelList(channels);
    }

    @Override
    public void setPlayingGroup(ChannelGroupOuterClass.ChannelGroup group) {
        livePlayer.setCurrentGroup(group);
    }

    @Override
    public void setPlayingChannel(ChannelGroupOuterClass.Channel channel) {
        livePlayer.setCurrentChannel(channel);
    }

    @Override
    public void setFavorites(List<ChannelGroupOuterClass.Channel> channels) {
        livePlayer.setChannelList(channels);
    }

    @Override
    public void setFavoriteGroup(ChannelGroupOuterClass.ChannelGroup group) {
        livePlayer.setCurrentGroup(group);
    }

    @Override
    public void toggleFavorite(ChannelGroupOuterClass.Channel channel) {
        FavoriteChannels favorites = FavoriteChannels.getInstance();
        // Removes the channel when it is already a favorite and adds it otherwise.
        if (favorites.contains(channel)) {
            favorites.remove(channel);
        } else {
            favorites.add(channel);
        }
    }

    @Override
    public long getSavedTime() {
        // The same field as getTimeShiftPosition.
        return livePlayer.timeShiftPosition;
    }

    @Override
    public long getTimeShiftPosition() {
        return livePlayer.timeShiftPosition;
    }

    @Override
    public boolean isPanelShowing() {
        return livePlayer.isPanelShowing();
    }

    @Override
    public void setVideoRatio(int ratio) {
        livePlayer.setVideoRatio(ratio);
    }

    @Override
    public boolean isPlayingBuiltInChannel() {
        // Any channel that ChannelUtils does not count as custom is treated as built-in.
        return !ChannelUtils.isCustomChannel(LivePlayer.getCurrentChannel());
    }

    /**
     * Stops the stream and says the channel can't be played, as for an expired source.
     */
    @Override
    public void playErrorPage() {
        // Playback stops first, so the text replaces the picture.
        livePlayer.stopPlayers();
        showState(R.string.live_source_expired);
    }

    @Override
    public ChannelGroupOuterClass.Channel getChannel() {
        return LivePlayer.getCurrentChannel();
    }

    @Override
    public boolean isPlaying() {
        return livePlayer.isPlaying();
    }

    @Override
    public void pause() {
        livePlayer.pausePlayback();
    }

    @Override
    public void resume() {
        livePlayer.resumePlayback();
    }

    @Override
    public void seekTo(long time) {
        // A seek plays the time shift from the given time.
        livePlayer.playTimeShift(time);
    }

    @Override
    public void backToLive() {
        // Both backToLive and resumeLive return to live by refreshing the channel.
        livePlayer.refreshChannel();
    }

    @Override
    public void resumeLive() {
        livePlayer.refreshChannel();
    }
}
