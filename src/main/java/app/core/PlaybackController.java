package app.core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * Player contract. The is* and can* queries let callers check the playback state before they call
 * the matching action.
 */
public interface PlaybackController {
    void onEvent(Object obj, int eventCode, int extra);

    boolean handleKey(int keyCode, int position);

    void reset();

    void pause();

    void onSeek(int direction, int offset);

    boolean isFullscreen();

    ChannelGroupOuterClass.Channel getCurrentChannel();

    void refresh();

    void next();

    void previous();

    boolean isBuffering();

    boolean isReady();

    boolean isPlaying();

    boolean isPaused();

    boolean isMuted();

    void stop();

    boolean isLive();

    boolean canPause();

    boolean canPlay();

    boolean canSeek();

    boolean isSeeking();
}
