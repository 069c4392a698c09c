/*
 * Lifecycle owner that also supplies an OnBackPressedDispatcher for back-press handling.
 */
package app.core;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressedOwner extends LifecycleOwner2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
