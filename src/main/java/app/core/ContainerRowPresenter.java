/*
 * Base presenter that creates, binds and recycles a RowViewHolder, optionally wrapped in a
 * RowContainerView together with a header holder made by a RowHeaderBinder. createViewHolder
 * decides on the wrapping, and the four final adapter hooks unwrap any holder with getRowHolder
 * before calling the overridable row methods, so subclasses work with the RowViewHolder. The
 * header holder lives in containerState and is attached, bound, detached and unbound together with
 * its row. Subclasses implement createRowHolder and supportsContainer, and an override of
 * initializeRowViewHolder has to call the super version.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * 行展示器基类
 * 按需用 RowContainerView 包裹行视图，并管理行头部的创建、绑定、解绑和重置。
 */
public abstract class ContainerRowPresenter extends BaseAdapter2 {
    public boolean animated;
    public RowHeaderBinder rowBinder;

    /**
     * Wraps a row: adds the row view and, when present, its header view to the container, and
     * gives the row holder a back-reference to this wrapper.
     */
    public static class ContainerViewHolder extends BaseAdapter2.ItemHolder {
        public final RowViewHolder rowHolder;

        public ContainerViewHolder(RowContainerView view, RowViewHolder rowViewHolder) {
            super(view);
            view.addRowView(rowViewHolder.view);
            BaseAdapter2.ItemHolder rowContainerState = rowViewHolder.containerState;
            if (rowContainerState != null) {
                view.addHeaderView(rowContainerState.view);
            }
            this.rowHolder = rowViewHolder;
            rowViewHolder.containerViewHolder = this;
        }
    }

    public static class RowViewHolder extends BaseAdapter2.ItemHolder {
        public final DimLayer dispatcher;
        public ContainerViewHolder containerViewHolder;
        public RowHeaderBinder.HeaderHolder containerState;
        public Object item;
        public boolean detached;
        public boolean initialized;
        public View.OnKeyListener keyListener;
        public RowItemSelector presenterSelector;
        public Dispatcher selector;
        /**
         * Drives applyActivation: 0 leaves the view's activated state alone, 1 sets it and 2
         * clears it.
         */
        public int activeState = 0;
        public DelegateHolder rowItem;

        public final RowHeaderBinder.HeaderHolder getContainerState() { return this.containerState; }
        public final Dispatcher getSelector() { return this.selector; }
        public final RowItemSelector getPresenterSelector() { return this.presenterSelector; }
        public View.OnKeyListener getKeyListener() { return this.keyListener; }
        public final DelegateHolder getRowItem() { return this.rowItem; }
        public final void applyActivation(View view) {
            int i = this.activeState;
            if (i == 1) view.setActivated(true);
            else if (i == 2) view.setActivated(false);
        }
        public RowViewHolder(View view) {
            super(view);
            this.dispatcher = DimLayer.createFromTheme(view.getContext());
        }
        public final void setSelector(Dispatcher selector) {
            this.selector = selector;
        }
    }

    public void bindRowHolder(RowViewHolder rowViewHolder) {
        RowHeaderBinder.HeaderHolder container = rowViewHolder.containerState;
        if (container != null) this.rowBinder.attachViewHolder(container);
    }

    public void bindRow(RowViewHolder rowViewHolder, Object obj) {
        rowViewHolder.item = obj;
        // Only DelegateHolder items are stored as rowItem; for any other item rowItem becomes null
        // and the header is not bound, even though item itself is set.
        DelegateHolder rowPresenter = (obj instanceof DelegateHolder) ? (DelegateHolder) obj : null;
        rowViewHolder.rowItem = rowPresenter;
        if (rowViewHolder.containerState == null || rowViewHolder.getRowItem() == null) return;
        this.rowBinder.bindViewHolder(rowViewHolder.containerState, obj);
    }

    public final boolean shouldUseContainer() {
        // Animation needs a container only when the subclass supports one and animated is on;
        // isRowContainerNeeded also returns true whenever a rowBinder exists.
        return supportsContainer() && isAnimated();
    }

    public final boolean isRowContainerNeeded() {
        return this.rowBinder != null || shouldUseContainer();
    }

    /**
     * Sets the flag that createViewHolder checks afterwards. Unless usesContainerView returns
     * true, clipping is turned off on the row view and on its wrapper, so children can draw
     * outside their bounds.
     */
    public void initializeRowViewHolder(RowViewHolder rowViewHolder) {
        rowViewHolder.initialized = true;
        if (usesContainerView()) return;
        View view = rowViewHolder.view;
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
        }
        // This reference is set by the ContainerViewHolder constructor, which createViewHolder
        // runs before calling this method; it is null when the row is not wrapped.
        BaseAdapter2.ItemHolder container = rowViewHolder.containerViewHolder;
        if (container != null) {
            ((ViewGroup) container.view).setClipChildren(false);
        }
    }

    public abstract RowViewHolder createRowHolder(ViewGroup viewGroup);

    public boolean usesContainerView() {
        return false;
    }

    public abstract boolean supportsContainer();

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    /**
     * Because a binder is installed by default, isRowContainerNeeded is true and createViewHolder
     * wraps every row unless a subclass clears rowBinder.
     */
    public ContainerRowPresenter() {
        RowHeaderBinder binder = new RowHeaderBinder();
        this.rowBinder = binder;
        this.animated = true;
        binder.setEnabled(true);
    }

    @Override
    public final BaseAdapter2.ItemHolder createViewHolder(ViewGroup viewGroup) {
        RowViewHolder rowViewHolder = createRowHolder(viewGroup);
        // Reset here so the check after initializeRowViewHolder shows that the super method ran
        // for this particular holder.
        rowViewHolder.initialized = false;
        BaseAdapter2.ItemHolder holder;
        if (isRowContainerNeeded()) {
            RowContainerView view = new RowContainerView(viewGroup.getContext());
            if (this.rowBinder != null) {
                // The header holder is created with the row view as its parent. It must exist
                // before ContainerViewHolder is built, because that constructor adds the header
                // view.
                rowViewHolder.containerState = (RowHeaderBinder.HeaderHolder) this.rowBinder.createViewHolder((ViewGroup) rowViewHolder.view);
            }
            holder = new ContainerViewHolder(view, rowViewHolder);
        } else {
            holder = rowViewHolder;
        }
        initializeRowViewHolder(rowViewHolder);
        if (!rowViewHolder.initialized) {
            throw new RuntimeException("super.initializeRowViewHolder() must be called");
        }
        return holder;
    }

    @Override
    public final void attachViewHolder(BaseAdapter2.ItemHolder holder) {
        bindRowHolder(getRowHolder(holder));
    }

    @Override
    public final void detachViewHolder(BaseAdapter2.ItemHolder holder) {
        unbindRowHolder(getRowHolder(holder));
    }

    @Override
    public final void bindViewHolder(BaseAdapter2.ItemHolder holder, Object obj) {
        bindRow(getRowHolder(holder), obj);
    }

    @Override
    public final void unbindViewHolder(BaseAdapter2.ItemHolder holder) {
        detachRowHolder(getRowHolder(holder));
    }

    public final RowViewHolder getRowHolder(BaseAdapter2.ItemHolder holder) {
        // Unwraps a container holder to its row holder. Any other holder is cast directly, so it
        // has to be a RowViewHolder.
        return holder instanceof ContainerViewHolder ? ((ContainerViewHolder) holder).rowHolder : (RowViewHolder) holder;
    }

    public void unbindRowHolder(RowViewHolder rowViewHolder) {
        if (rowViewHolder.containerState != null) this.rowBinder.detachViewHolder(rowViewHolder.containerState);
        // Reached from detachViewHolder: detaches the header first, then resets the row view
        // through BaseAdapter2.resetView.
        BaseAdapter2.resetView(rowViewHolder.view);
    }

    /**
     * Reached from unbindViewHolder: unbinds the header and clears the item references, so a
     * recycled holder keeps nothing from its last row.
     */
    public void detachRowHolder(RowViewHolder rowViewHolder) {
        RowHeaderBinder.HeaderHolder container = rowViewHolder.containerState;
        if (container != null) this.rowBinder.unbindViewHolder(container);
        rowViewHolder.rowItem = null;
        rowViewHolder.item = null;
    }
}
