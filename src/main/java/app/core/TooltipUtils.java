/*
 * Sets a view's tooltip with the platform API on Android 8.0 (API 26) and later, and with
 * TooltipHelper on older versions.
 */
package app.core;

import android.os.Build;
import android.view.View;

public class TooltipUtils {

    public static void setTooltip(View anchor, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            anchor.setTooltipText(tooltipText);
        } else {
            TooltipHelper.setTooltip(anchor, tooltipText);
        }
    }
}
