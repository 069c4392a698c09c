/*
 * Places every adapter item on a fixed grid and sizes each child to exactly its span of cells plus
 * the gaps inside it. Scrolling shifts all children by a single offset. Placement comes from
 * cell(), which reads the GridSpanItem list at the same index as the adapter position. extent()
 * and space() bound the offset, so scrolling stops at both ends. Each layout pass scraps and
 * re-adds every item.
 */
package com.ralredor.tvrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.GridSpanItem;

import java.util.List;

/**
 * Lays tiles out on a grid of equal cells: each tile starts at its cell and spans its rows and
 * columns. Vertically (orientation 1) cells fill rows of the given column count; horizontally (0)
 * they fill columns of that many cells, and the grid scrolls sideways.
 */
public class TvGridLayoutManager extends RecyclerView.LayoutManager {
    public int columns;
    public int orientation;
    public int cellWidth;
    public int cellHeight;
    public int verticalSpace;
    public int horizontalSpace;
    public List<GridSpanItem> items;
    /** How far the grid is scrolled along its orientation. */
    public int offset;

    public TvGridLayoutManager(int columns, int orientation, int cellWidth, int cellHeight) {
        update(columns, orientation, cellWidth, cellHeight);
    }

    public void update(int columns, int orientation, int cellWidth, int cellHeight) {
        // Raised to at least 1 because cell() divides by columns.
        this.columns = Math.max(columns, 1);
        this.orientation = orientation;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setItems(List<GridSpanItem> items) {
        this.items = items;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** The cell the tile at position starts in, and how many rows and columns it spans. */
    public final int[] cell(int position) {
        GridSpanItem item = items != null && position < items.size() ? items.get(position) : null;
        // An item without a GridSpanItem starts at its own position with a 1x1 span; a negative
        // start is raised to 0 and spans below 1 are raised to 1.
        int start = item == null ? position : Math.max(item.getItemStartIndex(), 0);
        int rows = item == null ? 1 : Math.max(item.getItemRowSize(), 1);
        int cols = item == null ? 1 : Math.max(item.getItemColumnSize(), 1);
        // Gives {row, column, rowSpan, columnSpan}. With 3 columns and start 7, vertical gives row
        // 2, column 1; horizontal swaps these to row 1, column 2.
        return orientation == 1 ? new int[]{start / columns, start % columns, rows, cols}
                : new int[]{start % columns, start / columns, rows, cols};
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Re-clamps the offset because items or the view size may have changed; when the grid is
        // shorter than the view, extent minus space is negative and the offset becomes 0.
        offset = Math.max(0, Math.min(offset, extent() - space()));
        for (int i = 0; i < state.getItemCount(); i++) {
            int[] c = cell(i);
            int left = getPaddingLeft() + c[1] * (cellWidth + horizontalSpace) - (orientation == 0 ? offset : 0);
            int top = getPaddingTop() + c[0] * (cellHeight + verticalSpace) - (orientation == 1 ? offset : 0);
            // A span of n cells has n-1 inner gaps: 2 columns of 100 with a gap of 10 are 210
            // wide.
            int width = c[3] * cellWidth + (c[3] - 1) * horizontalSpace;
            int height = c[2] * cellHeight + (c[2] - 1) * verticalSpace;
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + width, top + height);
        }
    }

    /** The grid's length along its orientation. */
    public final int extent() {
        int end = 0;
        for (int i = 0; i < getItemCount(); i++) {
            int[] c = cell(i);
            // Counts one gap after every cell: a tile at row 2 spanning 2 rows, with cells 100
            // high and a gap of 10, ends at (2+2)*110 = 440.
            end = Math.max(end, orientation == 1 ? (c[0] + c[2]) * (cellHeight + verticalSpace)
                    : (c[1] + c[3]) * (cellWidth + horizontalSpace));
        }
        return end;
    }

    public final int space() {
        return orientation == 1 ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == 1;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = scroll(dx);
        // Children move against the scroll direction so the content follows it.
        offsetChildrenHorizontal(-moved);
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = scroll(dy);
        offsetChildrenVertical(-moved);
        return moved;
    }

    public final int scroll(int delta) {
        // Keeps the offset within [0, extent - space], with the upper bound never below 0. It
        // returns the distance actually moved, so near an end a request of 50 may move only 20 or
        // 0.
        int target = Math.max(0, Math.min(offset + delta, Math.max(extent() - space(), 0)));
        int moved = target - offset;
        offset = target;
        return moved;
    }
}
