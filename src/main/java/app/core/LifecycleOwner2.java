package app.core;

/**
 * Exposes an object's Lifecycle to code that needs it.
 */
public interface LifecycleOwner2 {
    Lifecycle getLifecycle();
}
