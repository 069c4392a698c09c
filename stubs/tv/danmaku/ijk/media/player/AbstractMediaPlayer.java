// Stand-in for ijkplayer (not served by Maven, native): a player that "plays" without decoding. It keeps the
// uri, reports prepared (or an error for a missing local file, or for an http(s) source that doesn't answer
// 2xx, asked off the main thread) and first-frame rendering on the main looper, and tracks play state and position.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private Uri uri;
    private boolean prepared;
    private boolean playing;
    private boolean renderingReported;
    /** Position in ms at the last start, pause or seek. */
    private long position;
    private long startedAt;

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.uri = uri;
    }

    @Override
    public void prepareAsync() {
        if (uri == null) {
            throw new IllegalStateException("no data source");
        }
        final Uri source = uri;
        if ("http".equals(source.getScheme()) || "https".equals(source.getScheme())) {
            // A network source is opened as a player would, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    report(source, answers(source));
                }
            }, "ijk-prepare").start();
            return;
        }
        report(source, !"file".equals(source.getScheme()) || new File(source.getPath()).exists());
    }

    private static boolean answers(Uri source) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(source.toString()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        }
    }

    /** Prepared or an error, on the main looper, unless the source was changed or reset meanwhile. */
    private void report(final Uri source, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uri != source) {
                    return;
                }
                if (!ok) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(AbstractMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                prepared = true;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(AbstractMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(AbstractMediaPlayer.this);
                }
            }
        });
    }

    /** The first start reports MEDIA_INFO_VIDEO_RENDERING_START, as a real player does on its first frame. */
    @Override
    public void start() {
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
        if (!renderingReported) {
            renderingReported = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(AbstractMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    /** Drops the source and any report not yet delivered. */
    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        uri = null;
        prepared = false;
        playing = false;
        renderingReported = false;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** A live stream has no length. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    /** Nothing is drawn or heard, so these only satisfy the calls; no picture has a size. */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** A live stream never completes. */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
