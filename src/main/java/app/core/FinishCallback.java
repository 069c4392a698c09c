package app.core;

/**
 * Told when a request has ended, whatever its outcome.
 */
public interface FinishCallback {
    void onFinish();
}
