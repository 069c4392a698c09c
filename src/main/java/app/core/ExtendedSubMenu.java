/*
 * Combines the ExtendedMenu contract with Android's SubMenu in one type.
 */
package app.core;

import android.view.SubMenu;

public interface ExtendedSubMenu extends ExtendedMenu, SubMenu {
}
