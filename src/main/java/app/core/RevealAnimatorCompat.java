/*
 * Gates reveal-animator calls on the running API level. On Lollipop (API 21) or later the work
 * goes to ViewElevation; below that, creation returns null and radius updates do nothing.
 */
package app.core;

import android.os.Build;
import android.view.View;

/**
 * RevealAnimator辅助类
 */
public final class RevealAnimatorCompat {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static Object createRevealAnimator(View view, float centerX, float centerY, int startRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ViewElevation.createElevation(view, centerX, centerY, startRadius);
        } else {
            // Below API 21 callers get null, and setRevealRadius skips its call on those devices,
            // so passing that null back has no effect.
            return null;
        }
    }

    public static void setRevealRadius(Object plainAnimator, float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewElevation.updateElevation(plainAnimator, radius);
        }
    }
}
