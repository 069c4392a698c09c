/*
 * Forwards every event and JSON dispatch to each registered listener, process-wide. Listeners are
 * weak keys, so an entry disappears once its listener is otherwise unreachable.
 */
package app.core;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class ListenerHub implements Listener {
    /**
     * Volatile, with double-checked locking in getInstance, so the lazily created instance is seen
     * fully built by all threads.
     */
    public static volatile ListenerHub instance;

    /**
     * Only the keys matter; the values are never read.
     */
    public Map<Listener, Object> listeners = new WeakHashMap();

    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatchEvent(final String type, final String category, final String action, final long value, final long timestamp, final String label) {
        for (Listener listener : listeners.keySet()) {
            listener.dispatchEvent(type, category, action, value, timestamp, label);
        }
    }

    @Override
    public void dispatchJson(final String type, final JSONObject data) {
        for (Listener listener : listeners.keySet()) {
            listener.dispatchJson(type, data);
        }
    }
}
