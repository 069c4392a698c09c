package app.core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The player screen as the time-shift bar drives it: pause and resume, seek in the window, back
 * to live.
 */
public interface MenuCallback extends FavoriteView {
    ChannelGroupOuterClass.Channel getChannel();

    boolean isPlaying();

    void pause();

    void resume();

    void seekTo(long time);

    void backToLive();

    void resumeLive();
}
