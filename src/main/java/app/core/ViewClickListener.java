package app.core;

import android.view.View;

/**
 * Single-method click callback that receives only the clicked view and no position.
 */
public interface ViewClickListener {

    /**
     * Called when the view is clicked.
     *
     * @param v The clicked view.
     */
    void onViewClick(View v);
}
