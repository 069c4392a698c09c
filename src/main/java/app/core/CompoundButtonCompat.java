package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import java.lang.reflect.Field;

/**
 * Helper for accessing features in {@link CompoundButton}.
 */

public final class CompoundButtonCompat {

    private static final String TAG = "CompoundButtonCompat";
    /**
     * Looked up at most once per process. It stays null after a failed lookup or access, so later
     * calls return null without retrying.
     */
    public static Field buttonDrawableField;
    public static boolean fieldLookedUp;

    /**
     * Applies the specified tint to the compound button.
     *
     * @param button The button to apply the tint.
     * @param tint   The tint color list.
     */
    public static void setButtonTintList(CompoundButton button, android.content.res.ColorStateList tint) {
        // Tint is native from API 21. Below that only ButtonTintable buttons are tinted, and other
        // buttons are silently left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setButtonTintList(tint);
        } else if (button instanceof ButtonTintable) {
            ((ButtonTintable) button).setSupportButtonTintList(tint);
        }
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setButtonTintList(CompoundButton, ColorStateList)} to
     * the button drawable.
     *
     * @param button   The button to apply the tint.
     * @param tintMode A {@link PorterDuff.Mode}
     */
    public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode tintMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setButtonTintMode(tintMode);
        } else if (button instanceof ButtonTintable) {
            ((ButtonTintable) button).setSupportButtonTintMode(tintMode);
        }
    }

    /**
     * Returns the drawable used as compound buttons
     *
     * @param button The button to get the drawable from
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        // getButtonDrawable is public from API 23. Older releases read the private mButtonDrawable
        // field by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return button.getButtonDrawable();
        } else {
            if (!fieldLookedUp) {
                try {
                    buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                    buttonDrawableField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i(TAG, "Failed to retrieve mButtonDrawable field", e);
                }
                // Set even when the lookup failed, so the reflective search is never repeated.
                fieldLookedUp = true;
            }
            if (buttonDrawableField != null) {
                try {
                    return (Drawable) buttonDrawableField.get(button);
                } catch (IllegalAccessException e) {
                    Log.i(TAG, "Failed to get button drawable via reflection", e);
                    // Dropped after an access failure so later calls skip reflection.
                    buttonDrawableField = null;
                }
            }
            return null;
        }
    }
}
