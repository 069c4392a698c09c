/*
 * Keeps a menu row's items in a public list and tells the PresenterAdapter base what changed after
 * each edit, so the views showing the row can update. Each mutating method changes the list first
 * and notifies afterwards. Additions report the exact inserted range. Removals and clear fall back
 * to notifyChanged, a full refresh.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * PresenterAdapter over a plain list. Insertions are reported as inserted ranges; removals and
 * clearing report a full change.
 */
public class MenuAdapter extends PresenterAdapter {
    /**
     * Public and mutable, so code that edits it directly sends no notification at all.
     */
    public final List<Object> items = new ArrayList<>();

    public MenuAdapter(RendererFactory presenterSelector) {
        super(presenterSelector);
    }

    public MenuAdapter(BaseAdapter2 presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public Object get(int position) {
        return items.get(position);
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public void add(Object item) {
        // Appending is inserting at the current size: with three items the new one goes to
        // position 3 and the range (3, 1) is reported.
        add(items.size(), item);
    }

    public void add(int position, Object item) {
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    public void addAll(int position, Collection<?> newItems) {
        // An empty collection returns before any notification, so no zero-length range is
        // reported.
        if (newItems.isEmpty()) {
            return;
        }
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    /** Same as addAll. */
    public void setData(int position, Collection<?> newItems) {
        addAll(position, newItems);
    }

    public boolean remove(Object item) {
        // Removes only the first element equal to item; when none matches, nothing is notified and
        // false is returned.
        boolean removed = items.remove(item);
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    public void removeItems(int position, int count) {
        // Clears the range from position up to position + count in place; a range outside the list
        // throws before notifyChanged runs.
        items.subList(position, position + count).clear();
        notifyChanged();
    }

    public void clear() {
        // An already empty list returns early without notifying.
        if (items.isEmpty()) {
            return;
        }
        items.clear();
        notifyChanged();
    }
}
