package app.core;

/**
 * Exposes an object's AppLifecycle to code that needs it.
 */
public interface LifecycleOwner2 {
    AppLifecycle getLifecycle();
}
