package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout laid out for a 1920x1080 screen: its padding and the sizes and margins its children
 * are inflated with are scaled to the real screen.
 */
public class ScaleRelativeLayout extends RelativeLayout {
    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleUtils.scalePadding(this);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return ScaleUtils.scaleParams(super.generateLayoutParams(attrs));
    }
}
