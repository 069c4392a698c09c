package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Builds and binds the view of one kind of list item; DelegateRecyclerAdapter picks one per item.
 * createHolder, bind, recycle, attach and detach are the entry points. Each step ends in a hook that
 * subclasses override under one of several names: every name calls the next one in its row, so
 * the first name a subclass overrides is the one that runs.
 */
public abstract class BaseAdapter2 implements ServiceLocator {

    /**
     * The view and its lookups for one item.
     */
    public static class ItemHolder implements ServiceLocator {
        public final View view;
        /** The same view as view. */
        public final View itemView;

        public ItemHolder(View view) {
            this.view = view;
            this.itemView = view;
        }

        /** No holder publishes services. */
        @Override
        public Object getService(Class<?> serviceClass) {
            return null;
        }
    }

    /** No item type publishes services. */
    @Override
    public Object getService(Class<?> serviceClass) {
        return null;
    }

    public final ItemHolder createHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public final void bind(ItemHolder holder, Object item) {
        onBindViewHolder(holder, item);
    }

    /** Payloads are not used; the item is bound in full. */
    public final void bind(ItemHolder holder, Object item, List payloads) {
        onBindViewHolder(holder, item);
    }

    public final void bindHolder(ItemHolder holder, Object item) {
        onBindViewHolder(holder, item);
    }

    public final void recycle(ItemHolder holder) {
        onUnbindViewHolder(holder);
    }

    public final void unbindHolder(ItemHolder holder) {
        onUnbindViewHolder(holder);
    }

    public final void attach(ItemHolder holder) {
        onViewAttachedToWindow(holder);
    }

    public final void detach(ItemHolder holder) {
        onViewDetachedFromWindow(holder);
    }

    // Create: onCreateViewHolder, createViewHolder, onCreateHolder.
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public ItemHolder createViewHolder(ViewGroup parent) {
        return onCreateHolder(parent);
    }

    public ItemHolder onCreateHolder(ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    // Bind: onBindViewHolder, bindViewHolder, onBindHolder.
    public void onBindViewHolder(ItemHolder holder, Object item) {
        bindViewHolder(holder, item);
    }

    public void bindViewHolder(ItemHolder holder, Object item) {
        onBindHolder(holder, item);
    }

    public void onBindHolder(ItemHolder holder, Object item) {
    }

    // Unbind (the holder is recycled): onUnbindViewHolder, onViewRecycled, unbindViewHolder,
    // recycleViewHolder, onRecycleHolder.
    public void onUnbindViewHolder(ItemHolder holder) {
        onViewRecycled(holder);
    }

    public void onViewRecycled(ItemHolder holder) {
        unbindViewHolder(holder);
    }

    public void unbindViewHolder(ItemHolder holder) {
        recycleViewHolder(holder);
    }

    public void recycleViewHolder(ItemHolder holder) {
        onRecycleHolder(holder);
    }

    public void onRecycleHolder(ItemHolder holder) {
    }

    // Attach: onViewAttachedToWindow, onViewAttached, attachViewHolder, onAttached.
    public void onViewAttachedToWindow(ItemHolder holder) {
        onViewAttached(holder);
    }

    public void onViewAttached(ItemHolder holder) {
        attachViewHolder(holder);
    }

    public void attachViewHolder(ItemHolder holder) {
        onAttached(holder);
    }

    public void onAttached(ItemHolder holder) {
    }

    // Detach: onViewDetachedFromWindow, onViewDetached, detachViewHolder, onDetached.
    public void onViewDetachedFromWindow(ItemHolder holder) {
        onViewDetached(holder);
    }

    public void onViewDetached(ItemHolder holder) {
        detachViewHolder(holder);
    }

    public void detachViewHolder(ItemHolder holder) {
        onDetached(holder);
    }

    public void onDetached(ItemHolder holder) {
    }

    /**
     * Cancels running property animations on the view and all its descendants.
     */
    public static void resetView(View view) {
        if (view == null || !view.hasTransientState()) {
            return;
        }
        view.animate().cancel();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                resetView(group.getChildAt(i));
            }
        }
    }
}
