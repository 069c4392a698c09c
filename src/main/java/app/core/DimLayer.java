/*
 * Turns a mask colour plus two opacity levels into a Paint whose alpha follows a single 0 to 1
 * level. createFromTheme reads the colour and levels from the Leanback theme with resource
 * defaults, and the constructor clamps them. setLevel interpolates between the dimmed and active
 * levels and writes the result into the one Paint that getPaint returns.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.leanback.R;

/**
 * Simplify the dimming opreations to an interface.
 */
public final class DimLayer {

    public final float activeLevel;
    public final float dimmedLevel;
    public final Paint paint;
    public float currentLevel;
    public int alphaInt;

    public DimLayer(int maskColor, float activeLevel, float dimmedLevel) {
        // Both levels are clamped to 0..1 so currentLevel, and thus alphaInt, stays within 0..255.
        if (activeLevel > 1) activeLevel = 1;
        if (activeLevel < 0) activeLevel = 0;
        if (dimmedLevel > 1) dimmedLevel = 1;
        if (dimmedLevel < 0) dimmedLevel = 0;
        paint = new Paint();
        // Only the RGB channels of the mask colour are kept, so setLevel alone decides the Paint's
        // alpha.
        paint.setColor(Color.rgb(
                Color.red(maskColor),
                Color.green(maskColor),
                Color.blue(maskColor)));
        this.activeLevel = activeLevel;
        this.dimmedLevel = dimmedLevel;
        // Starting at level 1 means a new layer shows the active opacity.
        setLevel(1);
    }

    public static DimLayer createFromTheme(Context context) {
        TypedArray ta = context.obtainStyledAttributes(R.styleable.LeanbackTheme);
        int maskColor = ta.getColor(R.styleable.LeanbackTheme_overlayDimMaskColor,
                                    context.getResources().getColor(R.color.lb_view_dim_mask_color));
        float activeLevel = ta.getFraction(R.styleable.LeanbackTheme_overlayDimActiveLevel, 1, 1,
                     context.getResources().getFraction(R.fraction.lb_view_active_level, 1, 0));
        float dimmedLevel = ta.getFraction(R.styleable.LeanbackTheme_overlayDimDimmedLevel, 1, 1,
                     context.getResources().getFraction(R.fraction.lb_view_dimmed_level, 1, 1));
        ta.recycle();
        return new DimLayer(maskColor, activeLevel, dimmedLevel);
    }

    public void setLevel(float level) {
        // Linear interpolation where level 1 gives activeLevel and 0 gives dimmedLevel; with
        // active 0 and dimmed 0.5, level 0.5 gives 0.25 and alphaInt 63 after truncation.
        currentLevel = dimmedLevel + level * (activeLevel - dimmedLevel);
        alphaInt = (int) (currentLevel * 255);
        paint.setAlpha(alphaInt);
    }

    public Paint getPaint() {
        return paint;
    }

}
