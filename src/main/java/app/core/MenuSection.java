package app.core;

import androidx.leanback.widget.HeaderItem;

/**
 * One row of a menu page: an optional header and the adapter of the row's items.
 */
public class MenuSection extends DelegateHolder {
    public final PresenterAdapter adapter;

    public MenuSection(PresenterAdapter adapter) {
        this.adapter = adapter;
    }

    public MenuSection(HeaderItem header, PresenterAdapter adapter) {
        super(header);
        this.adapter = adapter;
    }

    public final PresenterAdapter getItem() {
        return adapter;
    }
}
