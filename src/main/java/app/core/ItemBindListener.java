package app.core;

import android.view.View;

/**
 * Told when a D-pad key finds no item to move to: direction 0 left, 1 up, 2 right, 3 down.
 * Returns whether the listener moved the focus itself.
 */
public interface ItemBindListener {
    boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int direction);
}
