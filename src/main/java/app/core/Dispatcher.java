/*
 * Single-method callback that hands an item holder, data, row holder and typed card view to an
 * implementation.
 */
package app.core;

public interface Dispatcher<T> {
    void dispatch(BaseAdapter2.ItemHolder item, Object data, ContainerRowPresenter.RowViewHolder row, T cardView);
}
