package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" mark of a list row: three bars drawn with the item drawable, which rise and
 * fall in turn while the animation is on.
 */
public class RhythmView extends View {
    public Drawable itemDrawable;
    public boolean animating;
    public int frame;

    public RhythmView(Context context) {
        this(context, null);
    }

    public RhythmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bars' drawable, by resource id. */
    public void setColor(int drawableRes) {
        setItemBackgroundDrawable(getContext().getResources().getDrawable(drawableRes));
    }

    public void setItemBackgroundDrawable(Drawable drawable) {
        itemDrawable = drawable;
        invalidate();
    }

    public void setOpenAnimation(boolean open) {
        animating = open;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemDrawable == null) {
            return;
        }
        int barWidth = getWidth() / 5;
        int height = getHeight();
        for (int i = 0; i < 3; i++) {
            // Each bar takes a third to all of the height, shifted by one step per bar.
            int level = animating ? (frame + i) % 3 + 1 : 3;
            int left = i * 2 * barWidth;
            itemDrawable.setBounds(left, height - height * level / 3, left + barWidth, height);
            itemDrawable.draw(canvas);
        }
        if (animating && isShown()) {
            frame++;
            postInvalidateDelayed(300);
        }
    }
}
