/*
 * When executed, logs the command and uploads a log line with the launch flag. If the app is
 * launched, it asks the player to switch to the next channel through a local broadcast.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class NextChannelCommand extends Command {

    public NextChannelCommand(Context context, Map<String, String> extras) {
        super(context, extras);
    }

    @Override
    public void execute() {
        Logger2.info("NextChannelCommand", "Next channel command is executed!");
        LogUploader.logLine("NextChannelCommand", "NextChannelCommand:" + AppFlag.isLaunched());
        // Otherwise the command is only logged and then dropped.
        if (AppFlag.isLaunched()) {
            Intent intent = new Intent("ACTION_PLAYER");
            intent.putExtra("ACTION_NAME", "ACTION_NEXT_CHANNEL");
            LocalBroadcastHelper.getInstance(mContext).sendBroadcast(intent);
        } else {
            Logger2.info("NextChannelCommand", "App is not launched");
        }
    }
}
