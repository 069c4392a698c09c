/*
 * Builds one PlayerEngine whose video view is added to the given frame at full size, and plays
 * files through it. Each play call sets the engine's prepared, completion and error listeners so
 * they pass events on to the caller's CompletionListener, then gives the file's URI and starts.
 * release frees the engine.
 */
package app.core;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays one local video file full size in the given frame, with the system player. An error ends
 * playback like the end of the file does.
 */
public class VideoPlayer {
    public interface CompletionListener {
        void onCompletion();

        void onPlay();
    }

    public final PlayerEngine engine;

    public VideoPlayer(FrameLayout frame) {
        engine = new PlayerEngine(frame.getContext(), 0, 3, 0);
        frame.addView(engine.getVideoView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return engine.getVideoView();
    }

    public void play(File file, final CompletionListener listener) {
        engine.setOnPreparedListener(new PlayerEngine.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPlay();
            }
        });
        engine.setOnCompletionListener(new PlayerEngine.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion();
            }
        });
        engine.setOnErrorListener(new PlayerEngine.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // A failure is passed on as onCompletion, and returning true tells the engine the
                // error was handled.
                listener.onCompletion();
                return true;
            }
        });
        engine.setDataSource(Uri.fromFile(file).toString(), null);
        engine.start();
    }

    public void release() {
        engine.release();
    }
}
