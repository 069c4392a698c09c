package app.core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * Told when a channel is selected and when the watched channel starts, stops, pauses or resumes,
 * for watch-time statistics.
 */
public interface ChannelListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onChannelSelected(ChannelGroupOuterClass.Channel channel);
}
