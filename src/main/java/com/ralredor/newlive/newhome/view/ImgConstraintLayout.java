package com.ralredor.newlive.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The focusable frame of a channel card (poster, name, star): it takes focus and the OK key, and
 * the adapters hang their click, long-press and focus listeners on it.
 */
public class ImgConstraintLayout extends FrameLayout {

    public ImgConstraintLayout(Context context) {
        this(context, null);
    }

    public ImgConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setClickable(true);
    }
}
