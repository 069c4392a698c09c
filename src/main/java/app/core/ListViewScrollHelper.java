/*
 * ScrollHelper for a ListView. It scrolls only vertically through ListViewScroller and reports
 * whether more content lies in a given direction by checking the visible children. Overscroll is
 * never allowed.
 */
package app.core;

import android.widget.ListView;

public class ListViewScrollHelper extends ScrollHelper {

    public final ListView listView;

    public ListViewScrollHelper(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void scrollBy(int x, int y) {
        // The horizontal delta x is ignored.
        ListViewScroller.scrollListBy(listView, y);
    }

    @Override
    public boolean canScroll(int deltaY) {
        final int count = listView.getCount();
        if (count == 0) {
            return false;
        }

        final int childCount = listView.getChildCount();
        final int position = listView.getFirstVisiblePosition();
        // Downward scrolling is possible while items remain past the last visible child, or while
        // that child's bottom lies below the list. For example, 20 items with first visible
        // position 12 and 8 children give lastPosition 20, so only the bottom check decides.
        if (deltaY > 0) {
            final int lastPosition = position + childCount;
            if (lastPosition < count ||
                    listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()) {
                return true;
            }
        } else if (deltaY < 0) {
            // Upward scrolling is possible when the first visible item is not item 0 or the first
            // child is cut off at the top; the childCount check avoids reading a child that does
            // not exist.
            if (position > 0 || (childCount > 0 && listView.getChildAt(0).getTop() < 0)) {
                return true;
            }
        }
        // A deltaY of 0 always ends here with false.
        return false;
    }

    @Override
    public boolean canOverscroll(int deltaY) {
        return false;
    }
}
