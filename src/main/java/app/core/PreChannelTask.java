package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * The "previous channel" command: tells a running player to step back; dropped when the app is
 * not launched.
 */
public class PreChannelTask extends Command {

    public PreChannelTask(Context context, Map<String, String> extras) {
        super(context, extras);
    }

    @Override
    public void execute() {
        LogUploader.logLine("PreChannelTask", "PreChannelTask:" + AppFlag.isLaunched());
        if (AppFlag.isLaunched()) {
            Intent intent = new Intent("ACTION_PLAYER");
            intent.putExtra("ACTION_NAME", "ACTION_PRE_CHANNEL");
            LocalBroadcastHelper.getInstance(mContext).sendBroadcast(intent);
        }
    }
}
