/*
 * Abstract item source for a presenter-based list. Subclasses supply the items and the size, and a
 * RendererFactory creates the presenter for each item. Registered DataObservers hear about changes
 * through the nested observable, which calls them in reverse registration order. Replacing the
 * selector notifies observers and, when the instance differs, also calls onPresenterChanged.
 */
package app.core;

import android.database.Observable;

public abstract class PresenterAdapter {

    public RendererFactory presenterSelector;
    public final AdapterObservable observable = new AdapterObservable();
    public boolean attached;

    public PresenterAdapter(RendererFactory presenterSelector) {
        setPresenterSelector(presenterSelector);
    }

    public PresenterAdapter(BaseAdapter2 presenter) {
        // Wraps the single presenter in a ConstantProvider and uses that as the selector.
        setPresenterSelector(new ConstantProvider(presenter));
    }

    public final void setPresenterSelector(RendererFactory presenterSelector) {
        if (presenterSelector == null) {
            throw new IllegalArgumentException("Presenter selector must not be null");
        }
        // Example: the constructor's first call has no existing selector, so neither hook runs; a
        // later, different selector runs onPresenterChanged and then notifyChanged; the same
        // instance set again runs only notifyChanged.
        final boolean hadExistingSelector = this.presenterSelector != null;
        final boolean hasNewSelector = hadExistingSelector && this.presenterSelector != presenterSelector;
        this.presenterSelector = presenterSelector;
        if (hasNewSelector) {
            onPresenterChanged();
        }
        if (hadExistingSelector) {
            notifyChanged();
        }
    }


    public final RendererFactory getPresenterSelector() {
        return presenterSelector;
    }

    public static final class AdapterObservable extends Observable<DataObserver> {

        public void dispatchChanged() {
            // Iterating from the end means the last registered observer is called first.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public void dispatchItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public void dispatchItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    public abstract Object getItem(int position);

    public abstract int size();

    public long getItemId(int position) {
        return -1;
    }

    public abstract static class DataObserver {
        public void onChanged() {
            // do nothing
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The range callbacks default to onChanged, so a subclass that overrides only
            // onChanged still sees every change.
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
    }

    public final void registerObserver(DataObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterObserver(DataObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyChanged() {
        observable.dispatchChanged();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        observable.dispatchItemRangeChanged(positionStart, itemCount);
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        observable.dispatchItemRangeInserted(positionStart, itemCount);
    }

    public final BaseAdapter2 getPresenter(Object item) {
        final RendererFactory selector = presenterSelector;
        // The setter rejects null, but the field is public and can be set to null directly, which
        // this check catches.
        if (selector == null) {
            throw new IllegalStateException("Presenter selector must not be null");
        }
        return selector.create(item);
    }

    public void onPresenterChanged() {
        // empty
    }

    public final boolean isAttached() {
        return attached;
    }
}
