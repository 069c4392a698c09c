/*
 * setPages stores the page count and current index, which measuring and drawing both read;
 * changing the width or spacing fields alone redraws nothing until the next setPages.
 */
package com.ralredor.tvcore.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A row of rounded bars, one per carousel page; the current page's bar is wider and opaque.
 */
public class RectangleIndicator extends View {
    public int count;
    public int current;
    public int selectedWidth = 20;
    public int normalWidth = 10;
    public int space = 5;
    public float radius = 3;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public RectangleIndicator(Context context) {
        super(context);
    }

    public void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for one wide bar plus the rest narrow: 3 pages with the defaults gives 20 + 2 × (10
        // + 5) = 50 wide and radius × 2 = 6 high; the parent's limits are ignored.
        int width = count <= 0 ? 0 : selectedWidth + (count - 1) * (normalWidth + space);
        setMeasuredDimension(width, (int) (radius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < count; i++) {
            // A current of -1 matches no bar, so all bars are narrow and dim.
            int width = i == current ? selectedWidth : normalWidth;
            paint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            rect.set(left, 0, left + width, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            left += width + space;
        }
    }
}
