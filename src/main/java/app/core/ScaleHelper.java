package app.core;

import android.view.View;

/**
 * Zooms a view about its centre with a short animation, as focused cards and buttons do. The
 * four names are the callers' names for the same call.
 */
public class ScaleHelper {

    public static final int DURATION = 150;

    public static void scale(View view, float scale) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }

    public static void scaleView(View view, float scale) {
        scale(view, scale);
    }

    public static void scaleTo(View view, float scale) {
        scale(view, scale);
    }

    public static void setScale(View view, float scale) {
        scale(view, scale);
    }
}
