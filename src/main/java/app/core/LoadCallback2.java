/*
 * Reports whether a load succeeded or failed, carrying no result data.
 */
package app.core;

public interface LoadCallback2 {

    void onSuccess();

    void onFailure();
}
