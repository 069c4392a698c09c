/*
 * Callback contract that reports whether a load succeeded or failed.
 */
package app.core;

public interface LoadCallback {

    void onSuccess();

    void onError();
}
