package app.core;

/**
 * Told when the child lock's question was answered right.
 */
public interface ChildCallback {
    void onUnlocked();
}
