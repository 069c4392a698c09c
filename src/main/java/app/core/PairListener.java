/*
 * Single-method callback that passes a protocol string and a key string.
 */
package app.core;

public interface PairListener {
    void onEntry(String protocol, String key);
}
