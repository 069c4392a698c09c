package app.core;

/**
 * Told when an item of a row is clicked: the item's holder and data, and the row's holder and
 * data.
 */
public interface MenuItemListener {
    void onItemClicked(BaseAdapter2.ItemHolder itemHolder, Object item, ContainerRowPresenter.RowViewHolder rowHolder, Object row);
}
