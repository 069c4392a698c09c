package app.core;

import java.util.Collection;
import java.util.List;

/**
 * A list adapter for a grid: holds the items, renders them all with one BaseAdapter2 item type and
 * routes item clicks, focus and keys through an ItemEventBridge to the listeners set here.
 * Subclasses give the item type by overriding one of the create methods; each name calls the next.
 */
public class BaseModule extends DelegateRecyclerAdapter {
    public final ItemEventBridge eventBridge = new ItemEventBridge();
    public final MenuAdapter data;
    public BaseAdapter2 itemType;

    public BaseModule() {
        // The item type is made on first use, after the subclass constructor has run.
        data = new MenuAdapter(new RendererFactory() {
            @Override
            public BaseAdapter2 create(Object item) {
                if (itemType == null) {
                    itemType = createAdapter();
                }
                return itemType;
            }
        });
        setDataSource(data);
        super.setCallbacks(eventBridge);
    }

    public BaseAdapter2 createAdapter() {
        return createDelegate();
    }

    public BaseAdapter2 createDelegate() {
        return createItemFactory();
    }

    public BaseAdapter2 createItemFactory() {
        return createItemDelegate();
    }

    public BaseAdapter2 createItemDelegate() {
        return createItemAdapter();
    }

    public BaseAdapter2 createItemAdapter() {
        return newAdapter();
    }

    public BaseAdapter2 newAdapter() {
        throw new IllegalStateException(getClass().getName() + " gives no item type");
    }

    /**
     * Callbacks run after the event bridge has handled each holder.
     */
    @Override
    public void setCallbacks(AdapterCallbacks callbacks) {
        eventBridge.setWrappedAdapter(callbacks);
    }

    public void setAdapterCallbacks(AdapterCallbacks callbacks) {
        setCallbacks(callbacks);
    }

    public void setAdapterListener(AdapterCallbacks callbacks) {
        setCallbacks(callbacks);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        eventBridge.setItemClickListener(listener);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /** A tap on a touch screen; the same three names set it. */
    public void setOnItemLongClickListener(OnItemClickListener listener) {
        eventBridge.setItemTouchClickListener(listener);
    }

    public void addItemClickListener(OnItemClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    public void setSecondaryClickListener(OnItemClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    /** A long press. */
    public void setItemEventListener(ItemEventListener listener) {
        eventBridge.setItemLongClickListener(listener);
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        eventBridge.setItemFocusListener(listener);
    }

    public void setItemFocusListener(OnItemFocusListener listener) {
        setOnItemFocusListener(listener);
    }

    public void setItemBindListener(ItemBindListener listener) {
        eventBridge.setFocusMoveListener(listener);
    }

    public void setOnBorderListener(ItemBindListener listener) {
        setItemBindListener(listener);
    }

    public void setOnItemKeyListener(ViewKeyListener listener) {
        eventBridge.setItemKeyListener(listener);
    }

    public void setViewKeyListener(ViewKeyListener listener) {
        setOnItemKeyListener(listener);
    }

    /** Key-downs closer together than this many milliseconds are dropped. */
    public void setFocusDelay(int delay) {
        eventBridge.setKeyDelay(delay);
    }

    public void setData(Collection items) {
        data.items.clear();
        if (items != null) {
            data.items.addAll(items);
        }
        data.notifyChanged();
    }

    public void setItems(List items) {
        setData(items);
    }

    public void addData(Collection items) {
        data.addAll(data.size(), items);
    }

    public void remove(Object item) {
        data.remove(item);
    }

    public void clear() {
        data.clear();
    }

    public void clearData() {
        clear();
    }

    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public Object getItemAt(int position) {
        return getItem(position);
    }

    public int getPosition(Object item) {
        return data.indexOf(item);
    }

    public int indexOf(Object item) {
        return getPosition(item);
    }

    public int indexOfItem(Object item) {
        return getPosition(item);
    }

    public int getItemPosition(Object item) {
        return getPosition(item);
    }

    /** The adapter position of a bound holder, or -1. */
    public int getPosition(BaseAdapter2.ItemHolder holder) {
        return eventBridge.findPosition(holder);
    }

    public int getItemPosition(BaseAdapter2.ItemHolder holder) {
        return getPosition(holder);
    }

    /** The bound holder at a position, or null when that item has no view. */
    @SuppressWarnings("unchecked")
    public <T extends BaseAdapter2.ItemHolder> T findViewHolder(int position) {
        return (T) eventBridge.getPresenterHolder(position);
    }

    public <T extends BaseAdapter2.ItemHolder> T findHolder(int position) {
        return findViewHolder(position);
    }

    public <T extends BaseAdapter2.ItemHolder> T getViewHolder(int position) {
        return findViewHolder(position);
    }

    public <T extends BaseAdapter2.ItemHolder> T getItemHolder(int position) {
        return findViewHolder(position);
    }

    /** The holders currently bound to an item. */
    public List<ItemViewHolder> getViewHolders() {
        return eventBridge.getItems();
    }

    public List<ItemViewHolder> getItems() {
        return getViewHolders();
    }

    public List<ItemViewHolder> getAttachedHolders() {
        return getViewHolders();
    }

    public List<ItemViewHolder> getAttachedEntries() {
        return getViewHolders();
    }
}
