/*
 * Lays out an action bar menu: it decides which visible items appear as action buttons and puts
 * the rest behind an overflow button whose popup lists them. initForMenu reads limits from
 * MenuConfig and subtracts the overflow button's width to get remainingWidth. updateMenuView then
 * spends that width and a slot budget item by item, and onMenuItemsChanged adds or removes the
 * overflow button. Opening the overflow is deferred: showOverflowMenu posts an
 * OpenOverflowRunnable to the menu view, and pendingOpener stays set until that runnable runs or
 * hideOverflowMenu removes it. Submenus open in a SubMenuPopup anchored on the item's view, and
 * both popup types report through the shared overflowCallback.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class OverflowMenuPresenter extends BaseMenuAdapter implements ActionProvider.SubUiVisibilityListener {
    /**
     * When true, an expanded action view anywhere in the menu drops the slot budget to zero in
     * updateMenuView.
     */
    public boolean expandedActionViewsExclusive;
    /**
     * Together with pendingIcon, holds an icon set through setOverflowIcon before the button
     * existed; initForMenu applies it when it creates the button and then clears both fields.
     */
    public boolean hasPendingIcon;
    /**
     * Upper bound on action slots. It is refreshed from MenuConfig in initForMenu and
     * onConfigurationChanged while maxItemCountSet is false.
     */
    public int maxItemCount;
    public OverflowPopup overflowPopup;
    /**
     * Non-null from the post in showOverflowMenu until the runnable runs or is removed. While set,
     * it blocks a second open and makes isOverflowMenuOpen report true.
     */
    public OpenOverflowRunnable pendingOpener;
    public Drawable pendingIcon;
    public final OverflowMenuCallback overflowCallback = new OverflowMenuCallback();
    /**
     * Starting width budget from MenuConfig, in the same units as measured view widths, since the
     * overflow button's measured width is subtracted from it.
     */
    public int actionItemLimit;
    public boolean actionItemLimitSet;
    /**
     * Item id of the submenu last opened through overflowCallback; it is reset to 0 when the
     * submenu popup is dismissed.
     */
    public int openedItemId;
    public boolean overflowReserved;
    /**
     * Set by setReserveOverflow, so initForMenu keeps the explicit value instead of the one from
     * MenuConfig.
     */
    public boolean overflowReservedSet;
    public OverflowButton overflowButton;
    public boolean maxItemCountSet;
    /**
     * Width left for action items after the overflow button; updateMenuView starts each pass from
     * it.
     */
    public int remainingWidth;
    /**
     * When true, updateMenuView measures items in cells of minCellSize through
     * ActionMenuView.measureChildForCells instead of plain measuring.
     */
    public boolean useWidthLayout;
    /**
     * Maps a group id to whether that group has an item shown as an action. It is cleared at the
     * start of each updateMenuView pass.
     */
    public final SparseBooleanArray groupVisible = new SparseBooleanArray();
    public int minCellSize;
    public SubMenuPopup submenuPopup;
    /**
     * Created lazily in bindItem and shared by every item view.
     */
    public ItemPopupCallback popupCallback;

    public boolean isOverflowMenuShowing() {
        // Counts only a popup actually on screen; an open that is still pending is reported by
        // isOverflowMenuOpen instead.
        return overflowPopup != null && overflowPopup.isPopupShowing();
    }

    public boolean showOverflowMenu() {
        // Opens only when overflow is reserved, nothing is showing or pending, a menu and a view
        // are attached, and at least one item is not an action.
        if (overflowReserved && !isOverflowMenuShowing() && dataSource != null && menuView != null && pendingOpener == null && !dataSource.getNonActionItems().isEmpty()) {
            pendingOpener = new OpenOverflowRunnable(new OverflowPopup(context, dataSource, overflowButton, true));
            ((View) menuView).post(pendingOpener);
            // The base class's showSubMenu is called with null, bypassing this class's override,
            // which reads items from its argument.
            super.showSubMenu(null);
            return true;
        }
        return false;
    }
    public OverflowMenuPresenter(Context context) {
        // Hands the AppCompat action menu layout and item layout to the base adapter.
        super(context, R.layout.abc_action_menu_layout, R.layout.abc_action_menu_item_layout);
    }
    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        super.initForMenu(context, menu);
        Resources res = context.getResources();
        MenuConfig config = MenuConfig.from(context);
        // A value set explicitly before this call wins over MenuConfig; the matching *Set flag
        // records that it was set.
        if (!overflowReservedSet) {
            overflowReserved = config.isOverflowReserved();
        }
        if (!actionItemLimitSet) {
            actionItemLimit = config.getActionItemLimit();
        }
        if (!maxItemCountSet) {
            maxItemCount = config.getMaxItemCount();
        }

        int width = actionItemLimit;
        if (overflowReserved) {
            if (overflowButton == null) {
                // The button is created and measured only once; later calls reuse its measured
                // width.
                overflowButton = new OverflowButton(systemContext);
                if (hasPendingIcon) {
                    overflowButton.setImageDrawable(pendingIcon);
                    pendingIcon = null;
                    hasPendingIcon = false;
                }
                // UNSPECIFIED, so the button measures to its natural size.
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                overflowButton.measure(spec, spec);
            }
            // Example: an actionItemLimit of 400 and a button 48 wide leave a remainingWidth of
            // 352 for action items.
            width -= overflowButton.getMeasuredWidth();
        } else {
            // Without a reserved overflow, the button reference is dropped and the full limit
            // stays available.
            overflowButton = null;
        }
        this.remainingWidth = width;
        // Converts 56 density-independent units to pixels, for example 112 at density 2.0;
        // updateMenuView uses it as the cell size.
        this.minCellSize = (int) (56 * res.getDisplayMetrics().density);
    }
    @Override
    public MenuView createMenuView(ViewGroup parent) {
        MenuView oldMenuView = menuView;
        MenuView result = super.createMenuView(parent);
        // setPresenter runs only when the base class produced a different menu view, so an
        // existing view is not bound again.
        if (oldMenuView != result) {
            ((ActionMenuView) result).setPresenter(this);
        }
        return result;
    }
    public void setExpandedActionViewsExclusive(boolean isExclusive) {
        expandedActionViewsExclusive = isExclusive;
    }

    public void setReserveOverflow(boolean overflowReserved) {
        this.overflowReserved = overflowReserved;
        // Marks the value as explicit so a later initForMenu does not replace it.
        this.overflowReservedSet = true;
    }
    public boolean dismissSubMenu() {
        // submenuPopup is cleared by SubMenuPopup.onPopupDismissed, not here.
        if (submenuPopup != null) {
            submenuPopup.dismiss();
            return true;
        }
        return false;
    }
    public boolean isOverflowMenuOpen() {
        return pendingOpener != null || isOverflowMenuShowing();
    }
    // Decides for each visible item whether it is shown as an action button or goes to the overflow menu
    @Override
    public boolean updateMenuView() {
        ArrayList<MenuItemImpl> updateMenuItems;
        int itemsSize;
        // With no menu, both loops run zero times and the method still returns true.
        if (dataSource != null) {
            ArrayList<MenuItemImpl> visibleItems = dataSource.getVisibleItems();
            int visibleItemCount = visibleItems.size();
            updateMenuItems = visibleItems;
            itemsSize = visibleItemCount;
        } else {
            updateMenuItems = null;
            itemsSize = 0;
        }
        int maxActions = maxItemCount;
        int widthLimit = remainingWidth;
        int heightLimit = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup parent = (ViewGroup) menuView;
        boolean needsOverflow = false;
        int requiredItems = 0;
        int requestedItems = 0;
        // First pass: items already flagged as actions count as required and items asking for an
        // action count as requested. Any other item means the overflow will be needed.
        for (int i = 0; i < itemsSize; i++) {
            MenuItemImpl item = updateMenuItems.get(i);
            if (item.isActionButton()) {
                requiredItems++;
            } else if (item.requiresActionButton()) {
                requestedItems++;
            } else {
                needsOverflow = true;
            }
            // An expanded action view under the exclusive setting sets the budget to zero, so no
            // requested item can take a slot.
            if (expandedActionViewsExclusive && item.isActionViewExpanded()) {
                maxActions = 0;
            }
        }
        // The overflow button takes one slot. Example: with maxItemCount 5, 3 required and 3
        // requested, 6 > 5, so the budget becomes 4, and 4 - 3 leaves 1 slot for requested items.
        if (overflowReserved && (needsOverflow || requestedItems + requiredItems > maxActions)) {
            maxActions--;
        }
        int maxActions2 = maxActions - requiredItems;
        this.groupVisible.clear();
        int cellsRemaining;
        int actionItemWidthLimit;
        if (useWidthLayout) {
            int cellSize = minCellSize;
            // The width is split into whole cells and the leftover pixels are spread over them.
            // Example: a width of 352 and a cell of 112 give 3 cells with 16 left over, so each
            // cell may grow to 112 + 16/3 = 117.
            cellsRemaining = widthLimit / cellSize;
            int cellSizeRemaining = widthLimit % cellSize;
            actionItemWidthLimit = cellSize + cellSizeRemaining / cellsRemaining;
        } else {
            actionItemWidthLimit = 0;
            cellsRemaining = 0;
        }
        // Holds the first measured action width. Outside cell mode, the last accepted item may
        // overrun the remaining width by less than this amount.
        int firstActionWidth = 0;
        int index = 0;
        while (index < itemsSize) {
            MenuItemImpl item2 = updateMenuItems.get(index);
            // Items already flagged stay actions unconditionally. Their width is charged even if
            // the remaining width goes negative, and they mark their group visible.
            if (item2.isActionButton()) {
                View child = obtainItemView(item2, null, parent);
                if (useWidthLayout) {
                    cellsRemaining -= ActionMenuView.measureChildForCells(child, actionItemWidthLimit, cellsRemaining, heightLimit, 0);
                } else {
                    child.measure(heightLimit, heightLimit);
                }
                int measuredWidth = child.getMeasuredWidth();
                widthLimit -= measuredWidth;
                if (firstActionWidth == 0) {
                    firstActionWidth = measuredWidth;
                }
                int groupId = item2.getGroupId();
                if (groupId != 0) {
                    this.groupVisible.put(groupId, true);
                }
                item2.setIsActionButton(true);
            } else if (item2.requiresActionButton()) {
                int groupId2 = item2.getGroupId();
                boolean inGroup = this.groupVisible.get(groupId2);
                // A requested item is tried only while a slot remains or its group already shows
                // an action, while width remains, and, in cell mode, while cells remain.
                boolean isAction = !((maxActions2 <= 0 && !inGroup) || widthLimit <= 0 || (this.useWidthLayout && cellsRemaining <= 0));
                if (isAction) {
                    View child2 = obtainItemView(item2, null, parent);
                    if (this.useWidthLayout) {
                        int cells = ActionMenuView.measureChildForCells(child2, actionItemWidthLimit, cellsRemaining, heightLimit, 0);
                        cellsRemaining -= cells;
                        // Zero cells means the item cannot fit in any cell, so it goes to
                        // overflow.
                        if (cells == 0) {
                            isAction = false;
                        }
                    } else {
                        child2.measure(heightLimit, heightLimit);
                    }
                    int measuredWidth2 = child2.getMeasuredWidth();
                    widthLimit -= measuredWidth2;
                    if (firstActionWidth == 0) {
                        firstActionWidth = measuredWidth2;
                    }
                    // Final fit test after charging the width. Example outside cell mode: 50 left,
                    // a first action of 80 and an item of 100 give 50 - 100 = -50, and -50 + 80 >
                    // 0, so the item stays an action.
                    isAction &= this.useWidthLayout ? widthLimit >= 0 : widthLimit + firstActionWidth > 0;
                }
                boolean isAction2 = isAction;
                if (isAction2 && groupId2 != 0) {
                    this.groupVisible.put(groupId2, true);
                } else if (inGroup) {
                    this.groupVisible.put(groupId2, false);
                    for (int j = 0; j < index; j++) {
                        MenuItemImpl otherItem = updateMenuItems.get(j);
                        if (otherItem.getGroupId() == groupId2) {
                            if (otherItem.hasSubMenu()) {
                                maxActions2++;
                            }
                            otherItem.setIsActionButton(false);
                        }
                    }
                }
                if (isAction2) {
                    // A slot is used only by items that became actions.
                    maxActions2--;
                }
                item2.setIsActionButton(isAction2);
            } else {
                // Items that are neither flagged nor asking for an action always go to overflow.
                item2.setIsActionButton(false);
            }
            index++;
        }
        return true;
    }

    public boolean hideOverflowMenu() {
        OpenOverflowRunnable openOverflowRunnable = pendingOpener;
        // A pending open is cancelled and counts as hiding. A showing popup is dismissed only when
        // nothing was pending.
        if (openOverflowRunnable != null && menuView != null) {
            ((View) menuView).removeCallbacks(openOverflowRunnable);
            pendingOpener = null;
            return true;
        }
        OverflowPopup popup = overflowPopup;
        if (popup != null) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    public boolean hideAllPopups() {
        // Uses a non-short-circuit |, so the submenu is dismissed even when the overflow was
        // already hidden.
        return hideOverflowMenu() | dismissSubMenu();
    }
    @Override
    public void collapseMenu(boolean allMenusAreClosing) {
        // When every menu is closing, only the base showSubMenu is called with null; otherwise the
        // menu itself is closed.
        if (allMenusAreClosing) {
            super.showSubMenu(null);
            return;
        }
        if (dataSource != null) {
            dataSource.close(false);
        }
    }
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads only the slot limit, unless it was set explicitly, and then reports a
        // structural item change to the menu.
        if (!maxItemCountSet) {
            maxItemCount = MenuConfig.from(context).getMaxItemCount();
        }
        if (dataSource != null) {
            dataSource.onItemsChanged(true);
        }
    }
    public void setOverflowIcon(Drawable icon) {
        // Before the button exists, the icon is kept as pending for initForMenu to apply.
        if (overflowButton != null) {
            overflowButton.setImageDrawable(icon);
            return;
        }
        hasPendingIcon = true;
        pendingIcon = icon;
    }
    @Override
    public View obtainItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        View actionView = item.getActionView();
        // An item's own action view is reused unless the item needs a fresh one; otherwise the
        // base adapter supplies the item view.
        if (actionView == null || item.requiresNewActionView()) {
            actionView = super.obtainItemView(item, convertView, parent);
        }
        // An expanded action view is GONE, so it takes no space in the bar.
        actionView.setVisibility(item.isActionViewExpanded() ? View.GONE : View.VISIBLE);
        ActionMenuView parentActionMenuView = (ActionMenuView) parent;
        ViewGroup.LayoutParams lp = actionView.getLayoutParams();
        // Layout params of another type are converted so that ActionMenuView accepts the view.
        if (!parentActionMenuView.checkLayoutParams(lp)) {
            actionView.setLayoutParams(parentActionMenuView.generateLayoutParams(lp));
        }
        return actionView;
    }
    @Override
    public void bindItem(MenuItemImpl itemData, MenuView.ItemView itemView) {
        // Each item view invokes items through the ActionMenuView and reports its popup through
        // the shared callback.
        itemView.initialize(itemData, 0);
        ActionMenuView menuView = (ActionMenuView) this.menuView;
        ActionMenuItemView view = (ActionMenuItemView) itemView;
        view.setItemInvoker(menuView);
        if (popupCallback == null) {
            popupCallback = new ItemPopupCallback();
        }
        view.setPopupCallback(popupCallback);
    }
    @Override
    public boolean shouldShowItem(int index, MenuItemImpl itemModel) {
        // Reports an item as shown only when it has a submenu.
        return itemModel.hasSubMenu();
    }
    @Override
    public void onMenuItemsChanged(boolean structureHasChanged) {
        super.onMenuItemsChanged(structureHasChanged);
        ((View) menuView).requestLayout();
        ArrayList<MenuItemImpl> actionItems = null;
        if (dataSource != null) {
            ArrayList<MenuItemImpl> actionItems2 = dataSource.getActionItems();
            int count = actionItems2.size();
            for (int i = 0; i < count; i++) {
                // Each action item that carries a provider gets this presenter as its sub-UI
                // visibility listener.
                ActionProvider provider = actionItems2.get(i).getSubUiVisibilityListener();
                if (provider != null) {
                    provider.setSubUiVisibilityListener(this);
                }
            }
        }
        if (dataSource != null) {
            actionItems = dataSource.getNonActionItems();
        }
        boolean needsOverflow = false;
        // The button is needed when overflow is reserved and there is any non-action item, except
        // when the only such item has an expanded action view. Example: one item with an expanded
        // view gives no button, and two items give one.
        if (overflowReserved && actionItems != null) {
            int count2 = actionItems.size();
            if (count2 == 1) {
                needsOverflow = !actionItems.get(0).isActionViewExpanded();
            } else if (count2 > 0) {
                needsOverflow = true;
            }
        }
        if (needsOverflow) {
            if (overflowButton == null) {
                overflowButton = new OverflowButton(systemContext);
            }
            ViewGroup parent = (ViewGroup) overflowButton.getParent();
            // A view can have only one parent, so the button is detached from any other parent
            // before it is added here.
            if (parent != menuView) {
                if (parent != null) {
                    parent.removeView(overflowButton);
                }
                ActionMenuView menuView = (ActionMenuView) this.menuView;
                menuView.addView(overflowButton, menuView.generateOverflowButtonLayoutParams());
            }
        } else if (overflowButton != null) {
            ViewParent parent2 = overflowButton.getParent();
            MenuView menuView2 = menuView;
            if (parent2 == menuView2) {
                ((ViewGroup) menuView2).removeView(overflowButton);
            }
        }
        ((ActionMenuView) menuView).setOverflowReserved(overflowReserved);
    }
    @Override
    public boolean removeChildAt(ViewGroup parent, int index) {
        // Refuses to remove the overflow button; every other child goes to the base class.
        if (parent.getChildAt(index) == overflowButton) {
            return false;
        }
        return super.removeChildAt(parent, index);
    }
    @Override
    public boolean showSubMenu(SubMenuBuilder subMenu) {
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        SubMenuBuilder topSubMenu = subMenu;
        // Walks up nested submenus to the one attached directly to the root menu, since that
        // item's view is the anchor; without such a view, false is returned.
        while (topSubMenu.getParentMenu() != dataSource) {
            topSubMenu = (SubMenuBuilder) topSubMenu.getParentMenu();
        }
        View anchor = findViewForItem(topSubMenu.getItem());
        if (anchor == null) {
            return false;
        }
        int itemId = subMenu.getItem().getItemId();
        boolean preserveIconSpacing = false;
        int count = subMenu.size();
        int i = 0;
        // Stops at the first visible child that has an icon; that case turns on forced icon
        // display in the popup.
        while (true) {
            if (i >= count) {
                break;
            }
            MenuItem childItem = subMenu.getItem(i);
            if (childItem.isVisible() && childItem.getIcon() != null) {
                preserveIconSpacing = true;
                break;
            }
            i++;
        }
        submenuPopup = new SubMenuPopup(context, subMenu, anchor);
        submenuPopup.setForceShowIcon(preserveIconSpacing);
        submenuPopup.show();
        // The base showSubMenu runs only after the popup has been shown.
        super.showSubMenu(subMenu);
        return true;
    }
    public final View findViewForItem(MenuItem item) {
        ViewGroup parent = (ViewGroup) this.menuView;
        if (parent == null) {
            return null;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Matches by identity of each child's bound item data; returns null when there is no
            // menu view or no match.
            if ((child instanceof MenuView.ItemView) && ((MenuView.ItemView) child).getItemData() == item) {
                return child;
            }
        }
        return null;
    }
    @Override
    public void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {
        // Popups are closed before the base class handles the close.
        hideAllPopups();
        super.onMenuClosed(menu, allMenusAreClosing);
    }

    public void setMenuView(ActionMenuView mMenuView) {
        this.menuView = mMenuView;
        // Adopts an existing view and initializes it with the current menu.
        mMenuView.initialize(dataSource);
    }

    /**
     * Shared by both popup types: it records which submenu opened and forwards to the select
     * listener, and closing a submenu closes its whole root menu.
     */
    public class OverflowMenuCallback implements MenuPresenter.Callback {
        @Override
        public boolean onOpenSubMenu(MenuBuilder subMenu) {
            if (subMenu == null) {
                return false;
            }
            // Every submenu passed in is cast to SubMenuBuilder to read its item id.
            openedItemId = ((SubMenuBuilder) subMenu).getItem().getItemId();
            MenuPresenter.Callback cb = getSelectListener();
            return cb != null ? cb.onOpenSubMenu(subMenu) : false;
        }
        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            if (menu instanceof SubMenuBuilder) {
                menu.getRootMenu().close(false);
            }
            MenuPresenter.Callback cb = getSelectListener();
            if (cb != null) {
                cb.onCloseMenu(menu, allMenusAreClosing);
            }
        }
    }


    public class SubMenuPopup extends PopupMenuHelper {
        public SubMenuPopup(Context context, SubMenuBuilder subMenu, View anchorView) {
            super(context, subMenu, anchorView, false, R.attr.actionOverflowMenuStyle);
            if (!((MenuItemImpl) subMenu.getItem()).hasSubMenu()) {
                // When the submenu's item has no submenu of its own, the popup anchors on the
                // overflow button, or on the menu view if there is no button.
                setAnchorView(overflowButton == null ? (View) getMenuView(OverflowMenuPresenter.this) : overflowButton);
            }
            setCallback(overflowCallback);
        }
        @Override
        public void onPopupDismissed() {
            // Clearing these lets dismissSubMenu and ItemPopupCallback see that no submenu is
            // open.
            submenuPopup = null;
            openedItemId = 0;
            super.onPopupDismissed();
        }
    }
    public class OverflowPopup extends PopupMenuHelper {
        public OverflowPopup(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly) {
            super(context, menu, anchorView, overflowOnly, R.attr.actionOverflowMenuStyle);
            // END gravity aligns the popup with the end edge of its anchor.
            setGravity(Gravity.END);
            setCallback(overflowCallback);
        }
        @Override
        public void onPopupDismissed() {
            if (getMenuBuilder(OverflowMenuPresenter.this) != null) {
                // Dismissing the overflow closes the whole menu, and clearing overflowPopup then
                // makes isOverflowMenuShowing report false.
                getMenuBuilderForPopup(OverflowMenuPresenter.this).close();
            }
            overflowPopup = null;
            super.onPopupDismissed();
        }
    }
    public class ItemPopupCallback extends ActionMenuItemView.PopupCallback {
        @Override
        public PopupState getPopup() {
            // Lets an item view find the open submenu popup; returns null when none is open.
            if (submenuPopup != null) {
                return submenuPopup.getPopup();
            }
            return null;
        }
    }
    public class OpenOverflowRunnable implements Runnable {
        public OverflowPopup popup;
        public OpenOverflowRunnable(OverflowPopup popup) {
            this.popup = popup;
        }
        @Override
        public void run() {
            if (getMenuBuilderForRunnable(OverflowMenuPresenter.this) != null) {
                // Refreshes the menu's action flags before the popup is shown.
                getMenuBuilderForCallback(OverflowMenuPresenter.this).flagActionItems();
            }
            View menuView2 = (View) getMenuViewForRunnable(OverflowMenuPresenter.this);
            // Shows only while the menu view is attached to a window. A skipped or failed show
            // leaves overflowPopup unchanged.
            if (menuView2 != null && menuView2.getWindowToken() != null && popup.tryShow()) {
                overflowPopup = popup;
            }
            // Cleared in every case, so a later showOverflowMenu can post again.
            pendingOpener = null;
        }
    }

    public class OverflowButton extends AppCompatImageView implements ActionMenuView.ActionMenuChildView {
        public OverflowButton(Context context) {
            super(context, null, R.attr.actionOverflowButtonStyle);
            setClickable(true);
            setFocusable(true);
            setVisibility(View.VISIBLE);
            setEnabled(true);
            TooltipUtils.setTooltip(this, getContentDescription());
            // Supports drag-to-open: when forwarding starts, the overflow opens, and when it
            // stops, the overflow is hidden unless the open is still pending.
            setOnTouchListener(new ForwardingListener(this) {
                @Override
                public PopupState getPopup() {
                    if (overflowPopup == null) {
                        return null;
                    }
                    return overflowPopup.getPopup();
                }
                @Override
                public boolean onForwardingStarted() {
                    showOverflowMenu();
                    return true;
                }
                @Override
                public boolean onForwardingStopped() {
                    if (pendingOpener != null) {
                        return false;
                    }
                    hideOverflowMenu();
                    return true;
                }
            });
        }
        @Override
        public boolean performClick() {
            // A click listener that handles the click takes precedence. Otherwise the click sound
            // plays, the overflow opens, and true is returned either way.
            if (super.performClick()) {
                return true;
            }
            playSoundEffect(SoundEffectConstants.CLICK);
            showOverflowMenu();
            return true;
        }
        @Override
        public boolean setFrame(int l, int t, int r, int b) {
            // Centers a square hotspot on the padded content. Example: for 48x40 with left padding
            // 4 and no other padding, the half size is 24, the center is (26, 20), and the bounds
            // run from (2, -4) to (50, 44).
            boolean changed = super.setFrame(l, t, r, b);
            Drawable drawable = getDrawable();
            Drawable background = getBackground();
            if (drawable != null && background != null) {
                int width = getWidth();
                int height = getHeight();
                int halfContentSize = Math.max(width, height) / 2;
                int xOffset = getPaddingLeft() - getPaddingRight();
                int centerX = (width + xOffset) / 2;
                int centerY = (height + (getPaddingTop() - getPaddingBottom())) / 2;
                DrawableBoundsHelper.setHotspotBounds(background, centerX - halfContentSize, centerY - halfContentSize, centerX + halfContentSize, centerY + halfContentSize);
            }
            return changed;
        }
        @Override
        public boolean b() {
            return false;
        }
        @Override
        public boolean e() {
            return false;
        }
    }

    /**
     * Static accessors that let inner classes reach dataSource and menuView; each returns the
     * field directly.
     */
    public static MenuBuilder getMenuBuilder(OverflowMenuPresenter presenter) {
        return presenter.dataSource;
    }
    public static MenuBuilder getMenuBuilderForPopup(OverflowMenuPresenter presenter) {
        return presenter.dataSource;
    }
    public static MenuView getMenuView(OverflowMenuPresenter presenter) {
        return presenter.menuView;
    }
    public static MenuBuilder getMenuBuilderForRunnable(OverflowMenuPresenter presenter) {
        return presenter.dataSource;
    }
    public static MenuBuilder getMenuBuilderForCallback(OverflowMenuPresenter presenter) {
        return presenter.dataSource;
    }
    public static MenuView getMenuViewForRunnable(OverflowMenuPresenter presenter) {
        return presenter.menuView;
    }
}
