/*
 * Answers whether a ListView can scroll and scrolls it by pixels on any API level. On KitKat and
 * later it calls the platform's own canScrollList and scrollListBy. Below that it works the answer
 * out from the laid-out child views, adapter count and list padding.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

public final class ListViewCompat {
    public static boolean canScrollList(ListView listView, int direction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return listView.canScrollList(direction);
        }
        final int childCount = listView.getChildCount();
        if (childCount == 0) {
            return false;
        }

        final int firstPosition = listView.getFirstVisiblePosition();
        if (direction > 0) {
            final int lastBottom =
                listView.getChildAt(childCount - 1).getBottom();
            // One past the last visible index: first position 10 with 5 children gives 15, so an
            // adapter of 20 still has rows below.
            final int lastPosition = firstPosition + childCount;
            return lastPosition < listView.getCount() ||
                lastBottom > listView.getHeight() - listView.getListPaddingBottom();
        } else {
            final int firstTop = listView.getChildAt(0).getTop();
            return firstPosition > 0 ||
                firstTop < listView.getListPaddingTop();
        }
    }

    public static void scrollListBy(ListView listView, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listView.scrollListBy(y);
        } else {
            final int firstPosition = listView.getFirstVisiblePosition();
            if (firstPosition == ListView.INVALID_POSITION) {
                return;
            }

            final View firstView = listView.getChildAt(0);
            if (firstView == null) {
                return;
            }

            // Shifts the first row's top by y: top 0 and y 30 give -30, which setSelectionFromTop
            // applies to the same position.
            final int newTop = firstView.getTop() - y;

            listView.setSelectionFromTop(firstPosition, newTop);
        }
    }
}
