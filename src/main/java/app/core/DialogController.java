package app.core;

/**
 * What a dialog reports back to its host. Back and cancel count as a request to retry unless a
 * host overrides them.
 */
public abstract class DialogController {
    public abstract void onRetry();

    public void onBackPressed() {
        onRetry();
    }

    public void cancel() {
        onRetry();
    }
}
