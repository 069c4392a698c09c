/*
 * A leanback VerticalGridView that draws its focused child last, so that child paints over its
 * neighbours. onLayout stores the focused child's index in focusedPosition. Each constructor turns
 * on custom drawing order, and getChildDrawingOrder then swaps that index with the last drawing
 * slot.
 */
package com.ralredor.tvcore.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

/**
 * 有焦点时也在相应的背景之上的 GridView
 */

public class FocusVerticalGridView extends VerticalGridView {

    public FocusVerticalGridView(Context context) {
        super(context);
        initDrawingOrder();
    }

    public FocusVerticalGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawingOrder();
    }

    public FocusVerticalGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawingOrder();
    }

    /**
     * Without this the framework never calls getChildDrawingOrder and children draw in index
     * order.
     */
    public final void initDrawingOrder() {
        // 启用自定义绘制顺序，使焦点 View 放在全部绘制的最后
        setChildrenDrawingOrderEnabled(true);
    }

    // 焦点 Item 的索引
    public int focusedPosition = 0;

    /**
     * Swaps two slots and leaves the rest in place, so each index is returned exactly once.
     * Example: 5 children with focus at 1 gives 0,4,2,3,1. A value of -1 (no focused child) or an
     * index past the end gives the normal order.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // 焦点 Item 与最后一个绘制位置交换
        if (focusedPosition < 0) {
            return i;
        }

        if (i == childCount - 1) {
            if (focusedPosition <= i) {
                return focusedPosition;
            }
            return i;
        }

        if (i == focusedPosition) {
            return childCount - 1;
        }

        return i;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The index is refreshed only at layout, so a focus change without a new layout keeps the old
     * drawing order until the next layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //记录焦点View在子View中的索引
        focusedPosition = indexOfChild(getFocusedChild());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
