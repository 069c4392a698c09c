/*
 * Contract for a player: open a URL with title and position, stop, release, query state, change
 * source.
 */
package app.core;

import android.content.Context;

public interface PlayerController {
    void open(Context context, String url, String title, int position, boolean enabled);
    void stop();
    void release();

    boolean isReady();

    boolean isPlaying();

    void setSource(String url);

    void setUrl(String url);
}
