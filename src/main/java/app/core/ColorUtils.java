/*
 * Static helpers for ARGB color ints: replacing a color's alpha, and compositing one translucent
 * color over another channel by channel.
 */
package app.core;

import android.graphics.Color;

public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    /** Composites one color channel of the foreground over the background, weighted by their alphas. */
    public static int blendChannel(int srcChannel, int srcAlpha, int dstChannel, int dstAlpha, int outAlpha) {
        if (outAlpha == 0) {
            return 0;
        }
        return ((srcChannel * 255 * srcAlpha) + (dstChannel * dstAlpha * (255 - srcAlpha))) / (outAlpha * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 RGB bits and puts the alpha in the top byte, e.g.
            // withAlpha(0xFF336699, 128) gives 0x80336699.
            return (16777215 & color) | (alpha << 24);
        }
        throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }

    /** Alpha of two layers composited over each other. */
    public static int screen(int backdrop, int source) {
        // Two half-opaque layers give 255 - (127 * 127) / 255 = 255 - 63 = 192.
        return 255 - (((255 - source) * (255 - backdrop)) / 255);
    }

    public static int blend(int src, int dest) {
        int srcA = Color.alpha(src);
        int destA = Color.alpha(dest);
        // src is the foreground; swapping the two alphas here does not matter because screen's
        // formula is symmetric. A result alpha of 0 makes every channel 0.
        int outA = screen(srcA, destA);
        return Color.argb(outA, blendChannel(Color.red(src), srcA, Color.red(dest), destA, outA), blendChannel(Color.green(src), srcA, Color.green(dest), destA, outA), blendChannel(Color.blue(src), srcA, Color.blue(dest), destA, outA));
    }
}
