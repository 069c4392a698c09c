/*
 * Holds an optional tint color list and blend mode, each with a flag that records whether it was
 * set; reset clears all four fields.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintState {
    public ColorStateList tintList;
    public boolean hasTintList;

    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;

    public void reset() {
        this.tintList = null;
        this.hasTintMode = false;
        this.tintMode = null;
        this.hasTintList = false;
    }
}
