/*
 * Single-method listener told which RecyclerView view holder was selected.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {

    void onViewHolderSelected(RecyclerView.ViewHolder viewHolder);

}
