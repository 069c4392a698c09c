/*
 * Contract for views that accept a tint colour list and blend mode for their compound drawables.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundDrawableTintable {
    void setSupportCompoundDrawablesTintList(ColorStateList statelist);

    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode);
}
