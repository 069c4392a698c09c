package app.core;

/**
 * Receives the selection of an item in a presenter row, as Dispatcher receives its clicks.
 */
public interface RowItemSelector {
    void onItemSelected(BaseAdapter2.ItemHolder itemHolder, Object item, ContainerRowPresenter.RowViewHolder rowHolder, Object row);
}
