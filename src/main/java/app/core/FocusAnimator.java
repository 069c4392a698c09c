package app.core;

import android.view.View;

/**
 * Animates list item views as they gain and lose focus.
 */
public interface FocusAnimator {
    void onFocusChanged(View view, boolean hasFocus);

    /** Puts the view in its unfocused state at once. */
    void resetFocus(View view);

    /** Prepares a newly created item view. */
    default void apply(View view) {
        resetFocus(view);
    }
}
