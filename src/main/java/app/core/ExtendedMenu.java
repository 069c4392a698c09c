/*
 * Declares a menu type that adds nothing to Android's Menu interface.
 */
package app.core;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}
