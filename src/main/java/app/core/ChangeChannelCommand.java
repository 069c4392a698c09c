/*
 * Handles an intent that carries a channel number, logging it first and then acting only if the
 * number is 1 to 4 digits. When LiveVideoActivity reports no live playback, it starts the
 * launcher's player with all of the incoming intent's extras and records a "third_launch" event.
 * Otherwise it brings LiveVideoActivity forward if the app is in the background and sends an
 * "ACTION_PLAYER" local broadcast asking the player to change channel.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.newlive.home.LiveVideoActivity;

public class ChangeChannelCommand extends Command
{
    public Intent intent;
    
    public ChangeChannelCommand(final Context context, final Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
    }
    
    @Override
    public void execute() {
        final String num = this.intent.getStringExtra("channel_num");
        Logger2.log("ChangeChannelCommand", "ChangeChannelCommand：" + num);
        Logger2.log("ChangeChannelCommand", (num == null ? 0 : num.length()) + ":" + (num != null && TextUtils.isDigitsOnly(num)));
        LogUploader.logLine("ChangeChannelCommand", "ChangeChannelCommand:" + num);
        // An empty, non-digit or over-long number is dropped without notice; for example "12345"
        // or "12a" does nothing beyond the log lines above.
        if (!TextUtils.isEmpty(num)) {
            if (TextUtils.isDigitsOnly(num)) {
                if (num.length() <= 4) {
                    Logger2.log("ChangeChannelCommand", "isLive = " + LiveVideoActivity.isLive());
                    if (!LiveVideoActivity.isLive()) {
                        Logger2.log("ChangeChannelCommand", "Play channel num = " + num);
                        final Intent launchVideoPlayerIntent = LauncherIntents.getLaunchIntent(this.context);
                        // Copies every extra of the incoming intent, including "channel_num" and
                        // "from", so the launched player sees the same request.
                        launchVideoPlayerIntent.putExtras(this.intent);
                        this.context.startActivity(launchVideoPlayerIntent);
                        final String from = this.intent.getStringExtra("from");
                        UmengEventTracker.reportEventWithValue(this.context, "third_launch", from);
                    }
                    else {
                        // A new task flag is required when starting an activity from a
                        // non-activity context; the broadcast below is sent whether or not this
                        // start happens.
                        if (!AppFlag.isForeground()) {
                            final Intent intent = new Intent();
                            intent.setClass(this.context, LiveVideoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(intent);
                        }
                        final Intent broadcastIntent = new Intent("ACTION_PLAYER");
                        broadcastIntent.putExtra("ACTION_NAME", "ACTION_CHANGE_CHANNEL");
                        broadcastIntent.putExtra("CHANGE_CHANNEL_NUM", num);
                        LocalBroadcastHelper.getInstance(this.context).sendBroadcast(broadcastIntent);
                    }
                }
            }
        }
    }
}
