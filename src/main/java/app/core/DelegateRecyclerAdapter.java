/*
 * Adapts a PresenterAdapter data source to RecyclerView. Item counts, ids and items come from the
 * source, while each item's view type is a BaseAdapter2 picked by a RendererFactory and numbered
 * by its position in itemTypes. Holders are wrapped in ItemViewHolder, optionally inside a
 * ViewWrapper root. Each holder event goes first to the overridable onHolder hooks and then to an
 * AdapterCallbacks object. A registered DataObserver turns the source's change notices into
 * RecyclerView notifications. An ItemFocusListener on each item view passes focus changes to a
 * FocusAnimator before the view's own listener.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateRecyclerAdapter extends RecyclerView.Adapter implements ItemSource {
    /**
     * Append-only list whose indexes are the view type ids. Matching uses equals, so a factory
     * that returns a new, unequal BaseAdapter2 for each item adds a new type on every lookup.
     */
    private final ArrayList<BaseAdapter2> itemTypes = new ArrayList<>();
    /**
     * Optional; when it is null, the data source's own presenter selector picks the item type.
     */
    private RendererFactory selector;
    private PresenterAdapter adapter;
    private ViewWrapper viewWrapper;
    private FocusAnimator itemFocusListener;
    private AdapterCallbacks callbacks;

    /**
     * Relays only the source's whole-set, range-changed and range-inserted notices.
     */
    private final PresenterAdapter.DataObserver dataObserver = new PresenterAdapter.DataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int startPosition, int itemCount) {
            notifyItemRangeChanged(startPosition, itemCount);
        }

        @Override
        public void onItemRangeInserted(int startPosition, int itemCount) {
            notifyItemRangeInserted(startPosition, itemCount);
        }
    };

    public DelegateRecyclerAdapter() {
    }

    public DelegateRecyclerAdapter(PresenterAdapter adapter, RendererFactory selector) {
        setDataSource(adapter);
        this.selector = selector;
    }

    public DelegateRecyclerAdapter(PresenterAdapter adapter) {
        this(adapter, null);
    }

    public void setViewWrapper(ViewWrapper viewWrapper) {
        this.viewWrapper = viewWrapper;
    }

    public void setItemFocusListener(FocusAnimator itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    /**
     * Moves the observer from the old source to the new one, copies the source's isAttached value
     * into stable ids, then refreshes. Setting the same source again does nothing, and a null
     * source leaves the adapter empty because getItemCount then returns 0.
     */
    public void setDataSource(PresenterAdapter adapter) {
        if (adapter == this.adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter == null) {
            notifyDataSetChanged();
            return;
        }
        this.adapter.registerObserver(dataObserver);
        // RecyclerView allows setHasStableIds only while no RecyclerView observes this adapter, so
        // a source with a different isAttached value has to be set before the adapter is attached.
        if (hasStableIds() != this.adapter.isAttached()) {
            setHasStableIds(this.adapter.isAttached());
        }
        notifyDataSetChanged();
    }

    public void clearDataSource() {
        setDataSource(null);
    }

    public void setCallbacks(AdapterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Subclass hook, called when a new view type is numbered and before the callbacks object hears
     * of it.
     */
    public void onItemTypeAdded(BaseAdapter2 itemType, int position) {
    }

    @Override
    public ServiceLocator getItemType(int position) {
        // Indexes itemTypes, so the argument is a view type id.
        return itemTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView calls this only when stable ids are on, which setDataSource turns on for an
        // attached source; a non-null source is needed.
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        RendererFactory presenterSelector = selector == null ? adapter.getPresenterSelector() : selector;
        BaseAdapter2 type = presenterSelector.create(adapter.getItem(position));
        // Example: the first item's type gets id 0, and a later item whose type equals it reuses
        // 0. A new type is appended as id 1 and announced to the hook and the callbacks once.
        int typeId = itemTypes.indexOf(type);
        if (typeId < 0) {
            itemTypes.add(type);
            typeId = itemTypes.indexOf(type);
            onItemTypeAdded(type, typeId);
            if (callbacks != null) {
                callbacks.onItemTypeAdded(type, typeId);
            }
        }
        return typeId;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseAdapter2 itemType = itemTypes.get(viewType);

        // Create View Holder
        BaseAdapter2.ItemHolder itemHolder;
	    final View rootView;
	    // With a wrapper, the holder's view goes inside a root the wrapper makes, and that root
	    // becomes the RecyclerView item view; without one, the holder's own view is the item view.
	    if (viewWrapper != null) {
		    rootView = viewWrapper.createView(parent);

		    itemHolder = itemType.createHolder(parent);
		    viewWrapper.attachView(rootView, itemHolder.view);
	    } else {
		    itemHolder = itemType.createHolder(parent);
		    rootView = itemHolder.view;
	    }

        ItemViewHolder holder = new ItemViewHolder(itemType, rootView, itemHolder);

        // Allow user callbacks to modify ViewHolder
        onHolderCreated(holder);
        if (callbacks != null) {
            callbacks.onHolderCreated(holder);
        }

        // The focus listener goes on the inner holder view, and whatever listener onHolderCreated
        // or the callbacks set there is kept, so it still runs after the FocusAnimator.
        View currentTarget = holder.itemHolder.view;
        if (currentTarget != null) {
            holder.focusListener.originalFocusListener = currentTarget.getOnFocusChangeListener();
            currentTarget.setOnFocusChangeListener(holder.focusListener);
        }
        if (itemFocusListener != null) {
            itemFocusListener.apply(rootView);
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // boundItem is set before binding so the hooks and callbacks can read it through
        // getBoundItem; onViewRecycled clears it.
        holder.boundItem = adapter.getItem(position);
        holder.itemType.bind(holder.itemHolder, holder.boundItem);
        onHolderBound(holder);
        if (callbacks != null) {
            callbacks.onHolderBound(holder);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        ItemViewHolder holder = (ItemViewHolder) vh;
        holder.boundItem = adapter.getItem(position);
        holder.itemType.bind(holder.itemHolder, holder.boundItem, payloads);
        onHolderBound(holder);
        if (callbacks != null) {
            callbacks.onHolderBoundWithPayloads(holder, payloads);
        }
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Treats a holder that RecyclerView cannot recycle as recycled, so its type can release
        // it, and returns false so RecyclerView does not reuse it.
        onViewRecycled(holder);
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        onHolderAttached(holder);
        if (callbacks != null) {
            callbacks.onHolderAttached(holder);
        }
        // Attach runs the hooks and then the type, while detach runs the type and then the hooks,
        // so each sequence is the reverse of the other.
        holder.itemType.attach(holder.itemHolder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.itemType.detach(holder.itemHolder);
        onHolderDetached(holder);
        if (callbacks != null) {
            callbacks.onHolderDetached(holder);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.itemType.recycle(holder.itemHolder);
        onHolderRecycled(holder);
        if (callbacks != null) {
            callbacks.onHolderRecycled(holder);
        }
        // Cleared after the hooks so they can still read the item being recycled.
        holder.boundItem = null;
    }

    public void onHolderCreated(ItemViewHolder holder) {
    }

    public void onHolderBound(ItemViewHolder holder) {
    }

    public void onHolderAttached(ItemViewHolder holder) {
    }

    public void onHolderDetached(ItemViewHolder holder) {
    }

    public void onHolderRecycled(ItemViewHolder holder) {
    }

    /**
     * Supplies an outer view for each item; ItemFocusListener expects that root to be the direct
     * parent of the holder view.
     */
    public static abstract class ViewWrapper {
	    public abstract View createView(View parent);
	    public abstract void attachView(View rootView, View view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ServiceLocator {
        public final BaseAdapter2 itemType;
        public final BaseAdapter2.ItemHolder itemHolder;
        /**
         * One per holder, so each item view keeps its own original listener.
         */
        final ItemFocusListener focusListener = new ItemFocusListener();
        Object boundItem;

        public ItemViewHolder(BaseAdapter2 type, View view, BaseAdapter2.ItemHolder holder) {
            super(view);
            itemType = type;
            itemHolder = holder;
        }

        public final Object getBoundItem() {
            return boundItem;
        }

        public final BaseAdapter2.ItemHolder getItemHolder() {
            return itemHolder;
        }

        @Override
        public Object getService(Class<?> serviceClass) {
            return itemHolder.getService(serviceClass);
        }
    }
	
    private final class ItemFocusListener implements View.OnFocusChangeListener {
        View.OnFocusChangeListener originalFocusListener;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (viewWrapper != null) {
                // Reports the wrapper root, which is the focused view's parent, so the
                // FocusAnimator and the original listener see the item view that RecyclerView
                // holds.
                v = (View) v.getParent();
            }

            if (itemFocusListener != null) {
                itemFocusListener.onFocusChanged(v, hasFocus);
            }
            if (originalFocusListener != null) {
                originalFocusListener.onFocusChange(v, hasFocus);
            }
        }
    }

    /**
     * Defaults do nothing, except that onHolderBoundWithPayloads falls back to onHolderBound
     * unless it is overridden.
     */
    public static class AdapterCallbacks {
        public void onItemTypeAdded(BaseAdapter2 type, int position) {
        }

        public void onHolderCreated(ItemViewHolder holder) {
        }

        public void onHolderBoundWithPayloads(ItemViewHolder holder, List payloads) {
            onHolderBound(holder);
        }

        public void onHolderBound(ItemViewHolder holder) {
        }

        public void onHolderAttached(ItemViewHolder holder) {
        }

        public void onHolderDetached(ItemViewHolder holder) {
        }

        public void onHolderRecycled(ItemViewHolder holder) {
        }
    }
}
