/*
 * Callback contract for a channel picker: a channel clicked, a channel group clicked, and raw key
 * events with their source view.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;

public interface ChannelSelectListener {
    void onChannelClick(Channel channel);

    void onGroupClick(ChannelGroup channelGroup);

    boolean onKey(View v, int keyCode, KeyEvent event);
}
