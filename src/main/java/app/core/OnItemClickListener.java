package app.core;

import android.view.View;

/**
 * Told when a list item is clicked, with its position, holder and bound item.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object item);
}
