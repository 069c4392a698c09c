/*
 * Tracks which adapter positions are laid out as the inclusive range firstIndex..lastIndex, with
 * both set to -1 when empty. It grows or trims that range through a LayoutItemAccessor, which
 * creates, measures, positions and removes item views. Subclasses supply the fill and search
 * logic, and createLayoutHelper chooses a single-span or a multi-span implementation. The reverse
 * flag flips which direction counts as forward, so most edge checks and coordinate steps come in
 * mirrored pairs, and margin is the gap added between consecutive items. setCallback must be
 * called before anything lays out or removes items.
 */
package app.core;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * 列表布局引擎的抽象基类
 *
 * 按槽位记录各行/列的项目位置，管理：
 * - 向前填充、向后填充
 * - 回收超出边界的项目
 * - 按给定位置重新布局项目
 * - 首尾可见项目索引
 */
public abstract class LayoutHelper {

    /**
     * Callbacks this helper uses for all work on views: start coordinates and sizes by index,
     * removal, and creating and placing views.
     */
    public interface LayoutItemAccessor {
        int getItemSizeAt(int index);
        int getItemStart(int index);
        int getTotalCount();
        int getCount();
        void removeItem(int index);

        /**
         * Puts the view for index into dest[0] and returns its size; assignPositions uses that
         * size to advance its running edge.
         */
        int appendItemView(int index, boolean append, Object[] dest, boolean recycled);
        void layoutItem(Object view, int index, int size, int spanIndex, int edge);
    }

    public static class ItemSpan {
        public int size;
        public ItemSpan(int size) { this.size = size; }
    }

    public abstract int findIndexOf(boolean checkFirst, int index, int[] result);
    public abstract boolean fill(int edge, boolean untilLimit);
    public abstract boolean fillBack(int edge, boolean untilLimit);
    public abstract int findVisible(boolean checkFirst, int index, int[] result);
    public abstract SlotPositions[] getSlots(int start, int end);
    public abstract ItemSpan getRange(int index);

    public boolean reverse;
    public int spanCount;
    public SlotPositions[] slots;

    /**
     * Inclusive range of laid-out indices; -1 means nothing is laid out.
     */
    public int firstIndex = -1;
    public int lastIndex = -1;
    public LayoutItemAccessor callback;

    public void collectAdjacentPrefetch(int selectedIndex, int wrapped, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {}

    /**
     * Index to start from once the range is empty again; set by onItemsRemoved.
     */
    public int pendingIndex = -1;
    public int margin;
    /**
     * Reused one-element out-parameter for appendItemView, so no array is allocated per item.
     */
    public Object[] tmpItems = new Object[1];

    public static LayoutHelper createLayoutHelper(int spanCount) {
        LayoutHelper layoutHelper;
        // A span count of 1 gets the linear helper; any other value goes to the spanned helper
        // through setSpanCount.
        if (spanCount == 1) {
            layoutHelper = new ScrollLinearLayoutManager();
        } else {
            layoutHelper = new SpannedLayoutHelper();
            layoutHelper.setSpanCount(spanCount);
        }
        return layoutHelper;
    }

    public final void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public final int getFirstIndex() {
        return firstIndex;
    }

    public final boolean isIndexReachable(int index) {
        if (lastIndex < 0) return false;
        if (reverse) return findFirst(false, null) >= index - margin;
        return findEdge(true, null) <= index + margin;
    }

    public final int getLastIndex() {
        return lastIndex;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean isReverse() {
        return reverse;
    }

    public final boolean fillEnd() {
        // Fills toward the end with an unbounded limit: MAX_VALUE going forward, MIN_VALUE when
        // reversed.
        return this.fillBack(reverse ? Integer.MIN_VALUE : Integer.MAX_VALUE, true);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount <= 0) throw new IllegalArgumentException();
        // Slots are rebuilt only when the count changes, so setting the same count keeps the
        // existing slot positions, while a new count discards all of them.
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount;
            this.slots = new SlotPositions[this.spanCount];
            for (int i = 0; i < this.spanCount; ++i)
                this.slots[i] = new SlotPositions();
        }
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    public void setCallback(LayoutItemAccessor callback) {
        this.callback = callback;
    }

    public final int findFirst(boolean checkFirst, int[] result) {
        return this.findIndexOf(checkFirst, this.reverse ? this.firstIndex : this.lastIndex, result);
    }

    public final int findEdge(boolean checkFirst, int[] result) {
        return this.findVisible(checkFirst, this.reverse ? this.lastIndex : this.firstIndex, result);
    }

    public final int getSizeAt(int index) {
        ItemSpan itemSpan = this.getRange(index);
        return itemSpan == null ? -1 : itemSpan.size;
    }

    public void onItemsRemoved(int index) {
        if (index < 0 || this.lastIndex < 0) return;
        // Every laid-out item from index onward is dropped, so range 3..8 with a removal at 5
        // becomes 3..4. A removal at 3 or earlier empties the range: ensureValid resets it, and
        // index becomes the pending start.
        if (this.lastIndex >= index) this.lastIndex = index - 1;
        this.ensureValid();
        if (this.getFirstIndex() < 0) this.setPendingIndex(index);
    }

    public final void collapseTo(int index) {
        this.fillBack(index, false);
    }

    public final void ensureValid() {
        // An inverted range means nothing is laid out, so both indices go back to -1.
        if (this.lastIndex < this.firstIndex) this.reset();
    }

    public final boolean canFill(int index) {
        if (this.lastIndex < 0) return false;
        if (this.reverse) return this.findEdge(true, null) <= index + this.margin;
        return this.findFirst(false, null) >= index - this.margin;
    }

    public boolean fillNext() {
        return this.fill(reverse ? Integer.MAX_VALUE : Integer.MIN_VALUE, true);
    }

    public final SlotPositions[] getSlotsForRange() {
        return this.getSlots(this.getFirstIndex(), this.getLastIndex());
    }

    public final void collect(int index) {
        this.fill(index, false);
    }

    public void assignPositions(int[] indices, int count, SparseIntArray outPositions) {
        int edge = this.getLastIndex();
        // Finds the last laid-out index among the sorted indices; an empty layout gives 0, which
        // skips the forward pass. A negative result means edge is not in the array, and -result -
        // 1 is then the position of the first index greater than edge.
        int searchResult = edge >= 0 ? Arrays.binarySearch(indices, 0, count, edge) : 0;
        if (searchResult < 0) {
            int index;
            // The first appended item starts one margin past the far edge of the last laid-out
            // item, on the side that reverse selects.
            int end = this.reverse
                    ? (this.callback.getItemStart(edge) - this.callback.getItemSizeAt(edge)) - this.margin
                    : (this.callback.getItemStart(edge) + this.callback.getItemSizeAt(edge)) + this.margin;
            // Forward with margin 4: a last item starting at 100 with size 50 puts the first
            // appended item at 154, and if that item has size 20 the next one starts at 178.
            for (index = -searchResult - 1; index < count; ++index) {
                int itemIndex = indices[index];
                int savedSpanIndex = outPositions.get(itemIndex);
                // Negative saved span values are clamped to span 0.
                int spanIndex = savedSpanIndex < 0 ? 0 : savedSpanIndex;
                int itemSize = this.callback.appendItemView(itemIndex, true, this.tmpItems, true);
                this.callback.layoutItem(this.tmpItems[0], itemIndex, itemSize, spanIndex, end);
                end = this.reverse ? end - itemSize - this.margin : end + itemSize + this.margin;
            }
        }
        int first = this.getFirstIndex();
        int firstSearchResult = first >= 0 ? Arrays.binarySearch(indices, 0, count, first) : 0;
        if (firstSearchResult < 0) {
            int start = this.reverse
                    ? this.callback.getItemStart(first)
                    : this.callback.getItemStart(first);
            // -result - 2 is the position of the last index smaller than first; those indices are
            // laid out walking backward toward the start of the array.
            for (int index = -firstSearchResult - 2; index >= 0; index--) {
                int itemIndex = indices[index];
                int savedSpanIndex = outPositions.get(itemIndex);
                int spanIndex = savedSpanIndex < 0 ? 0 : savedSpanIndex;
                int itemSize = this.callback.appendItemView(itemIndex, false, this.tmpItems, true);
                // Unlike the forward pass, the coordinate steps before layoutItem, so each item is
                // placed at its own start. Forward, with first starting at 100, margin 4 and size
                // 20, the item lands at 76.
                start = this.reverse ? start + this.margin + itemSize : start - this.margin - itemSize;
                this.callback.layoutItem(this.tmpItems[0], itemIndex, itemSize, spanIndex, start);
            }
        }
    }

    public void collapseAfter(int minChildIndex, int maxEdge) {
        // Removes items from the front while they are before minChildIndex and end at or before
        // maxEdge (start minus size at or beyond it when reversed), stopping at the first item
        // that fails. Forward, an item at 0 with size 50 is removed when maxEdge is 60.
        while (this.lastIndex >= this.firstIndex && this.firstIndex < minChildIndex) {
            int size = this.callback.getItemSizeAt(this.firstIndex);
            boolean canRemove = this.reverse ? this.callback.getItemStart(this.firstIndex) - size >= maxEdge : this.callback.getItemStart(this.firstIndex) + size <= maxEdge;
            if (!canRemove) break;
            this.callback.removeItem(this.firstIndex);
            ++this.firstIndex;
        }
        this.ensureValid();
    }

    public void collapseBefore(int maxChildIndex, int getTo) {
        // Removes items from the back while their index is above maxChildIndex and they start at
        // or past getTo (at or before it when reversed), stopping at the first item that fails.
        while (this.lastIndex >= this.firstIndex && this.lastIndex > maxChildIndex) {
            boolean canRemove = this.reverse ? this.callback.getItemStart(this.lastIndex) <= getTo : this.callback.getItemStart(this.lastIndex) >= getTo;
            if (!canRemove) break;
            this.callback.removeItem(this.lastIndex);
            --this.lastIndex;
        }
        this.ensureValid();
    }

    public void reset() {
        this.lastIndex = this.firstIndex = -1;
    }
}
