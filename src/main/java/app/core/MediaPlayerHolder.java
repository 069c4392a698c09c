/*
 * Lazily created, process-wide holder of one media player; release tears the player down and
 * leaves the field null.
 */
package app.core;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerHolder {
    public static MediaPlayerHolder instance;
    /**
     * Null when no player is held; release leaves it null, so a second release returns at once.
     */
    public IjkMediaPlayer player;

    public MediaPlayerHolder(Context context) {
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building a holder; the context only matters on that first call.
     */
    public static MediaPlayerHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaPlayerHolder.class) {
                if (instance == null) {
                    instance = new MediaPlayerHolder(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reset, stop, release in that order; any exception is swallowed, and release and clearing player still happen.
     */
    public void release() {
        if (this.player == null) {
            return;
        }
        try {
            this.player.reset();
            this.player.stop();
        } catch (Exception e) {
        }
        try {
            this.player.release();
        } catch (Exception e) {
        }
        this.player = null;
    }
}
