/*
 * Drives a short-video episode player. The constructor builds a MiniPlayControl and a
 * PlayerEngine, puts the engine's video view into the given container, wires the engine's
 * listeners to the control, and registers both with MiniHost. playEpisode records the list and
 * index, builds a map of the episode's fields, passes it to tracking and to MiniPluginInvoker,
 * then notifies the listener. Host events arrive through PanelActions: onStateChanged advances to
 * the next episode or reports completion, close or failure, and onResult reports failure.
 * currentIndex is -1 while nothing is loaded.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.newlive.minitheater.entity.EpisodeInfo;
import com.ralredor.newlive.minitheater.entity.EpisodesInfo;
import com.ralredor.tvcore.player.MiniHost;

import java.util.HashMap;
import java.util.Map;

public class MiniTheaterController implements PanelActions {
    public final Context appContext;
    /**
     * Set only by a playEpisode call whose lookups all succeeded, so a value of 0 or more implies
     * episodes is non-null.
     */
    public int currentIndex = -1;
    public EpisodesInfo episodes;
    public MiniTheaterListener listener;
    public final PlayerEngine playerHost;
    public final MiniPlayControl player;

    public interface MiniTheaterListener {
        void onClose();

        void onComplete();

        void onEpisodePlay(EpisodeInfo episodeInfo, int i);

        void onEpisodesPlay(EpisodesInfo episodesInfo, int i);

        void onFailed();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onHide() {
    }

    public MiniTheaterController(Context context, ViewGroup viewGroup) {
        // The stored context is the application context, while the engine below is built with the
        // context that was passed in.
        this.appContext = context.getApplicationContext();
        this.player = new MiniPlayControl(this.appContext);
        // The engine takes display and player config from the control, so the control has to exist
        // first.
        this.playerHost = new PlayerEngine(context, this.player.getDisplayConfig(), this.player.getPlayerConfig(), PluginManager.getNeedRefreshRender());
        this.player.setPlayerEngine(this.playerHost);
        attachView(viewGroup);
        bindPlayerCallbacks();
        // clear later stops playback only while MiniHost still holds this control.
        MiniHost.setPlayControl(this.player);
        MiniHost.setMiniHostCallback(this);
    }

    public void setListener(MiniTheaterListener miniTheaterListener) {
        this.listener = miniTheaterListener;
    }

    public View getPlayerView() {
        return this.player.getView();
    }

    public void playCurrent() {
        // Nothing is checked here, unlike in replay; with no list loaded, playEpisode throws
        // inside its try block and only logs the error.
        playEpisode(this.episodes, this.currentIndex);
    }

    public void replay() {
        EpisodesInfo episodesInfo = this.episodes;
        if (episodesInfo == null || this.currentIndex < 0) {
            return;
        }
        playEpisode(episodesInfo, this.currentIndex);
    }

    public boolean playNext() {
        // Example: with 5 episodes, index 4 gives 5 >= 5 and returns false, while index 2 plays
        // episode 3.
        if (this.currentIndex < 0 || this.currentIndex + 1 >= this.episodes.getVideoList().size()) {
            return false;
        }
        playEpisode(this.episodes, this.currentIndex + 1);
        return true;
    }

    public boolean playPrevious() {
        // Both checks together mean currentIndex >= 1, because index 0 has no previous episode.
        if (this.currentIndex < 0 || this.currentIndex - 1 < 0) {
            return false;
        }
        playEpisode(this.episodes, this.currentIndex - 1);
        return true;
    }

    public void resumePlayback() {
        this.player.start();
    }

    public void stopPlayback() {
        this.player.stop();
    }

    public final void clear() {
        this.episodes = null;
        this.currentIndex = -1;
        // Only stop the shared player if it is still ours
        if (MiniHost.getPlayControl() == this.player) {
            MiniPluginInvoker.stopPlayback();
        }
    }

    public void release() {
        // Release does no more than clear; the engine and control are not torn down here.
        clear();
    }

    public void playEpisodeAt(int i) {
        playEpisode(this.episodes, i);
    }

    public void playEpisode(EpisodesInfo episodesInfo, int i) {
        // Any exception, such as a null list or an index outside the list, is caught and logged,
        // and episodes and currentIndex keep their old values.
        try {
            Map<String, Object> hashMap = new HashMap<>();
            // Reports the mode currently held by PlayMode, which onStateChanged sets to auto-next
            // before it advances.
            hashMap.put("changMode", PlayMode.getMode());
            hashMap.put("changType", PlayMode.getModeName());
            hashMap.put("eid", episodesInfo.getColumnId());
            hashMap.put("eName", episodesInfo.getColumnName());
            hashMap.put("pid", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getPid());
            hashMap.put("id", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getId());
            hashMap.put("categoryId", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getCategory_id());
            hashMap.put("duration", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getDuration());
            hashMap.put("uName", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getUploader());
            hashMap.put("title", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getTitle());
            hashMap.put("type", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getType());
            hashMap.put("play_type", "svideo");
            // Every play starts from the beginning, with seek 0.
            hashMap.put("seek", 0);
            hashMap.put("url", ((EpisodeInfo) episodesInfo.getVideoList().get(i)).getSource());
            // State changes only after every lookup above has succeeded.
            this.episodes = episodesInfo;
            this.currentIndex = i;
            SvideoTracker.trackPlayStart(hashMap);
            MiniPluginInvoker.playMiniVideo(hashMap);
            if (this.listener != null) {
                this.listener.onEpisodesPlay(episodesInfo, i);
            }
        } catch (Throwable th) {
            Logger2.error("SmallPlayController", "", th);
        }
    }

    @Override
    public void onShow() {
        MiniTheaterListener miniTheaterListener = this.listener;
        if (miniTheaterListener != null) {
            // Precondition: an episode is loaded. With currentIndex at -1 or a null list, this
            // lookup throws, and nothing here catches it.
            miniTheaterListener.onEpisodePlay((EpisodeInfo) this.episodes.getVideoList().get(this.currentIndex), this.currentIndex);
        }
    }

    @Override
    public void onResult(int i, String str) {
        MiniTheaterListener miniTheaterListener = this.listener;
        if (miniTheaterListener != null) {
            // Both arguments are ignored, so every result is reported as a failure.
            miniTheaterListener.onFailed();
        }
    }

    @Override
    public void onStateChanged(boolean z, int i) {
        // Set first so that the playEpisode run by playNext reports auto-next.
        PlayMode.setMode(PlayMode.modeAutoNext, PlayMode.modeAutoNextName);
        // The next episode is tried first, and the listener hears only when none is left. State 2
        // means failure; otherwise z true means completion and z false means close. For example,
        // the last episode ending with z true and state 0 calls onComplete.
        if (!playNext()) {
            MiniTheaterListener miniTheaterListener = this.listener;
            if (miniTheaterListener != null) {
                if (i == 2) {
                    miniTheaterListener.onFailed();
                } else if (z) {
                    PlayMode.setMode(PlayMode.modeAutoNextSeries, PlayMode.modeAutoNextSeriesName);
                    this.listener.onComplete();
                } else {
                    miniTheaterListener.onClose();
                }
            }
        } else if (i == 2) {
            // With state 2 and a next episode available, playback has already moved on, and a
            // toast tells the user.
            ToastUtils.showMiniToast(this.appContext, "播放出错切换下一集");
        }
    }

    @Override
    public void onCancel() {
        this.player.handleStop();
    }

    public final void attachView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The container is emptied so the full-size video view is its only child.
            viewGroup.removeAllViews();
            viewGroup.addView(this.playerHost.getVideoView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Applied even when no container was given.
        this.playerHost.getVideoView().setKeepScreenOn(true);
    }

    public final void bindPlayerCallbacks() {
        // The casts require MiniPlayControl to implement all four engine listener interfaces.
        this.playerHost.setOnProgressListener((PlayerEngine.OnProgressListener) this.player);
        this.playerHost.setOnErrorListener((PlayerEngine.OnErrorListener) this.player);
        this.playerHost.setOnStateListener((PlayerEngine.OnStateListener) this.player);
        this.playerHost.setOnSourceListener((PlayerEngine.OnSourceListener) this.player);
    }
}
