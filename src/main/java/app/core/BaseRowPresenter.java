package app.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;

import com.xiaojing.tv.R;

/**
 * Presents a MenuSection as its header over a horizontal grid of its items. A click on an item
 * goes to the listener set with setOnItemViewClick, with this row's holder and the section.
 */
public class BaseRowPresenter extends ContainerRowPresenter {
    public MenuItemListener onItemViewClick;
    /**
     * Items here are drawn without shadow or dim layer; these keep what the caller asked for.
     */
    public boolean shadowEnabled = true;
    public boolean focusDimmerEnabled = true;

    public static class ViewHolder extends RowViewHolder {
        public final HorizontalGridView gridView;
        public final DelegateRecyclerAdapter bridgeAdapter = new DelegateRecyclerAdapter();

        public ViewHolder(HorizontalGridView gridView) {
            super(gridView);
            this.gridView = gridView;
            gridView.setAdapter(bridgeAdapter);
        }

        public final HorizontalGridView getGridView() {
            return gridView;
        }

        /**
         * The holder of the row's header view.
         */
        public final BaseAdapter2.ItemHolder getItemHolder() {
            return containerState;
        }
    }

    public void setOnItemViewClick(MenuItemListener listener) {
        this.onItemViewClick = listener;
    }

    public void setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
    }

    public void setFocusDimmerEnabled(boolean enabled) {
        this.focusDimmerEnabled = enabled;
    }

    @Override
    public RowViewHolder createRowHolder(ViewGroup parent) {
        HorizontalGridView gridView = (HorizontalGridView) LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_list_row, parent, false);
        final ViewHolder holder = new ViewHolder(gridView);
        // The listener is read at click time, so one set while binding applies to every item.
        holder.bridgeAdapter.setCallbacks(new DelegateRecyclerAdapter.AdapterCallbacks() {
            @Override
            public void onHolderCreated(final DelegateRecyclerAdapter.ItemViewHolder itemHolder) {
                itemHolder.itemHolder.view.setOnClickListener(v -> {
                    if (onItemViewClick != null) {
                        onItemViewClick.onItemClicked(itemHolder.itemHolder, itemHolder.getBoundItem(), holder, holder.item);
                    }
                });
            }
        });
        return holder;
    }

    /**
     * There is no select effect here, so no container is needed for one.
     */
    @Override
    public boolean supportsContainer() {
        return false;
    }

    @Override
    public void bindRow(RowViewHolder holder, Object item) {
        onBindViewHolder(holder, item);
    }

    /**
     * Binds the header, fills the grid from the section's adapter, then calls onBindRow.
     */
    public void onBindViewHolder(RowViewHolder holder, Object item) {
        super.bindRow(holder, item);
        ((ViewHolder) holder).bridgeAdapter.setDataSource(((MenuSection) item).getItem());
        onBindRow(holder);
    }

    public void onBindRow(RowViewHolder holder) {
    }

    @Override
    public void detachRowHolder(RowViewHolder holder) {
        ((ViewHolder) holder).bridgeAdapter.clearDataSource();
        super.detachRowHolder(holder);
    }
}
