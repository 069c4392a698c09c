/*
 * Computes RecyclerView scrollbar offset, range and extent from the first and last visible
 * children. With smooth scrollbars off, all three are item counts. With them on, they are pixel
 * estimates that assume every item has the average size of the laid-out ones, so the three values
 * stay on one scale.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollCalculator {
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild,
        RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        // Returns 0 when there are no children, when state.getItemCount() is 0, or when either child is null.
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        // Takes the min and max because the start and end children may come in either order.
        int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        // A reverse layout counts from the far end. With state.getItemCount() at 100 and maxPosition at 89,
        // itemsBefore is 10.
        final int itemsBefore = reverseLayout ? Math.max(0, state.getItemCount() - maxPosition - 1) : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }

        // Smooth mode scales itemsBefore by the average pixels per visible item, then adds how far
        // the first child sits past the start padding. Example: 10 items before, 500 px over 5
        // items, and a start child at -30 with padding 0 give 1000 + 30 = 1030.
        return Math.round(itemsBefore * ((float) Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper
            .getDecoratedStart(startChild))
            / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))
            + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild)));
    }


    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild,
        RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Without smooth scrolling the range is the whole item count, on the same scale as the
            // item-count offset and extent.
            return state.getItemCount();
        }
        // smooth scrollbar enabled. try to estimate better.
        final int laidOutArea = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        final int laidOutRange =
            Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        // Average pixels per laid-out item times state.getItemCount(). For example, 500 px over 5 items with
        // state.getItemCount() at 100 gives 10000.
        return (int) ((float) laidOutArea / laidOutRange * state.getItemCount());
    }

    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild,
        RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Counts the visible items: children at positions 3 and 7 give 5.
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        final int extend = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        // Capped at the total space, so children overhanging the edges cannot make the extent
        // larger than the visible area.
        return Math.min(orientationHelper.getTotalSpace(), extend);
    }
}
