/*
 * Callback told when a SetView changes, with the change amount and the item count.
 */
package app.core;

import com.ralredor.newlive.core.ui.widget.setview.SetView;

public interface SetViewListener {
    void onChanged(SetView view, int delta, int itemsNumber);
}
