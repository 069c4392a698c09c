package app.core;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

/**
 * A {@link SpinnerAdapter} which supports setting a theme on drop-down views.
 */
public interface DropDownThemeAdapter extends SpinnerAdapter {
    /**
     * Sets the resources theme to be used for drop-down views.
     */
    void setDropDownViewTheme(Resources.Theme theme);

    /**
     * Returns the resources theme used for drop-down views.
     */
    Resources.Theme getDropDownViewTheme();
}
