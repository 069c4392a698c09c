/*
 * Contract for a lifecycle owner that keeps observers and reports its current state. State
 * constants are declared in lifecycle order so that states can be compared.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ComponentLifecycle {

    public ComponentLifecycle() {
        new AtomicReference<>();
    }

    public abstract void addObserver(ComponentObserver observer);

    public abstract void removeObserver(ComponentObserver observer);

    public abstract State getCurrentState();

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY
    }

    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        /**
         * Compares declaration order. For example, RESUMED.isAtLeast(STARTED) is true, while
         * CREATED.isAtLeast(STARTED) is false, so the constants must not be reordered.
         */
        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

}
