/*
 * Contract for views that pass window insets, as a Rect, to a listener set on them.
 */
package app.core;

import android.graphics.Rect;

public interface FitSystemWindowsHost {
    void setOnFitSystemWindowsListener(FitSystemWindowsHost.OnFitSystemWindowsListener listener);

    public interface OnFitSystemWindowsListener {
        void onFitSystemWindows(Rect insets);
    }
}
