/*
 * A span that sets its typeface on the paint both when text is measured and when it is drawn.
 * Doing it in both places keeps the laid-out widths matching the glyphs that are painted.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws a price's digits in the app's number typeface.
 */
public class CustomNumberSpan extends MetricAffectingSpan {
    public final String text;
    public final Typeface typeface;

    public CustomNumberSpan(String text, Typeface typeface) {
        this.text = text;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    public final void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
