/*
 * Combines two parts into one list adapter: an ItemEventBridge registered as the callbacks object,
 * which receives every listener setter, and a MenuAdapter registered as the data source and built
 * around the RendererFactory a subclass supplies. Item reads and writes go to the content adapter
 * with bounds checks or swallowed exceptions, while header lookups go to the bridge. The
 * constructor calls the abstract createWrappedAdapter, so a subclass's own field initializers have
 * not yet run when that method executes.
 */
package app.core;

import java.util.Collection;
import java.util.List;

/**
 * 组合适配器，将头部事件桥接和内容适配器两部分合并，
 * 并提供统一的数据增删改查与事件监听设置接口
 */
public abstract class CompositeAdapter extends DelegateRecyclerAdapter {

    public ItemEventBridge headerAdapter;
    public MenuAdapter contentAdapter;

    public CompositeAdapter() {
        this.headerAdapter = new ItemEventBridge();
        this.contentAdapter = new MenuAdapter(this.createWrappedAdapter());
        this.setCallbacks(this.headerAdapter);
        this.setDataSource(this.contentAdapter);
    }

    public abstract RendererFactory createWrappedAdapter();

    public int getHeaderPosition(BaseAdapter2.ItemHolder presenter) {
        return this.headerAdapter.findPosition(presenter);
    }

    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, give null instead of an exception; with
        // 3 items, position 3 returns null.
        return position >= 0 && position < this.contentAdapter.size() ? this.contentAdapter.get(position) : null;
    }

    public BaseAdapter2.ItemHolder getHeaderHolder(int position) {
        return this.headerAdapter.getPresenterHolder(position);
    }

    public List<DelegateRecyclerAdapter.ItemViewHolder> getHeaderItems() {
        return this.headerAdapter.getItems();
    }

    public void removeHeader(int position) {
        this.headerAdapter.setKeyDelay(position);
    }

    /**
     * Any exception thrown by the content adapter's lookup is reported as -1 instead of being
     * propagated.
     */
    public int indexOfItem(Object item) {
        try {
            return this.contentAdapter.indexOf(item);
        } catch (Exception ex) {
            return -1;
        }
    }

    public void removeItem(int position) {
        // Positions outside 0..size-1 are ignored without error; a valid position removes exactly
        // one item.
        if (position >= 0 && position < this.contentAdapter.size()) {
            this.contentAdapter.removeItems(position, 1);
        }
    }

    public void insertItem(int position, Object item) {
        // Any Throwable from the insert, such as one caused by a bad position, is dropped, so
        // callers get no signal that it failed.
        try {
            this.contentAdapter.add(position, item);
        } catch (Throwable ignored) {
        }
    }

    public void replaceItems(Collection items) {
        // A null collection keeps the current items, but an empty one clears the list, because
        // clear runs before addAll.
        if (items == null) return;
        this.contentAdapter.clear();
        this.contentAdapter.addAll(0, items);
    }

    public void appendItems(Collection items) {
        // Null or empty collections are skipped; otherwise the items are added after the current
        // last item.
        if (items != null && !items.isEmpty()) {
            this.contentAdapter.addAll(this.contentAdapter.size(), items);
        }
    }

    public void clearItems() {
        this.contentAdapter.clear();
    }

    public void addHeaderCallback(OnItemClickListener listener) {
        this.headerAdapter.setItemClickListener(listener);
    }

    public void removeHeaderCallback(OnItemClickListener listener) {
        this.headerAdapter.setItemTouchClickListener(listener);
    }

    public void addHeaderDecorator(ItemEventListener listener) {
        this.headerAdapter.setItemLongClickListener(listener);
    }

    public void addDataObserver(DelegateRecyclerAdapter.AdapterCallbacks listener) {
        this.headerAdapter.setWrappedAdapter(listener);
    }

    public void addFooterDecorator(OnItemFocusListener listener) {
        this.headerAdapter.setItemFocusListener(listener);
    }

    public void addPresenterSelector(ViewKeyListener selector) {
        this.headerAdapter.setItemKeyListener(selector);
    }

    public void addItemDecorator(ItemBindListener listener) {
        this.headerAdapter.setFocusMoveListener(listener);
    }

    // The same setters under the names the lists use elsewhere.
    public void setOnItemClickListener(OnItemClickListener listener) {
        addHeaderCallback(listener);
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        addFooterDecorator(listener);
    }

    public void setItemBindListener(ItemBindListener listener) {
        addItemDecorator(listener);
    }
}
