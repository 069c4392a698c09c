/*
 * Handles an external request to play the channel named by the "channel_name" extra. If the live
 * player activity isn't running, the app is launched with the incoming extras copied over. If it
 * is running and the home screen is on top, the player is started from that home activity with the
 * matched channel's id. Otherwise the player is started if the app isn't active, and a local
 * ACTION_PLAYER broadcast tells it to switch to the channel by name.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.newlive.NewHomeActivity;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public class LaunchChannelCommand extends Command {


    public final Context context;

    public Intent intent;

    public LaunchChannelCommand(Context context, Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelName = intent.getStringExtra("channel_name");
        Logger2.debug("PlayIdCommand", "Play channel name = " + channelName);
        LogUploader.logLine("PlayIdCommand", "PlayChannelNameCommand:" + channelName + "isalive:" + LiveVideoActivity.isAlive());
        // An empty or missing channel name ends the command without launching anything.
        if (TextUtils.isEmpty(channelName)) {
            Logger2.debug("PlayIdCommand", "Play channel channelName = " + channelName);
            return;
        } else {
            Logger2.debug("PlayIdCommand", "isLive = " + (LiveVideoActivity.isAlive()));
            if (!LiveVideoActivity.isAlive()) {
                //不存在，需要打开
                Logger2.debug("PlayIdCommand", "Play channel name = " + channelName);
                // All extras of the incoming intent, including channel_name, are carried on the
                // launch intent. The "from" extra is reported as the value of the third_launch
                // event.
                Intent launchIntent = LauncherIntents.getLaunchIntent(context);
                launchIntent.putExtras(intent);
                Logger2.debug("PlayIdCommand", "Play channel name = " + launchIntent);
                context.startActivity(launchIntent);
                String from = intent.getStringExtra("from");
                UmengEventTracker.reportEventWithValue(context, "third_launch", from);
            } else {
                //已经打开，发送广播即可
                String top = NetworkUtils2.getTopActivityName(context);
                if (TextUtils.equals(top, NewHomeActivity.class.getName())) {
                    // The channel is matched by name prefix. Without a match, or without the home
                    // activity instance in the stack, control falls through to the broadcast path
                    // below.
                    ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelByNamePrefix(channelName);
                    try {
                        List<Activity> activities = ActivityStack.getInstance().getActivities();
                        if (channel != null && activities != null && !activities.isEmpty()) {
                            Activity newHomeActivity = null;
                            for (Activity activity : activities) {
                                // The stack is searched for the instance whose class name equals
                                // the top activity name, so that the player is started from that
                                // activity's context.
                                if (TextUtils.equals(activity.getClass().getName(), top)) {
                                    newHomeActivity = activity;
                                    break;
                                }
                            }
                            if (newHomeActivity != null) {
                                Bundle bundle = buildBundle(context, channel.getId());
                                Intent intent = new Intent(newHomeActivity, LiveVideoActivity.class);
                                if (bundle != null) {
                                    intent.putExtras(bundle);
                                }
                                newHomeActivity.startActivity(intent);
                                return;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity.
                if (!AppFlag.isActive()) {
                    Intent intent = new Intent();
                    intent.setClass(context, LiveVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // This still reads the incoming intent field, because the local intent below isn't
                // declared yet. Its key is "data_source", not "from".
                String from = intent.getStringExtra("data_source");
                Intent intent = new Intent("ACTION_PLAYER");
                intent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_NAME");
                intent.putExtra("CHANGE_CHANNEL_NAME", channelName);
                intent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", from);
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Starts from the extras of the launching push activity when context is one, then adds
     * ad_channel_id. For a plain context and channelId "42", the result is a new bundle holding
     * only ad_channel_id="42". With no extras and an empty id, it returns null.
     */
    public final Bundle buildBundle(Context context, String channelId) {
        Bundle bundle = null;

        try {
            if (context instanceof BasePushActivity) {
                Intent intent = ((BasePushActivity) context).getIntent();
                if (intent != null) {
                    bundle = intent.getExtras();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(channelId)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("ad_channel_id", channelId);
        }
        return bundle;
    }
}
