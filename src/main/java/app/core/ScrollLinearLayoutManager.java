/*
 * Lays out items in a single span, one after another along the scroll axis, on top of BaseGrid's
 * fill state. addRow appends forward from the position after lastIndex, and addRowBack walks
 * backward from the one before firstIndex. Each places an item flush against its neighbour plus
 * margin, going either way depending on reverse. When nothing is laid out yet, both fill positions
 * start from pendingIndex (clamped) or from the ends. Prefetch and the edge lookups read the same
 * firstIndex and lastIndex.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManager extends BaseGrid {

    /**
     * Every position shares this single Range(0), since the layout has one span.
     */
    private final BaseGrid.Range anchorInfo = new BaseGrid.Range(0);

    /**
     * Reuses slots[0] for the start and end index pair and returns the shared array, so a caller
     * that keeps it will see it overwritten on the next call.
     */
    @Override
    public IntList[] getSlots(int startIndex, int endIndex){
        slots[0].clear();
        slots[0].add(startIndex);
        slots[0].add(endIndex);
        return slots;
    }
    @Override
    public BaseGrid.Range getRange(int position) {
        return anchorInfo;
    }


    /**
     * Example: lastIndex 4 gives 5; with nothing laid out, pendingIndex 10 and lM.getCount() 8
     * give 7.
     */
    public int getFirstFillPosition(){
        if (lastIndex >= 0) {
            return lastIndex + 1;
        } else if (pendingIndex != -1) {
            return Math.min(pendingIndex, lM.getCount() - 1);
        } else {
            return 0;
        }
    }

    /**
     * Mirror of getFirstFillPosition: firstIndex 5 gives 4; with nothing laid out and no pending
     * index, the last position.
     */
    public int getLastFillPosition(){
        if (firstIndex >= 0) {
            return firstIndex - 1;
        } else if (pendingIndex != -1) {
            return Math.min(pendingIndex, lM.getCount() - 1);
        } else {
            return lM.getCount() - 1;
        }
    }

    /**
     * Picks the item just before firstIndex or just after lastIndex, depending on the sign of dy
     * and on reverse, and registers it with the gap between its computed edge and dx. Nothing is
     * registered when the first or last position is already laid out.
     */
    @Override
    public void collectAdjacentPrefetch (int dx, int dy, RecyclerView.o.c layoutPrefetchRegistry){
        int position = dx;
        int distance = 0;
        boolean shouldPrefetch = reverse? dy > 0 : dy < 0;
        if(shouldPrefetch){
            if(getFirstIndex() == 0) return;
            position = getLastFillPosition();
            distance = lM.getItemStart(firstIndex) + (reverse? margin : -margin);
        }else {
            if(getLastIndex() == lM.getCount() - 1) return;
            position = getFirstFillPosition();
            distance = (reverse? -lM.getItemSizeAt(lastIndex) - margin : lM.getItemSizeAt(lastIndex) + margin) + lM.getItemStart(lastIndex);
        }
        layoutPrefetchRegistry.a(position, Math.abs(distance - dx));
    }

    /**
     * Both methods fill range with {0, pos}. findVisible returns the item's smaller edge and
     * findIndexOf its larger one, in either direction: normally start and start plus size,
     * reversed start minus size and start.
     */
    @Override
    public int findVisible(boolean last, int pos, int[] range) {
        if (range != null) {
            range[0] = 0;
            range[1] = pos;
        }
        return reverse ? lM.getItemStart(pos) - lM.getItemSizeAt(pos)
                : lM.getItemStart(pos);
    }

    @Override
    public int findIndexOf(boolean last, int pos, int[] range) {
        if (range != null) {
            range[0] = 0;
            range[1] = pos;
        }
        return reverse ? lM.getItemStart(pos) : lM.getItemStart(pos)
                + lM.getItemSizeAt(pos);
    }

    public ScrollLinearLayoutManager (){
        super();
        setSpanCount(1);
    }

    
    /**
     * With flagSx true, exactly one item is added if any remain; otherwise items are added until
     * canFill(safeSize) holds. Returns whether any item was placed.
     */
    @Override
    public final boolean addRow(int safeSize, boolean flagSx) {
        if (lM.getCount() == 0) {
            return false;
        } else if (!flagSx && canFill(safeSize)) {
            return false;
        }
    
        int position = getFirstFillPosition();
        int k = 0;
        while (position < lM.getCount()) {
            int size = lM.append(position, true, dummySlots, false);
            final int start;
            // With nothing laid out yet, the item has no neighbour to measure from, so it starts
            // at the extreme int value for the direction and becomes both firstIndex and
            // lastIndex.
            if (firstIndex < 0 || lastIndex < 0) {
                
                start = reverse ? Integer.MAX_VALUE : Integer.MIN_VALUE;
                firstIndex = position;
                lastIndex = position;
            } else {
                if (reverse) {
                    
                    start = lM.getItemStart(position - 1)
                            - lM.getItemSizeAt(position - 1) - margin;
                } else {
                    // Example: a previous item at start 100 with size 50 and margin 10 puts this
                    // item at 160.
                    start = lM.getItemStart(position - 1)
                            + lM.getItemSizeAt(position - 1) + margin;
                }
                lastIndex = position;
            }
            lM.layoutItem(dummySlots[0], position, size, 0, start);
            k++;
            if (flagSx || canFill(safeSize)) {
                break;
            }
            position++;
        }
        return k > 0;
    }

    
    /**
     * Backward counterpart of addRow: it stops once isIndexReachable(safeSize) holds and never
     * goes below lM.getTotalCount().
     */
    @Override
    public final boolean addRowBack(int safeSize, boolean flagSx) {
        if (lM.getCount() == 0) {
            return false;
        } else if (!flagSx && isIndexReachable(safeSize)) {
            return false;
        }
        int stop = lM.getTotalCount();
        int k = 0;
        int curPos = getLastFillPosition();
        while (curPos >= stop) {
            int size = lM.append(curPos, false, dummySlots, false);
            final int start;
            if (firstIndex < 0 || lastIndex < 0) {
                
                start = reverse ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                firstIndex = curPos;
                lastIndex = curPos;
            } else {
                if (reverse) {
                    start = lM.getItemStart(curPos + 1) + margin + size;
                } else {
                    // Example: a next item at start 160, with size 50 and margin 10, gives 100,
                    // the same spacing addRow uses.
                    start = lM.getItemStart(curPos + 1) - margin - size;
                }
                firstIndex = curPos;
            }
            lM.layoutItem(dummySlots[0], curPos, size, 0, start);
            k++;
            if (flagSx || isIndexReachable(safeSize)) {
                break;
            }
            curPos--;
        }
        return k > 0;
    }
}
