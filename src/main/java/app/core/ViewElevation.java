/*
 * Gives a view an outline so it casts a shadow, then moves its Z between two elevations.
 * createElevation sets the outline and the starting Z and returns an ElevationState typed as
 * Object. updateElevation must be passed that object and a fraction, and it places Z on the
 * straight line between the two elevations.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 阴影设置
 */

public class ViewElevation {

    /**
     * Shared provider whose outline is the full view rectangle at full opacity, so the shadow
     * follows the square bounds.
     */
    public static final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRect(0, 0, view.getWidth(), view.getHeight());
            outline.setAlpha(1.0f);
        }
    };

    /**
     * A positive radius gives a rounded outline through ViewOutlineUtils; zero or a negative
     * radius uses the square provider above.
     */
    public static Object createElevation(View targetView, float startElevation, float endElevation, int shadowRadius) {
        if (shadowRadius > 0) {
            ViewOutlineUtils.setRoundOutline(targetView, true, shadowRadius);
        } else {
            targetView.setOutlineProvider(outlineProvider);
        }
        ElevationState state = new ElevationState();
        state.view = targetView;
        state.startZ = startElevation;
        state.endZ = endElevation;
        targetView.setZ(startElevation);
        return state;
    }

    public static void updateElevation(Object o, float fraction) {
        ElevationState state = (ElevationState) o;
        // Z is interpolated linearly: start 2, end 8 and fraction 0.5 give 2 + 0.5 × 6 = 5. The
        // cast above throws for any object not made by createElevation.
        state.view.setZ(state.startZ + (fraction * (state.endZ - state.startZ)));
    }

    public static class ElevationState {
        public View view;
        public float startZ;
        public float endZ;
    }
}
