/*
 * Adapts an ExtendedSubMenu to the platform SubMenu interface on top of MenuWrapper, forwarding
 * each header and icon call to the wrapped submenu.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuWrapper implements SubMenu {
    private final ExtendedSubMenu wrapped;

    public SubMenuWrapper(Context context, ExtendedSubMenu subMenu) {
        super(context, subMenu);
        this.wrapped = subMenu;
    }


    @Override
    public void clearHeader() {
        wrapped.clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // The submenu's own item is returned through MenuWrapper's item wrapper rather than as the
        // raw item.
        return getMenuItemWrapper(wrapped.getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        // Each setter forwards the call and returns this wrapper, not the wrapped submenu, so
        // chained calls stay on the SubMenu interface.
        wrapped.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        wrapped.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        wrapped.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        wrapped.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        wrapped.setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        wrapped.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        wrapped.setIcon(icon);
        return this;
    }
}
