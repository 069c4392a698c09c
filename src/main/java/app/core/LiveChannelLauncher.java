/*
 * Finds the channel group holding a channel id, opens LiveVideoActivity with that id in the extras
 * and then makes that group current; an id found in no group does nothing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * 直播频道启动器
 * 
 */
public class LiveChannelLauncher {

  public static void launchChannel(Context context, String channelId) {
    try {
      ChannelGroupOuterClass.ChannelGroup destGroup = null;
      for (ChannelGroupOuterClass.ChannelGroup group : ChannelGroupManager.getInstance().getAllGroups()) {
        // break leaves only the inner loop, so when several groups hold the id, the last one
        // scanned wins.
        for (ChannelGroupOuterClass.Channel channel : group.getChannelsList()) {
          if (TextUtils.equals(channel.getId(), channelId)) {
            destGroup = group;
            break;
          }
        }
      }
      if (destGroup == null) {
        return;
      }
      Bundle extras = buildArgs(channelId);
      Intent intent = new Intent(context, LiveVideoActivity.class);
      intent.putExtras(extras);
      context.startActivity(intent);
      ChannelGroupManager.getInstance().setCurrentGroup(destGroup);
    } catch (Throwable t) {
      // Any failure, including one from startActivity, is logged and not rethrown.
      Log.w("LiveChannelLauncher", "launchChannel failed for " + channelId, t);
    }
  }

  public static Bundle buildArgs(String channelId) {
    Bundle bundle = new Bundle();
    // An empty or null id yields an empty bundle, never null.
    if (!TextUtils.isEmpty(channelId)) {
      bundle.putString("ad_channel_id", channelId);
    }
    return bundle;
  }
}
