package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Deprecated: every use of this interface draws a compiler warning.
 */
@Deprecated
public interface OnChildSelectedListener {
    /**
     * @param parent   The parent view the child view belongs to.
     * @param view     The child view.
     * @param position The position of the child view.
     * @param id       The id of the child view.
     */
    void onChildSelected(ViewGroup parent, View view, int position, long id);

}
