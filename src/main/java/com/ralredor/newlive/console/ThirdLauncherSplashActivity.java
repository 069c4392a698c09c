/*
 * Activity that runs the same action dispatch as IntentService whenever it resumes and then
 * finishes at once. Offline mode skips all handling. onNewIntent replaces the stored intent, so
 * each relaunch acts on the newest request. Commands go to a ChannelSwitcher created in onCreate,
 * and the one-time group update broadcast shares its AppFlag guard with IntentService.
 */
package com.ralredor.newlive.console;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.push.BasePushActivity;

import app.core.AppConfig;
import app.core.AppFlag;
import app.core.ChangeChannelCommand;
import app.core.ChannelSwitcher;
import app.core.LaunchChannelCommand;
import app.core.ChannelGroupManager;
import app.core.Logger2;
import app.core.LogUploader;
import app.core.NextChannelCommand;
import app.core.PlayChannelIdTask;
import app.core.PlayerSettings;
import app.core.PreChannelTask;

public class ThirdLauncherSplashActivity extends BasePushActivity {
    /**
     * One switcher per activity instance, created in onCreate before the first onResume uses it.
     */
    public ChannelSwitcher channelDispatcher;
    /**
     * Uses the same AppFlag as IntentService.initOnce, so whichever entry point runs first sends
     * the broadcast and the other skips it.
     */
    public static void initOnce(Context context) {
        if (!AppFlag.isInitialized()) {
            AppFlag.setInitialized(true);
            ChannelGroupManager.sendUpdateBroadcast(context);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.channelDispatcher = new ChannelSwitcher();
        LogUploader.logLine("ThirdLauncherSplashActivity", "oncreate");
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first launch intent, and onResume
        // would replay the old action.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleLaunchIntent();
        // finish follows every resume, whether the intent was handled or skipped, so the activity
        // closes after each request.
        finish();
    }

    public final void handleLaunchIntent() {
        // In offline mode the intent is ignored entirely, including the third-party flag, the init
        // broadcast and the address rewrite.
        if(AppConfig.isOfflineMode()) {
            return;
        }
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        Logger2.info("ThirdLauncherSplashActivity", "intent:" + intent);
        if (intent == null) {
            Logger2.info("ThirdLauncherSplashActivity", "Intent is null");
            return;
        }
        String action = intent.getAction();
        LogUploader.logLine("ThirdLauncherSplashActivity", "action:" +  action);
        Logger2.debug("ThirdLauncherSplashActivity", "action:" + action);
        if (TextUtils.isEmpty(action)) {
            Logger2.info("ThirdLauncherSplashActivity", "Action is null");
            return;
        }

        String from = intent.getStringExtra("from");
        // Same rule as in IntentService: the flag changes only while the player activity is not
        // running, and a missing "from" counts as a third party.
        if (!LiveVideoActivity.isRunning()) {
            try {
                PlayerSettings.getInstance().setFromThirdParty(!getPackageName().equals(from));
            } catch (Exception ex) {
            }
        }
        if (!getPackageName().equals(from)) {
            initOnce(getApplicationContext());
        }

        // Redirect the old channel list address to the current one
        if ("http://old-cdn.example/3rd.json".equals(intent.getStringExtra("data_source"))) {
            // Only this exact old address is replaced; other values reach the commands unchanged.
            intent.putExtra("data_source", "http://cdn.example/tvlive/apk/json/3rd.json");
        }

        if (action.equals("com.ralredor.newlive.player.ChangeChannel")) {
            Logger2.info("ThirdLauncherSplashActivity", "chang channel num");
            channelDispatcher.submit(new ChangeChannelCommand(getApplicationContext(), intent));
        } else if (action.equals("com.ralredor.newlive.player.PreChannel")) {
            Logger2.info("ThirdLauncherSplashActivity", "pre Channel");
            // Previous and next commands get a null intent; the three other commands receive the
            // full intent with its extras.
            channelDispatcher.submit(new PreChannelTask(getApplicationContext(), null));
        } else if (action.equals("com.ralredor.newlive.player.NextChannel")) {
            Logger2.info("ThirdLauncherSplashActivity", "next Channel");
            channelDispatcher.submit(new NextChannelCommand(getApplicationContext(), null));
        } else if (action.equals("com.ralredor.newlive.player.PlayChannelId")) {
            Logger2.info("ThirdLauncherSplashActivity", "channel id");
            channelDispatcher.submit(new PlayChannelIdTask(getApplicationContext(), intent));
        } else if (action.equals("com.ralredor.newlive.player.PlayChannelName")) {
            Logger2.info("ThirdLauncherSplashActivity", "channel name");
            channelDispatcher.submit(new LaunchChannelCommand(getApplicationContext(), intent));
        } else {
            // Unknown actions are only logged, and the activity still finishes from onResume.
            Logger2.info("ThirdLauncherSplashActivity", "Action is invalid");
        }
    }
}
