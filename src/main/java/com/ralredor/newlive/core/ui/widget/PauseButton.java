/*
 * A view that draws a filled triangle pointing right, coloured from a colour state list. The
 * colour is picked for the current drawable state, with white when the list has no match.
 * drawableStateChanged triggers a redraw so focus or press changes repaint.
 */
package com.ralredor.newlive.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.xiaojing.tv.R;

public class PauseButton extends View {

    public ColorStateList colorStates = getResources().getColorStateList(R.color.selector_bg_triangle_pause);

    public PauseButton(Context context) {
        this(context, null);
    }

    public PauseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this the triangle would keep its old colour until something else redraws it.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        int triWidth = width / 3;
        int triHeight = height / 3;

        // The triangle is one third of each side. It is vertically centred and sits at 6/10 of the
        // spare width, and the division truncates before the multiply. For 90×90 the points are
        // (36,30), (66,45) and (36,60).
        int x = (width - triWidth) / 10 * 6;
        int y = (height - triHeight) / 2;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorStates.getColorForState(getDrawableState(), Color.WHITE));

        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + triWidth, height / 2);
        path.lineTo(x, y + triHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

}
