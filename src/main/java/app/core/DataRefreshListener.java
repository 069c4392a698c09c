/*
 * Single-method callback; CollectFragment passes itself as one to ChannelDataLoader.
 */
package app.core;

public interface DataRefreshListener {
    void refreshData();
}
