/*
 * Callback pair for an operation that either completes or fails, with no result data.
 */
package app.core;

public interface DualCallback {
    void onComplete();

    void onError();
}
