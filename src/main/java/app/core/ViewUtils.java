/*
 * Small view helpers: screen height, bulk visibility changes that skip views already in the target
 * state, and appending a text run drawn as an icon between optional prefix and suffix text.
 * CenteredImageSpan draws that icon vertically centered on the line's ascent-to-descent span
 * instead of sitting on the baseline.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ViewUtils {
    /**
     * The screen's height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the given visibility on every view whose visibility differs.
     */
    public static void setVisibilityForAll(int id, View... views) {
        // Null or empty varargs do nothing. Views already at the target visibility are left
        // untouched.
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view.getVisibility() != id) {
                    view.setVisibility(id);
                }
            }
        }
    }

    public static void showViews(View... viewIds) {
        setVisibilityForAll(View.VISIBLE, viewIds);
    }

    public static void hideViews(View... viewIds) {
        setVisibilityForAll(View.GONE, viewIds);
    }
    /**
     * Appends the optional prefix, the text rendered with the given icon, and the optional suffix.
     */
    @SuppressLint({"ResourceType"})
    public static <T extends TextView> void appendIconText(T tv, String prependText, String appendText, String msg2, int appendIconRes, int iconWidth, int iconHeight) {
        // Nothing is appended, not even the prefix, when the view is missing, the resource id is
        // not positive, or appendText is empty. appendText becomes the span's text, which the icon
        // covers when drawn.
        if (tv == null || appendIconRes <= 0 || TextUtils.isEmpty(appendText)) {
            return;
        }
        Drawable iconDrawable = ContextCompat.getDrawable(tv.getContext(), appendIconRes);
        if (iconDrawable == null) {
            return;
        }
        // Explicit bounds fix the icon size in pixels, and ImageSpan uses these bounds for its
        // width.
        iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
        ImageSpan richIcon = new CenteredImageSpan(iconDrawable);
        SpannableString spannableText = new SpannableString(appendText);
        spannableText.setSpan(richIcon, 0, spannableText.length(), 17);
        if (!TextUtils.isEmpty(prependText)) {
            tv.append(prependText);
        }
        tv.append(spannableText);
        if (!TextUtils.isEmpty(msg2)) {
            tv.append(msg2);
        }
    }
    public static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable d) {
            super(d);
        }
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Finds the midpoint between the ascent and descent lines, then subtracts half the
            // icon height. Example: y 100, ascent -30 and descent 10 give 90, so a 20-pixel icon
            // is drawn from 80.
            int transY = (((fmPaint.descent + y) + y) + fmPaint.ascent) / 2;
            transY -= d.getBounds().bottom / 2;
            // save and restore keep the translation from affecting later drawing on the canvas.
            canvas.save();
            canvas.translate(x, (float) transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
