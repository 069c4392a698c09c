/*
 * Callback taking a WheelView and an int value through onChanged.
 */
package app.core;

import com.ralredor.newlive.core.ui.widget.wheel.WheelView;

public interface OnWheelChangedListener
{
    void onChanged(WheelView wheel, int newValue);
}
