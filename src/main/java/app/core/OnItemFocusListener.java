package app.core;

import android.view.View;

/**
 * Told when a list item gains or loses focus.
 */
public interface OnItemFocusListener {
    void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus);
}
