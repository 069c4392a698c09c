package app.core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The channel menu as its columns' presenters drive it: onEvent and handleKey route selections and
 * key moves between the columns; the other members ask and set what the menu shows. The is* and
 * can* queries let callers check the playback state before they call the matching action.
 */
public interface PlaybackController {
    void onEvent(Object obj, int eventCode, int extra);

    boolean handleKey(int keyCode, int position);

    void onSeek(int direction, int offset);

    ChannelGroupOuterClass.Channel getCurrentChannel();

    void next();

    void previous();

    boolean isPlaying();

    boolean isPaused();

    boolean isMuted();

    void stop();

    boolean isLive();

    // The channel list's and group list's side: what the right-hand window shows for them.
    boolean isFocusOnChannels();

    boolean isGroupListHidden();

    boolean isRestricted();

    boolean isShowing();

    void showEmptyView();

    void showGroupList();

    void showChannelList();

    void showFindList();

    boolean isChannelListShown();

    boolean isFindListShown();

    boolean isEmptyViewShown();

    boolean needsLogin();

    void showLogin();

    boolean openEventChannel();

    void onRegionsAvailable();

    void onRegionsEmpty();

    // The programme guide's and sport schedule's side.
    boolean canReplay();

    boolean isRecording();

    boolean isPlayingContent();

    boolean isSwitchable();

    boolean isRecommendMode();

    boolean isRebroadcastable();

    boolean isSportEnabled();

    boolean isLoggedIn();

    boolean isVipOnly();

    boolean isTrial();

    boolean isPlayable();
}
