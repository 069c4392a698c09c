/*
 * Contract for views whose background tint colour list and blending mode can be both set and read.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface BackgroundTintable {
    void setSupportBackgroundTintList(ColorStateList tint);

    ColorStateList getBackgroundTintList();

    void setSupportBackgroundTintMode(PorterDuff.Mode tintMode);

    PorterDuff.Mode getBackgroundTintMode();
}
