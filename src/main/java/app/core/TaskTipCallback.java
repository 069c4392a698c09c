package app.core;

/**
 * Told how a watch-task tip ended: OK found a channel with the task's tag and switched to it, or
 * found none.
 */
public interface TaskTipCallback {
    void onChannelJumped();

    void onChannelNotFound();
}
