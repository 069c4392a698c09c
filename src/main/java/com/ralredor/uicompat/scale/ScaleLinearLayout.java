package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout laid out for a 1920x1080 screen: its padding and the sizes and margins its children
 * are inflated with are scaled to the real screen.
 */
public class ScaleLinearLayout extends LinearLayout {
    public ScaleLinearLayout(Context context) {
        this(context, null);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleUtils.scalePadding(this);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return ScaleUtils.scaleParams(super.generateLayoutParams(attrs));
    }
}
