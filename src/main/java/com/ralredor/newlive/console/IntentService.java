/*
 * Started service that turns action intents into channel-switching commands. Each onStartCommand
 * logs the intent and drops one with no action. It records whether the request came from another
 * package, sends a one-time group update broadcast for outside callers and rewrites one old
 * data_source address. It then submits the command matching the action to the ChannelSwitcher
 * created in onCreate. RemoteControlService feeds it intents whose "from" extra names the calling
 * package, and ThirdLauncherSplashActivity repeats this dispatch.
 */
package com.ralredor.newlive.console;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.ui.BaseService;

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

public class IntentService extends BaseService {
    public static final String TAG = "IntentService";
    /**
     * Created in onCreate, so it exists before any onStartCommand; every command this service
     * receives goes through this one instance.
     */
    public ChannelSwitcher channelDispatcher;

    /**
     * Guarded by the shared AppFlag, so the update broadcast goes out only while the flag is still
     * unset, however many callers arrive.
     */
    public static void initOnce(Context context) {
        if (!AppFlag.isInitialized()) {
            AppFlag.setInitialized(true);
            ChannelGroupManager.sendUpdateBroadcast(context);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; a bind request throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUploader.logLine(TAG, "IntentService Oncreate");
        this.channelDispatcher = new ChannelSwitcher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUploader.logLine(TAG, "onStartCommand");
        Logger2.info(TAG, "intent:" + intent);
        if (intent == null) {
            Logger2.info(TAG, "Intent is null");
            // START_STICKY asks the system to recreate the service after it is killed, and such a
            // restart can deliver a null intent, so null is tolerated here.
            return START_STICKY;
        }
        String action = intent.getAction();

        Log.e(TAG,"action:"+ action);
        LogUploader.logLine("switchChannel", "Intentservice:action:" + action);
        if (TextUtils.isEmpty(action)) {
            Logger2.info(TAG, "Action is null");
            return START_STICKY;
        }

        String from = intent.getStringExtra("from");
        // The third-party flag is only updated while the player activity is not running, and any
        // exception from the settings is swallowed. A "from" of another package gives true; a
        // missing "from" also gives true, because equals(null) is false.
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
            intent.putExtra("data_source", "http://cdn.example/tvlive/apk/json/3rd.json");
        }

        if (action.equals("com.ralredor.newlive.player.ChangeChannel")) {
            Logger2.info(TAG, "chang channel num");
            LogUploader.logLine("switchChannel", "chang channel num");
            channelDispatcher.submit(new ChangeChannelCommand(getApplicationContext(), intent));
        } else if (action.equals("com.ralredor.newlive.player.PreChannel")) {
            Logger2.info(TAG, "pre Channel");
            LogUploader.logLine("switchChannel", "pre Channel");
            // PreChannel and NextChannel are built with a null intent. ChangeChannel,
            // PlayChannelId and PlayChannelName receive the full intent, including the rewritten
            // data_source.
            channelDispatcher.submit(new PreChannelTask(getApplicationContext(), null));
        } else if (action.equals("com.ralredor.newlive.player.NextChannel")) {
            Logger2.info(TAG, "next Channel");
            LogUploader.logLine("switchChannel", "next Channel");
            channelDispatcher.submit(new NextChannelCommand(getApplicationContext(), null));
        } else if (action.equals("com.ralredor.newlive.player.PlayChannelId")) {
            Logger2.info(TAG, "channel id");
            LogUploader.logLine("switchChannel", "channel id");
            channelDispatcher.submit(new PlayChannelIdTask(getApplicationContext(), intent));
        } else if (action.equals("com.ralredor.newlive.player.PlayChannelName")) {
            Logger2.info(TAG, "channel name");
            LogUploader.logLine("switchChannel", "channel name");
            channelDispatcher.submit(new LaunchChannelCommand(getApplicationContext(), intent));
        } else {
            // Unknown actions are only logged, and the service still returns START_STICKY.
            Logger2.info(TAG, "Action is invalid");
        }
        return START_STICKY;

    }
}
