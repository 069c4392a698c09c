/*
 * Base for a menu presenter that inflates one menu container and fills it with item views built
 * from a MenuBuilder. createMenuView inflates the container on its first call, initializes it with
 * dataSource and runs updateMenuView. updateMenuView refreshes the builder's items, reuses or
 * inflates a view for each item the subclass accepts in shouldShowItem, binds it through bindItem
 * and trims surplus children. initForMenu has to run before createMenuView to set dataSource;
 * without it the container is built with no data and no item views are added. Close and submenu
 * events go to the callback given to setCallback.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuAdapter implements MenuPopupFactory {
    public Context boundContext;
    /**
     * Menu model read by createMenuView and updateMenuView; stays null until initForMenu is
     * called.
     */
    public MenuBuilder dataSource;
    public Context host;
    public LayoutInflater inflater;
    public int itemLayoutRes;
    public int menuLayoutRes;
    /**
     * Created once by createMenuView; while it is null, updateMenuView returns at once.
     */
    public MenuView menuView;
    public MenuPopupFactory.MenuPresenterCallback selectListener;

    public void onSelected(int i) {
    }

    /**
     * Called for reused and newly inflated item views alike, so it must set every field the item
     * layout shows.
     */
    public abstract void bindItem(MenuItemImpl menuItemImpl, MenuView.ItemView itemView);

    /**
     * Returning false skips the item without taking a child slot.
     */
    public abstract boolean shouldShowItem(int index, MenuItemImpl menuItemImpl);

    /**
     * Inflation always uses the constructor context, not the one passed to initForMenu.
     */
    public BaseMenuAdapter(Context context, int menuLayoutRes, int itemLayoutRes) {
        this.host = context;
        this.inflater = LayoutInflater.from(this.host);
        this.menuLayoutRes = menuLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
        this.boundContext = context;
        LayoutInflater.from(this.boundContext);
        this.dataSource = menuBuilder;
    }

    public MenuView createMenuView(ViewGroup viewGroup) {
        if (this.menuView == null) {
            // Not attached here; viewGroup only supplies layout params, and the caller adds the
            // view itself.
            this.menuView = (MenuView) this.inflater.inflate(this.menuLayoutRes, viewGroup, false);
            this.menuView.initialize(this.dataSource);
            // Only the first call fills the view; later calls return the cached view without
            // refreshing it.
            updateMenuView(true);
        }
        return this.menuView;
    }

    @Override
    public void updateMenuView(boolean z) {
        ViewGroup menuLayout = (ViewGroup) this.menuView;
        if (menuLayout == null) {
            return;
        }
        MenuBuilder menuBuilder = this.dataSource;
        int childIndex = 0;
        if (menuBuilder != null) {
            menuBuilder.refreshItems();
            ArrayList<MenuItemImpl> visibleItems = this.dataSource.getVisibleItems();
            int size = visibleItems.size();
            int shownCount = 0;
            for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                MenuItemImpl menuItemImpl = visibleItems.get(itemIndex);
                // shownCount counts only the shown items, so it is both the shouldShowItem index
                // and the child slot.
                if (shouldShowItem(shownCount, menuItemImpl)) {
                    View childAt = menuLayout.getChildAt(shownCount);
                    // The item this slot showed before, or null for a non-item child or an empty
                    // slot; used to detect a rebind to a different item.
                    MenuItemImpl itemData = childAt instanceof MenuView.ItemView ? ((MenuView.ItemView) childAt).getItemData() : null;
                    View itemView = obtainItemView(menuItemImpl, childAt, menuLayout);
                    // A slot now showing another item drops its pressed look and jumps drawable
                    // animations, so the old item's state does not carry over.
                    if (menuItemImpl != itemData) {
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    // A freshly inflated view is inserted at the slot and pushes any non-item
                    // child there to a later index, where the trim loop removes it.
                    if (itemView != childAt) {
                        addViewAt(itemView, shownCount);
                    }
                    shownCount++;
                }
            }
            // Trimming starts after the last shown slot; for example, 3 shown items in 5 children
            // removes indexes 3 and 4.
            childIndex = shownCount;
        }
        // Remove leftover children beyond the visible items
        while (childIndex < menuLayout.getChildCount()) {
            // An override that returns false keeps that child, and the loop steps past it instead
            // of retrying the same index.
            if (!removeChildAt(menuLayout, childIndex)) {
                childIndex++;
            }
        }
    }

    public void addViewAt(View view, int index) {
        // addView throws if the view still has a parent, so it is detached from any old parent
        // first.
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            oldParent.removeView(view);
        }
        ((ViewGroup) this.menuView).addView(view, index);
    }

    public boolean removeChildAt(ViewGroup parent, int index) {
        parent.removeViewAt(index);
        return true;
    }

    @Override
    public void setCallback(MenuPopupFactory.MenuPresenterCallback menuPresenterCallback) {
        this.selectListener = menuPresenterCallback;
    }

    public MenuPopupFactory.MenuPresenterCallback getSelectListener() {
        return this.selectListener;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        return false;
    }

    public MenuView.ItemView inflateItemView(ViewGroup viewGroup) {
        return (MenuView.ItemView) this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
    }

    public View obtainItemView(MenuItemImpl menuItemImpl, View view, ViewGroup viewGroup) {
        MenuView.ItemView itemView;
        // Any child that is already an ItemView is reused, whichever item it held before.
        if (view instanceof MenuView.ItemView) {
            itemView = (MenuView.ItemView) view;
        } else {
            itemView = inflateItemView(viewGroup);
        }
        bindItem(menuItemImpl, itemView);
        // The item layout's root must be a View that implements MenuView.ItemView.
        return (View) itemView;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        MenuPopupFactory.MenuPresenterCallback menuPresenterCallback = this.selectListener;
        if (menuPresenterCallback != null) {
            menuPresenterCallback.onCloseMenu(menuBuilder, allMenusAreClosing);
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        MenuPopupFactory.MenuPresenterCallback menuPresenterCallback = this.selectListener;
        if (menuPresenterCallback != null) {
            // Returns the callback's answer, or false when no callback is set.
            return menuPresenterCallback.onOpenSubMenu(subMenuBuilder);
        }
        return false;
    }
}
