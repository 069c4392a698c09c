/*
 * Callback reporting whether an operation finished or failed with a message.
 */
package app.core;

public abstract interface StatusListener{
    void onFinished();
    void onFailed(String msg);
}
