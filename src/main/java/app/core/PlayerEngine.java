/*
 * Builds a black FrameLayout around a SurfaceView and registers itself as the surface's callback,
 * so whichever player exists gets the surface when it appears and loses it when it goes.
 * setDataSource releases any old player, builds a new one, routes its callbacks into the single
 * listener fields, then prepares it asynchronously. The prepared and startOnPrepared flags decide
 * whether start() plays at once or waits for the prepared callback. The surface's size is
 * recomputed on the view's message queue after construction, on each display-mode change and on
 * each video size change.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One video player with its view: player type 0 is the system player, any other the ijk player
 * (type 1 with hardware AVC decoding). A new data source replaces the player; playback starts
 * once it is prepared. The display mode fits the picture to the view, as the setting_display
 * entries: 0 fills the screen, 1 the video's own ratio, 2 4:3, 3 16:9.
 */
public class PlayerEngine implements SurfaceHolder.Callback {
    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    public interface OnProgressListener {
    }

    public interface OnStateListener {
    }

    public interface OnSourceListener {
    }

    /**
     * The application context, not the one passed in, is kept here and used for setDataSource; the
     * views below are built with the passed context.
     */
    public final Context context;
    public final FrameLayout videoView;
    public final SurfaceView surfaceView;
    public int displayMode;
    public int playerType;
    /**
     * Null before the first setDataSource and after any release; each setDataSource replaces it
     * with a fresh instance.
     */
    public IMediaPlayer player;
    public boolean prepared;
    /**
     * Set by start(), and cleared by pause() and releasePlayer(); read in the prepared callback to
     * decide whether to begin playing.
     */
    public boolean startOnPrepared;
    public OnPreparedListener onPreparedListener;
    public OnCompletionListener onCompletionListener;
    public OnErrorListener onErrorListener;
    public OnInfoListener onInfoListener;
    public OnProgressListener onProgressListener;
    public OnStateListener onStateListener;
    public OnSourceListener onSourceListener;

    public PlayerEngine(Context context, int surfaceType, int displayMode, boolean needRefreshRender) {
        // The player type follows PluginManager.getPlayerType(), that is, the current decoder
        // choice: 0 system, 1 ijk hardware, 2 ijk software.
        this(context, surfaceType, displayMode, PluginManager.getPlayerType());
    }

    public PlayerEngine(Context context, int surfaceType, int displayMode, int playerType) {
        this.context = context.getApplicationContext();
        this.displayMode = displayMode;
        this.playerType = playerType;
        videoView = new FrameLayout(context);
        // Opaque black, so the bands left around a surface narrowed by applyDisplayMode show as
        // black.
        videoView.setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Gravity.CENTER keeps the surface centred when applyDisplayMode shrinks its width or
        // height, giving even bars on both sides.
        videoView.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        applyDisplayMode();
    }

    public View getVideoView() {
        return videoView;
    }

    public View getView() {
        return videoView;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        // Releasing first also clears startOnPrepared, so a start() made before this call is
        // forgotten; callers must call start() after setDataSource for the new stream to play.
        releasePlayer();
        player = playerType == 0 ? new AndroidMediaPlayer() : createIjkPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Marked prepared before anything else, so start(), pause() and seekTo() called
                // from the listener below already reach the player.
                prepared = true;
                if (startOnPrepared) {
                    mp.start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Without a listener this returns false, which tells the player the error was not
                // handled.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                // The video size is only known from here on, so mode 1, which needs it, is laid
                // out again.
                applyDisplayMode();
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url), headers);
            // The surface may not exist yet; in that case surfaceCreated hands it to the player
            // once it does.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setSurface(surfaceView.getHolder().getSurface());
            }
            player.prepareAsync();
        } catch (Exception e) {
            Logger2.error("PlayerEngine", "setDataSource " + url, e);
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public final IMediaPlayer createIjkPlayer() {
        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        // AVC uses MediaCodec only for type 1, so type 2 decodes AVC in software; HEVC is set to
        // MediaCodec for both types.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", playerType == 1 ? 1 : 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        return ijkPlayer;
    }

    /**
     * Plays now when prepared, else as soon as it is.
     */
    public void start() {
        startOnPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        // Clearing the flag stops a prepare that is still pending from starting playback later.
        startOnPrepared = false;
        if (player != null && prepared) {
            player.pause();
        }
    }

    public void stop() {
        releasePlayer();
    }

    public void release() {
        releasePlayer();
    }

    public final void releasePlayer() {
        // The flags are reset even when there is no player, so the next player always starts out
        // unprepared and not auto-starting.
        prepared = false;
        startOnPrepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        // The player's long milliseconds are narrowed to int; with no player the result is 0.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    public void seekTo(int msec) {
        // Seeks made before the player is prepared are dropped, not queued.
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        applyDisplayMode();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Sizes the picture inside the view for the display mode, against the view's size.
     */
    public final void applyDisplayMode() {
        // Posted so it runs on the UI thread after pending layout; before the first layout the
        // width and height are 0 and the surface keeps MATCH_PARENT.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                int width = videoView.getWidth();
                int height = videoView.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                // Example for a 1920x1200 view: in mode 3 the ratio is about 1.778, 1920 is not
                // more than 1200×1.778≈2133, so the height becomes 1920/1.778=1080; in mode 2,
                // 1920 is more than 1200×1.333=1600, so the width becomes 1600. Mode 0 gives 0 and
                // fills the view.
                float ratio = displayMode == 1 ? videoRatio() : displayMode == 2 ? 4f / 3f : displayMode == 3 ? 16f / 9f : 0;
                if (width > 0 && height > 0 && ratio > 0) {
                    if (width > height * ratio) {
                        params.width = (int) (height * ratio);
                    } else {
                        params.height = (int) (width / ratio);
                    }
                }
                surfaceView.setLayoutParams(params);
            }
        });
    }

    private float videoRatio() {
        // 0 while there is no player or the video size is not known yet, which makes mode 1 fill
        // the view for now.
        if (player == null || player.getVideoWidth() <= 0 || player.getVideoHeight() <= 0) {
            return 0;
        }
        return (float) player.getVideoWidth() / player.getVideoHeight();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnStateListener(OnStateListener listener) {
        onStateListener = listener;
    }

    public void setOnSourceListener(OnSourceListener listener) {
        onSourceListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A recreated surface is handed to the current player; with no player, setDataSource
        // attaches it later.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the surface that is going away; surfaceCreated attaches the
        // next one.
        if (player != null) {
            player.setSurface(null);
        }
    }
}
