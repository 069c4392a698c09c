package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Lets a listener see key events together with the adapter position and item holder before the
 * target view handles them.
 */
public interface ViewKeyListener {

    /**
     * Called when a key is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v       The View the key has been dispatched to.
     * @param keyCode The code for the physical key that was pressed
     * @param event   The KeyEvent object containing full information about
     *                the event.
     * @param pos     position
     * @param holder  item holder
     * @param extra   extra data
     * @return True if the listener has consumed the event, false otherwise.
     */
    boolean onViewKey(View v, int keyCode, KeyEvent event, int pos, BaseAdapter2.ItemHolder holder, Object extra);
}
