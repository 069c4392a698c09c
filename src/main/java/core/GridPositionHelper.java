package core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Where a list stands: how many items it has and which of them are laid out on screen.
 */
public class GridPositionHelper {
    public final RecyclerView recyclerView;

    public GridPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static GridPositionHelper create(RecyclerView recyclerView) {
        return new GridPositionHelper(recyclerView);
    }

    public int getItemCount() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The first item on screen, or -1. */
    public int getFirstVisiblePosition() {
        int first = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int position = positionOf(recyclerView.getChildAt(i));
            if (position >= 0 && (first < 0 || position < first)) {
                first = position;
            }
        }
        return first;
    }

    /** The last item on screen, or -1. */
    public int getLastVisiblePosition() {
        int last = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            last = Math.max(last, positionOf(recyclerView.getChildAt(i)));
        }
        return last;
    }

    public final int positionOf(View child) {
        return recyclerView.getChildAdapterPosition(child);
    }
}
