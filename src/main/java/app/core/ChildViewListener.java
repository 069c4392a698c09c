/*
 * Callbacks for RecyclerView children being attached or detached. Both do nothing by default, so a
 * subclass overrides only the ones it needs.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChildViewListener {

    public void onChildAttached(RecyclerView view, RecyclerView.ViewHolder viewHolder, int index, int length) {
    }

    public void onChildDetached(RecyclerView view, RecyclerView.ViewHolder viewHolder, int index, int length) {
    }
}
