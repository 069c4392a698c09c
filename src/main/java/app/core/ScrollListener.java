/*
 * Callback interface reporting a scroll of a HorizontalGridView along with two integer values.
 */
package app.core;

import com.ralredor.newlive.core.ui.widget.horizontalgridview.HorizontalGridView;

public interface ScrollListener {

    void onScrolled(HorizontalGridView gridView, int itemsX, int itemsY);

}
