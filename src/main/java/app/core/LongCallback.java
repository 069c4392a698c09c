/*
 * Callback that receives a single long value through onResult.
 */
package app.core;

public interface LongCallback {
    void onResult(long result);
}
