/*
 * Listener for nested scroll steps that receives consumed and unconsumed deltas, the scroll type
 * and an array for reporting consumption.
 */
package app.core;

import android.view.View;

public interface NestedScrollListener extends ViewScrollBase{
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
