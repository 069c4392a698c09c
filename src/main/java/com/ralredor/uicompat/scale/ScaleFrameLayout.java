package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout laid out for a 1920x1080 screen: its padding and the sizes and margins its children
 * are inflated with are scaled to the real screen.
 */
public class ScaleFrameLayout extends FrameLayout {
    public ScaleFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleUtils.scalePadding(this);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return ScaleUtils.scaleParams(super.generateLayoutParams(attrs));
    }
}
