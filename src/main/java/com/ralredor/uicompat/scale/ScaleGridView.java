package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView laid out for a 1920x1080 screen: its padding and the sizes and margins its children
 * are inflated with are scaled to the real screen.
 */
public class ScaleGridView extends GridView {
    public ScaleGridView(Context context) {
        this(context, null);
    }

    public ScaleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleUtils.scalePadding(this);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return ScaleUtils.scaleParams(super.generateLayoutParams(attrs));
    }
}
