/*
 * Single-method callback interface; implementers receive onFinish with no arguments.
 */
package app.core;

public interface FinishListener {
    void onFinish();
}
