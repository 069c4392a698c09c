package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.ralredor.tvcore.player.LiveHost;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The live player control that the plugin drives through LiveHost: it plays the stream the
 * plugin resolved on the bound PlayerEngine and reports loading, the first frame, progress and
 * errors back through LiveHost's callback.
 */
public class LivePlayControl implements PlayerStatus, PlayControlListener {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_ERROR = 4;
    /**
     * Display modes are the entries of the setting_display array.
     */
    public static final int DISPLAY_MODE_COUNT = 4;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerEngine engine;
    public int status = STATUS_IDLE;
    public int displayMode;
    public WeakReference<Activity> activityRef;
    public long audioStartTime;
    public boolean videoRendered;

    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_PLAYING && engine != null) {
                callback().onPlayProgress(engine.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public LivePlayControl(Context context) {
        this.context = context.getApplicationContext();
        displayMode = AppConfig2.getInstance().getDisplayMode();
    }

    /**
     * The callback the control reports to.
     */
    public LivePlaybackCallback callback() {
        return LiveHost.sLiveHostCallback;
    }

    public void bindPlayerEngine(PlayerEngine engine) {
        this.engine = engine;
        engine.setDisplayMode(displayMode);
    }

    /**
     * The kind of video view the engine renders into: 0, a SurfaceView.
     */
    public int getSurfaceView() {
        return 0;
    }

    public View getView() {
        return engine.getVideoView();
    }

    @Override
    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoPath(path, headers, engine.getPlayerType());
    }

    @Override
    public void setVideoPath(String path, Map<String, String> headers, int playerType) {
        status = STATUS_LOADING;
        videoRendered = false;
        audioStartTime = 0;
        engine.setPlayerType(playerType);
        engine.setDataSource(path, headers);
        engine.start();
        callback().onLiveLoading();
    }

    @Override
    public void start() {
        engine.start();
    }

    @Override
    public void pause() {
        engine.pause();
        if (status == STATUS_PLAYING) {
            status = STATUS_PAUSED;
        }
    }

    public void resume() {
        engine.start();
        if (status == STATUS_PAUSED) {
            status = STATUS_PLAYING;
            handler.post(progressTask);
        }
    }

    public void reset() {
        handler.removeCallbacks(progressTask);
        engine.stop();
        status = STATUS_IDLE;
    }

    @Override
    public void release() {
        reset();
    }

    public void onPlayStarted() {
        status = STATUS_PLAYING;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public int getStatus() {
        return status;
    }

    /**
     * The engine's own state: playing while it plays, else the control's status.
     */
    public int getStatus2() {
        return engine != null && engine.isPlaying() ? STATUS_PLAYING : status;
    }

    public boolean isPlaying() {
        return engine != null && engine.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        engine.seekTo(msec);
    }

    /**
     * The plugin's codec choice: 1 plays with hardware decoding, 0 with software.
     */
    @Override
    public void setMediaCodec(int codec) {
        engine.setPlayerType(codec == 1 ? 1 : 2);
    }

    @Override
    public void useSoftPlayer() {
        engine.setPlayerType(2);
    }

    @Override
    public void useHardPlayer() {
        engine.setPlayerType(1);
    }

    @Override
    public void toggleAspectRatio(int ratio) {
        setVideoRatio(ratio);
    }

    public void setVideoRatio(int ratio) {
        displayMode = ratio;
        engine.setDisplayMode(ratio);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void unbindActivity(Activity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    public void bindActivityWithMode(Activity activity, int mode) {
        bindActivity(activity);
        setActivityMode(activity, mode);
    }

    /**
     * Applies a display mode for the bound activity only.
     */
    public void setActivityMode(Activity activity, int mode) {
        if (activityRef != null && activityRef.get() == activity && isSupportedMode(mode)) {
            setVideoRatio(mode);
        }
    }

    public boolean isSupportedMode(int mode) {
        return mode >= 0 && mode < DISPLAY_MODE_COUNT;
    }

    public boolean isSupportedScale(int scale) {
        return isSupportedMode(scale);
    }

    public boolean isSupportedFlag(int flag) {
        return isSupportedMode(flag);
    }

    /**
     * True once sound has played for limit ms without a video frame, as for a radio stream.
     */
    public boolean isAudioOnly(int limit) {
        return !videoRendered && audioStartTime > 0 && SystemClock.uptimeMillis() - audioStartTime >= limit;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoRendered = true;
            callback().onPlayStarted();
        } else if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
            audioStartTime = SystemClock.uptimeMillis();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            callback().onLiveLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            callback().onLiveFinish();
        }
        return true;
    }

    /**
     * A stream that fails to play is logged and the channel's next line is played; after its last
     * line the source counts as failed and the player goes back to the channel before.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        status = STATUS_ERROR;
        handler.removeCallbacks(progressTask);
        LiveHost.playError("live", what, String.valueOf(extra));
        Map<String, List<String>> streams = PluginManager.getCurrentStreams();
        int next = PluginManager.getCurrentStreamIndex() + 1;
        if (streams != null && next < streams.get("name").size()) {
            PluginManager.changeStreamByIndex(next);
        } else {
            callback().onSourceFailed();
        }
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        status = STATUS_IDLE;
        handler.removeCallbacks(progressTask);
        callback().onLiveFinish();
    }
}
