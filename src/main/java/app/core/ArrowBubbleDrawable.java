/*
 * Draws a rounded-rectangle bubble with a triangular arrow hanging below its bottom edge. The fill
 * is one paint color, or a linear gradient when gradientType is 0 or 1. onBoundsChange splits the
 * bounds into a body rectangle and a strip of arrowHeight underneath. Each draw rebuilds the
 * gradient and the arrow path from the current fields, so the setters take effect on the next
 * draw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ArrowBubbleDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 leaves the paint without a gradient; 0 and 1 select the directions built in
     * updateGradient.
     */
    public int gradientType = -1;
    public int arrowWidth;
    public int arrowHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int cornerRadius;
    public final RectF rect = new RectF();
    public final Path path = new Path();
    /**
     * 0 places the arrow just after the left corner, 1 centers it, and 2 ends it just before the
     * right corner; any other value draws no arrow.
     */
    public int arrowPosition = 1;
    public int width;
    public int height;

    public int startColor;
    public int endColor;

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * The triangle hangs below the body. With arrowX 90, arrowWidth 20 and arrowHeight 12, its
     * points are (90, height), (110, height) and (100, height + 12). Returns false for an unknown
     * position, so draw skips the arrow.
     */
    public final boolean buildArrowPath() {
        int arrowX = computeArrowX();
        if (arrowX == -1) {
            return false;
        }
        this.path.reset();
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.path.moveTo((float) arrowX, (float) this.height);
        this.path.rLineTo((float) this.arrowWidth, 0.0f);
        this.path.rLineTo((float) ((-this.arrowWidth) / 2.0f), (float) this.arrowHeight);
        this.path.close();
        return true;
    }

    /**
     * The smallest of half the width, half the height and cornerRadius; for a 200 by 40 body with
     * cornerRadius 30 it is 20.
     */
    public final int computeRadius() {
        return (int) Math.min(Math.min(((float) this.width) / 2.0f, ((float) this.height) / 2.0f), (float) this.cornerRadius);
    }

    public final int computeArrowX() {
        switch (this.arrowPosition) {
            case 0:
                return computeRadius();
            case 1:
                // Centered: with width 200 and arrowWidth 20 the arrow starts at x 90.
                return (int) ((((float) this.width) / 2.0f) - (((float) this.arrowWidth) / 2.0f));
            case 2:
                return (this.width - computeRadius()) - this.arrowWidth;
            default:
                return -1;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        updateGradient();
        RectF rectF = this.rect;
        int i = this.cornerRadius;
        canvas.drawRoundRect(rectF, (float) i, (float) i, this.paint);
        if (buildArrowPath()) {
            canvas.drawPath(this.path, this.paint);
        }
    }

    @Override
    public int getAlpha() {
        return this.paint.getAlpha();
    }

    @Override
    public int getOpacity() {
        // Fully transparent, fully opaque and in-between alpha each map to a different opacity
        // code.
        int alpha = getAlpha();
        if (alpha == 0) {
            return -2;
        }
        if (alpha == 255) {
            return -1;
        }
        return -3;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // The arrow height is added to the bottom padding so content stays out of the arrow strip.
        padding.set(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom + this.arrowHeight);
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        this.width = bounds.width();
        // The body excludes the bottom arrowHeight pixels, which buildArrowPath draws into.
        this.height = bounds.height() - this.arrowHeight;
        RectF rectF = this.rect;
        rectF.left = 0.0f;
        rectF.top = 0.0f;
        rectF.right = (float) this.width;
        rectF.bottom = (float) this.height;
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        // A null filter clears any earlier one.
        this.paint.setColorFilter(filter);
    }

    public void setPaddingAndRadius(int left, int top, int right, int bottom, int radius) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.cornerRadius = radius;
    }

    public void setArrow(int width, int height, int position) {
        this.arrowWidth = width;
        this.arrowHeight = height;
        this.arrowPosition = position;
    }

    /**
     * Rebuilt on each draw from the current size: type 0 runs across the width, and type 1 runs
     * down the body and arrow together. Other types set no shader and keep any shader set earlier.
     */
    public final void updateGradient() {
        LinearGradient gradient = null;
        if (this.gradientType >= 0) {
            switch (this.gradientType) {
                case 0:
                    gradient = new LinearGradient(0.0f, 0.0f, (float) this.width, 0.0f, this.startColor, this.endColor, Shader.TileMode.CLAMP);
                    break;
                case 1:
                    gradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) (this.height + this.arrowHeight), this.startColor, this.endColor, Shader.TileMode.CLAMP);
                    break;
            }
            if (gradient != null) {
                this.paint.setShader(gradient);
            }
        }
    }
}
