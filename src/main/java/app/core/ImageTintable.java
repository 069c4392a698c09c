/*
 * Lets a tint be set as a color state list, a PorterDuff mode or one color.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface ImageTintable {
   void setTintList(ColorStateList tint);

   void setTintMode(PorterDuff.Mode tintMode);

   void setTint(int tintColor);
}
