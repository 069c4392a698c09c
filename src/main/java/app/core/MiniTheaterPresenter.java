/*
 * Drives an episode player shown inside an EpisodePanel host. playUrl does one of three things:
 * shows the panel for an empty url, replays through the existing controller, or passes the url to
 * an EpisodeLoader built around this presenter. playEpisodes takes an episode list and builds a
 * MiniTheaterController once. It then starts at the index saved in MiniTheaterHistory and relays
 * controller events back to the host. Lifecycle and playback calls do nothing until playEpisodes
 * has created the controller.
 */
package app.core;

import android.view.View;

import com.ralredor.newlive.minitheater.entity.EpisodeInfo;
import com.ralredor.newlive.minitheater.entity.EpisodesInfo;

public class MiniTheaterPresenter implements MiniPlayerControl {
    public EpisodePanel host;
    /**
     * When true and a controller exists, playUrl replays the current episode instead of loading
     * the url.
     */
    public boolean playRequested = false;
    public MiniTheaterController theaterView;

    public EpisodeLoader player;

    public MiniTheaterHistory historyStore;

    public MiniTheaterPresenter(EpisodePanel host) {
        this.host = host;
        this.player = new EpisodeListLoader(this);
    }

    /**
     * Returns false with a toast when there is no controller yet or the controller reports it
     * cannot step back.
     */
    @Override
    public boolean playPreviousEpisode() {
        if (theaterView == null || !theaterView.playPrevious()) {
            ToastUtils.showCenterToast(host.getContext(), "\u5df2\u662f\u7b2c1\u96c6");
            return false;
        }
        return true;
    }

    /**
     * Makes the player view visible again before replaying, since onComplete and onClose hide it.
     */
    @Override
    public void replayCurrent() {
        if (theaterView != null) {
            theaterView.getPlayerView().setVisibility(View.VISIBLE);
            theaterView.replay();
        }
    }

    /**
     * Steps the controller forward, with the same toast and false result as playPreviousEpisode
     * when it cannot.
     */
    @Override
    public boolean playNextEpisode() {
        if (theaterView == null || !theaterView.playNext()) {
            ToastUtils.showCenterToast(host.getContext(), "\u5df2\u662f\u6700\u540e\u4e00\u96c6");
            return false;
        }
        return true;
    }

    /**
     * onPause only stops playback while onStop releases the controller. The controller reference
     * is kept in both cases, so start can later resume it.
     */
    @Override
    public void onPause() {
        if (theaterView != null) {
            theaterView.stopPlayback();
        }
    }

    @Override
    public void onStop() {
        if (theaterView != null) {
            theaterView.release();
        }
    }

    @Override
    public void start() {
        if (theaterView != null) {
            theaterView.getPlayerView().setVisibility(View.VISIBLE);
            theaterView.resumePlayback();
        }
    }

    @Override
    public void playUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            host.showPanel();
        } else if (theaterView != null && playRequested) {
            theaterView.playCurrent();
        } else {
            playInternal(url);
        }
    }

    public final void playInternal(String url) {
        player.loadEpisodes(url);
    }

    /**
     * Shows an error toast and returns to the panel; the controller is left as it is.
     */
    @Override
    public void reset() {
        ToastUtils.showMiniToast(host.getContext(), "\u64ad\u653e\u51fa\u9519");
        host.showPanel();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void release() {
    }

    @Override
    public void playEpisodes(String url, final EpisodesInfo episodes) {
        // The history store is fetched on the first episode list and reused after that.
        if (historyStore == null) {
            historyStore = MiniTheaterHistory.getInstance(host.getContext());
        }
        // A missing or empty list removes the url from history and returns to the panel before any
        // controller is created.
        if (episodes == null || episodes.getVideoList() == null || episodes.getVideoList().isEmpty()) {
            historyStore.remove(url);
            ToastUtils.showMiniToast(host.getContext(), "\u8be5\u89c6\u9891\u5df2\u4e0b\u67b6");
            host.showPanel();
            return;
        }
        host.playEpisode(episodes);
        // The controller and its listener are built only once; onEpisodePlay reports the episodes
        // the controller is playing.
        if (theaterView == null) {
            theaterView = new MiniTheaterController(host.getContext(), host.getContainer());
            theaterView.setListener(new MiniTheaterController.MiniTheaterListener() {
                @Override
                public void onEpisodePlay(EpisodeInfo episodeInfo, int index) {
                    host.updateEpisode(theaterView.episodes, index);
                }

                @Override
                public void onComplete() {
                    // onComplete and onClose hide the player view; start, replayCurrent and
                    // onEpisodesPlay show it again.
                    theaterView.getPlayerView().setVisibility(View.GONE);
                    host.hidePanel();
                }

                @Override
                public void onClose() {
                    theaterView.getPlayerView().setVisibility(View.GONE);
                    host.closePage();
                }

                @Override
                public void onEpisodesPlay(EpisodesInfo episodesInfo, int index) {
                    theaterView.getPlayerView().setVisibility(View.VISIBLE);
                    host.playEpisodeAt(episodesInfo, index);
                    // Saves the list and index to history; getIndex below reads a saved index back
                    // by the list's column id.
                    if (historyStore != null) {
                        historyStore.record(episodesInfo, index);
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showMiniToast(host.getContext(), "\u64ad\u653e\u51fa\u9519");
                    host.showPanel();
                }
            });
        }
        // A saved index is used only when it lies inside the list. Saved 4 with 10 episodes starts
        // at index 4 and the toast shows 5, numbering episodes from 1. Saved 0 starts at the
        // beginning without a toast, and saved 12 or a negative value falls back to 0.
        int startIndex = 0;
        int lastIndex = historyStore.getIndex(episodes.getColumnId());
        if (lastIndex >= 0 && lastIndex < episodes.getVideoList().size()) {
            startIndex = lastIndex;
            if (startIndex != 0) {
                int episodeIndex = startIndex + 1;
                ToastUtils.showMiniToast(host.getContext(), "\u4e0a\u6b21\u770b\u5230\u7b2c" + episodeIndex + "\u96c6");
            }
        }
        final int startPlayIndex = startIndex;
        // Playback starts in a Runnable posted to the container, so it runs later on the view's
        // message queue, after host.playEpisode has returned. startIndex is copied to a final
        // local because the Runnable captures it.
        host.getContainer().post(new Runnable() {
            @Override
            public void run() {
                PlayMode.setMode(host.getPlayIndex(), host.getTitle2());
                theaterView.playEpisode(episodes, startPlayIndex);
            }
        });
    }

    /**
     * Ignored until a controller exists.
     */
    @Override
    public void playIndex(int index) {
        if (theaterView != null) {
            theaterView.playEpisodeAt(index);
        }
    }
}
