package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.core.ScreenAdapter;

/**
 * A TextView laid out for a 1920x1080 screen: its text size and padding are scaled to the real
 * screen.
 */
public class ScaleTextView extends TextView {
    public ScaleTextView(Context context) {
        this(context, null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleText(getTextSize()));
        ScaleUtils.scalePadding(this);
    }
}
