/*
 * Deprecated callback with a single no-argument run method.
 */
package app.core;

@Deprecated
public interface Callback {
    void run();
}
