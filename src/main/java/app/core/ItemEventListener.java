/*
 * Callback for an event code on an item view, given its BaseAdapter2.ItemHolder and an extra
 * object, returning a boolean result.
 */
package app.core;

import android.view.View;

public interface ItemEventListener {
    boolean onItemEvent(View view, int event, BaseAdapter2.ItemHolder holder, Object extra);
}
