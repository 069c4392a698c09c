/*
 * Scales sizes from a 1920x1080 design through one lazily created instance whose factors come from
 * the system display metrics. Every int and float helper ends in either scaleWidth, scaleHeight,
 * scaleTextSize or a plain multiply by scaleX; only scaleHeight and scaleDimension use the
 * vertical factor. scaleView walks a whole view tree and rewrites sizes in place, so scaling the
 * same view again multiplies its sizes again.
 */
package app.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes laid out for a 1920x1080 screen to the real screen. Widths, sizes and text use the
 * horizontal factor, heights the vertical one. The view methods scale a view tree's layout size,
 * margins, padding and text; callers scale each new view once.
 */
public class ScreenAdapter {
    public static final float DESIGN_WIDTH = 1920f;
    public static final float DESIGN_HEIGHT = 1080f;
    public static ScreenAdapter instance;
    public final float scaleX;
    public final float scaleY;

    public ScreenAdapter(DisplayMetrics metrics) {
        // The longer side is always taken as the width, so a display reported in portrait still
        // gets landscape factors: 720x1280 metrics give width 1280, height 720, and both factors
        // 0.6667.
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        scaleX = width / DESIGN_WIDTH;
        scaleY = height / DESIGN_HEIGHT;
    }

    /**
     * Resources.getSystem() needs no Context, so the factors describe the whole display rather
     * than one window.
     */
    public static synchronized ScreenAdapter getInstance() {
        if (instance == null) {
            instance = new ScreenAdapter(Resources.getSystem().getDisplayMetrics());
        }
        return instance;
    }

    public static ScreenAdapter get() {
        return getInstance();
    }

    public int scaleWidth(int size) {
        return round(size * scaleX);
    }

    public int scaleHeight(int size) {
        return round(size * scaleY);
    }

    public int scaleSize(int size) {
        return scaleWidth(size);
    }

    public int scale(int size) {
        return scaleWidth(size);
    }

    public float scale(float size) {
        return size * scaleX;
    }

    public int dp(int size) {
        return scaleWidth(size);
    }

    public int scaleDp(int size) {
        return scaleWidth(size);
    }

    public int dpToPx(int size) {
        return scaleWidth(size);
    }

    public int px(int size) {
        return scaleWidth(size);
    }

    public float pxFloat(float size) {
        return size * scaleX;
    }

    public int scaleValue(int size) {
        return scaleWidth(size);
    }

    public int scaleFloatToInt(float size) {
        return scaleTextSize(size);
    }

    public int scalePadding(int size) {
        return scaleWidth(size);
    }

    /**
     * Unlike scaleSize, this uses the vertical factor.
     */
    public int scaleDimension(int size) {
        return scaleHeight(size);
    }

    /**
     * For example, 30 at a factor of 0.6667 gives 20.0, then 20.5 before truncation, so 20.
     */
    public int scaleTextSize(float size) {
        return round(size * scaleX);
    }

    public int sp(float size) {
        return scaleTextSize(size);
    }

    public float scaleText(float size) {
        return size * scaleX;
    }

    public void scaleView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning.
            if (params.width > 0) {
                params.width = scaleWidth(params.width);
            }
            if (params.height > 0) {
                params.height = scaleHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaleWidth(margins.leftMargin), scaleHeight(margins.topMargin),
                        scaleWidth(margins.rightMargin), scaleHeight(margins.bottomMargin));
            }
            // Setting the params again makes the view request a new layout with the changed
            // values.
            view.setLayoutParams(params);
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns pixels, so the new size is set in pixels to avoid a second
            // density conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scaleX);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are scaled through the same method, so margins, padding and text are
                // scaled at every depth.
                scaleView(group.getChildAt(i));
            }
        }
    }

    public void adaptView(View view) {
        scaleView(view);
    }

    public void adapt(View view) {
        scaleView(view);
    }

    public void adjust(View view) {
        scaleView(view);
    }

    /**
     * Positive values round half up: 20.4 gives 20 and 20.5 gives 21.
     */
    public static int round(float value) {
        return (int) (value + 0.5f);
    }
}
