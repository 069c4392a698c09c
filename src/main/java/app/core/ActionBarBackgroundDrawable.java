/*
 * Paints an ActionBarContainer's background by delegating to drawables held in the container's
 * fields e, f and g, choosing among them from its boolean fields h and i each time it draws.
 * getOutline makes the same h choice as draw. Alpha and colour filters are accepted and ignored.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Draws the background drawables of an {@link androidx.appcompat.widget.ActionBarContainer}.
 */
public class ActionBarBackgroundDrawable extends Drawable {

    public final ActionBarContainer actionBar;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void draw(Canvas canvas) {
        // When h is true only g is painted, and e and f are skipped entirely.
        if (actionBar.h) {
            if (actionBar.g != null) {
                actionBar.g.draw(canvas);
            }
        } else {
            if (actionBar.e != null) {
                actionBar.e.draw(canvas);
            }

            // f is painted after e, so it lands on top, and only while i is also true.
            if (actionBar.f != null && actionBar.i) {
                actionBar.f.draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // No-op
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // No-op
    }

    @Override
    public int getOpacity() {
        // Reports UNKNOWN rather than asking the delegates for their opacity.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline comes from g or e under the same h test as draw. f never contributes, and a
        // null delegate leaves the outline untouched.
        if (actionBar.h) {
            if (actionBar.g != null) {
                actionBar.g.getOutline(outline);
            }
        } else {
            if (actionBar.e != null) {
                actionBar.e.getOutline(outline);
            }
        }
    }
}
