/*
 * Static registry that keeps DialogTag items by key and tracks one current item; startPlayback
 * admits a new item by priority and releases the previous one before starting it.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class PlaybackRegistry {
    /**
     * Created on the first putItem; until then getItem returns null.
     */
    public static Map<String, DialogTag> itemsByKey;
    public static DialogTag current;

    public static DialogTag getItem(String str) {
        if (itemsByKey == null) {
            return null;
        }
        return itemsByKey.get(str);
    }

    public static void putItem(DialogTag item) {
        if (itemsByKey == null) {
            itemsByKey = new HashMap<>();
        }
        itemsByKey.put(item.key, item);
    }

    public static boolean startPlayback(DialogTag item) {
        if (item == null) {
            return false;
        }
        // A lower priority number wins, and priority 1 always takes over. With a current priority
        // of 3, an item of priority 2 or 1 starts, while 3 or 4 is refused.
        if (current != null && item.priority != 1 && item.priority >= current.priority) {
            return false;
        }
        releaseCurrent();
        current = item;
        return item.start();
    }

    public static boolean releaseItem(DialogTag item) {
        if (item == null) {
            return false;
        }
        // Current is cleared before stopping; the stop result is returned only for a playing item,
        // and true otherwise.
        if (current == item) {
            current = null;
        }
        if (item.isPlaying()) {
            return item.stop();
        }
        return true;
    }

    public static boolean releaseItemByKey(String str) {
        return releaseItem(getItem(str));
    }

    public static boolean releaseCurrent() {
        return releaseItem(current);
    }
}
