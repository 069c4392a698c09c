/*
 * Turns an intent carrying a channel id into playback, either by launching the app or by telling
 * the running player to switch.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.newlive.home.LiveVideoActivity;

/**
 * The "play channel id" command: starts the app on the channel when no player exists, else
 * brings the player up and tells it to switch.
 */
public class PlayChannelIdTask extends Command {
    public final Intent intent;

    public PlayChannelIdTask(Context context, Intent intent) {
        super(context, null);
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelId = intent.getStringExtra("channel_id");
        LogUploader.logLine("PlayChannelIdTask", "PlayChannelIdTask:" + channelId + " isalive:" + LiveVideoActivity.isAlive());
        // An absent or empty channel_id ends the command right after the log line, so nothing is
        // launched or broadcast.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (!LiveVideoActivity.isAlive()) {
            Intent launchIntent = LauncherIntents.getLaunchIntent(context);
            // All of the incoming extras are copied, so the launched activity receives channel_id
            // and any other extras exactly as sent.
            launchIntent.putExtras(intent);
            context.startActivity(launchIntent);
            UmengEventTracker.reportEventWithValue(context, "third_launch", intent.getStringExtra("from"));
            return;
        }
        // The player activity is brought forward only when AppFlag reports the app inactive; the
        // switch broadcast below is sent in either case.
        if (!AppFlag.isActive()) {
            Intent show = new Intent(context, LiveVideoActivity.class);
            show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(show);
        }
        Intent broadcast = new Intent("ACTION_PLAYER");
        broadcast.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_ID");
        broadcast.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channelId);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcast);
    }
}
