/*
 * Listener for channel loading: a start signal, channels delivered per page, and an updated
 * channel list.
 */
package app.core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public interface ChannelListCallback {

    void onStart();

    void onChannelsLoaded(int page, List<ChannelGroupOuterClass.Channel> channels);

    void onChannelsUpdated(List<ChannelGroupOuterClass.Channel> channels);

}
