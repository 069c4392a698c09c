/*
 * Declares playback control for a small player: lifecycle hooks, playing a URL or an episode list,
 * stepping between episodes, replay, reset and release.
 */
package app.core;

import com.ralredor.newlive.minitheater.entity.EpisodesInfo;

public interface MiniPlayerControl {
    boolean playNextEpisode();

    boolean playPreviousEpisode();

    void onCreate();

    void onDestroy();

    void onPause();

    void onStart();

    void onStop();

    void playEpisodes(String url, EpisodesInfo episodesInfo);

    void playIndex(int i);

    void replayCurrent();

    void playUrl(String url);

    void release();

    void reset();

    void start();
}
