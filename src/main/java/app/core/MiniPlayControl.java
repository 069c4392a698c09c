/*
 * Runs the live control's player for the mini player and reports its progress to MiniHost's static
 * callback. The plugin loads a source through setVideoPath, and the PlayerEngine callbacks then
 * update status. Loading sets STATUS_LOADING, and the first rendered frame sets STATUS_PLAYING and
 * calls onShow. An error sets STATUS_ERROR and passes its codes to onResult. Completion sets
 * STATUS_IDLE and reports onStateChanged(true, 0).
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.ralredor.tvcore.player.MiniHost;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The mini player control (albums, banners, mini theater) that the mini plugin drives through
 * MiniHost. It plays on a PlayerEngine like the live control but reports to MiniHost's callback.
 */
public class MiniPlayControl extends LivePlayControl implements PlayerEngine.OnProgressListener,
        PlayerEngine.OnStateListener, PlayerEngine.OnSourceListener {

    public MiniPlayControl(Context context) {
        super(context);
    }

    public void setPlayerEngine(PlayerEngine engine) {
        // setVideoPath calls the engine field directly, so an engine has to be in place before it.
        bindPlayerEngine(engine);
    }

    public int getDisplayConfig() {
        return getSurfaceView();
    }

    public int getPlayerConfig() {
        return getDisplayMode();
    }

    public void setDisplayMode(int mode) {
        setVideoRatio(mode);
    }

    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setVideoPath(String path, Map<String, String> headers, int playerType) {
        // Status becomes LOADING at once; only onInfo, onError or onCompletion move it on.
        status = STATUS_LOADING;
        engine.setPlayerType(playerType);
        engine.setDataSource(path, headers);
        engine.start();
    }

    public void stop() {
        reset();
    }

    /**
     * The plugin stopped the playback (MiniHost.stopPlayback, through the host's callback): the
     * player stops too.
     */
    public void handleStop() {
        stop();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            status = STATUS_PLAYING;
            // The callback is static and may be unset, so each report checks it for null first.
            if (MiniHost.sMiniHostCallback != null) {
                MiniHost.sMiniHostCallback.onShow();
            }
        }
        // True is returned for every info event, not just the rendering start.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        status = STATUS_ERROR;
        if (MiniHost.sMiniHostCallback != null) {
            // The error code goes as the result code and the extra code as text: what 1 with extra
            // -1004 gives onResult(1, "-1004").
            MiniHost.sMiniHostCallback.onResult(what, String.valueOf(extra));
        }
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        status = STATUS_IDLE;
        if (MiniHost.sMiniHostCallback != null) {
            MiniHost.sMiniHostCallback.onStateChanged(true, 0);
        }
    }
}
