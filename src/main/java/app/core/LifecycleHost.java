/*
 * Hands out a LifecycleRegistry created on first use and forwards lifecycle events to it;
 * handleLifecycleEvent needs ensureRegistry or getLifecycle to have run first.
 */
package app.core;

public class LifecycleHost implements LifecycleOwner2 {
    private LifecycleRegistry registry = null;
    public void ensureRegistry() {
        if (registry == null) {
            registry = new LifecycleRegistry(this);
        }
    }

    public boolean hasRegistry() {
        return registry != null;
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureRegistry();
        return registry;
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        registry.handleLifecycleEvent(event);
    }
}
