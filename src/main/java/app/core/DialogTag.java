package app.core;

import java.lang.ref.WeakReference;

/**
 * One overlay that PlaybackRegistry shows at a time, under its key. A lower priority number wins;
 * priority 1 always displaces the current one.
 */
public abstract class DialogTag {
    public final String key;
    public final int priority;
    /**
     * The shown object, if the tag wraps one, held weakly so a closed screen can be collected.
     */
    public WeakReference<Object> dialogRef;

    public DialogTag(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }

    public abstract boolean start();

    public abstract boolean stop();

    public abstract boolean isPlaying();
}
