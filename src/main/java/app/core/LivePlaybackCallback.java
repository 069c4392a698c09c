package app.core;

import java.util.Map;

/**
 * What LiveHost and the play controls report to the live player: stream problems from the
 * plugin, loading and playing of the live and mini players, time-shift updates and failures.
 */
public interface LivePlaybackCallback {
    void onPlayProgress(int position);

    void onSourceFailed();

    void onSourceExpired();

    void onSourceLimited();

    void onPlay();

    void onLiveLoading();

    void onMiniLoading();

    void onLiveFinish();

    void onPlayNext();

    void onTimeShiftFailed();

    void onPlayStarted();

    void onTimeShiftUpdate(Map<String, String> map, long timestamp);

    void showAdImageInPlayer(Map<String, String> params);

    void stopPlayback();
}
