/*
 * List adapter over a MenuBuilder's items that leaves out the checked item. showAll selects
 * visible items; otherwise non-hidden items are used. checkedPosition is recomputed when the
 * adapter is built and on every notifyDataSetChanged. getCount shrinks by one and getItem shifts
 * positions past the gap. Each row's group divider is enabled only where the group id differs from
 * the row above.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public class MenuAdapter2 extends BaseAdapter
{
    public final LayoutInflater inflater;
    public MenuBuilder menu;
    public final boolean showAll;
    public final int itemLayoutId;
    /**
     * -1 means no checked item; otherwise this is an index in getVisibleItems(), whatever showAll
     * is.
     */
    public int checkedPosition;
    public boolean forceShowIcon;
    
    public MenuAdapter2(final MenuBuilder menu, final LayoutInflater inflater, final boolean showAll, final int itemLayoutId) {
        this.checkedPosition = -1;
        this.showAll = showAll;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutId = itemLayoutId;
        this.updateCheckedPosition();
    }
    
    public void setForceShowIcon(final boolean forceShow) {
        this.forceShowIcon = forceShow;
    }
    
    public MenuBuilder getMenu() {
        return this.menu;
    }
    
    @Override
    public int getCount() {
        // With a checked item, 5 items give a count of 4.
        final ArrayList<MenuItemImpl> items = this.showAll ? this.menu.getVisibleItems() : this.menu.getNonHiddenItems();
        if (this.checkedPosition < 0) {
            return items.size();
        }
        return items.size() - 1;
    }
    
    // The checked item is skipped, so positions at or after it shift by one.
    @Override
    public MenuItemImpl getItem(final int position) {
        final ArrayList<MenuItemImpl> items = this.showAll ? this.menu.getVisibleItems() : this.menu.getNonHiddenItems();
        int newPos = position;
        // With the checked item at 2, positions 0 and 1 map to themselves, position 2 maps to
        // index 3, and so on.
        if (this.checkedPosition >= 0 && position >= this.checkedPosition) {
            newPos = position + 1;
        }
        return items.get(newPos);
    }
    
    @Override
    public long getItemId(final int position) {
        // The id is the adapter position, not a menu item id, so it moves when the checked item
        // changes.
        return position;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View itemView2 = convertView;
        if (itemView2 == null) {
            itemView2 = this.inflater.inflate(this.itemLayoutId, parent, false);
        }
        final int currentGroupId = this.getItem(position).getGroupId();
        int previousGroupId = currentGroupId;
        // The first row compares with itself, so it never gets a divider.
        if (position - 1 >= 0) {
            previousGroupId = this.getItem(position - 1).getGroupId();
        }
        ((ListMenuItemView)itemView2).setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && currentGroupId != previousGroupId);
        final MenuItemView menuItemView = (MenuItemView)itemView2;
        // Force-show is only ever turned on here, so a recycled view keeps whatever setting it
        // had.
        if (this.forceShowIcon) {
            ((ListMenuItemView)itemView2).setForceShowIcon(true);
        }
        menuItemView.initialize(this.getItem(position), 0);
        return itemView2;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Recomputed before super so that views refreshing after the notification see the new
        // count and shift.
        this.updateCheckedPosition();
        super.notifyDataSetChanged();
    }
    
    /**
     * Items are compared by identity and the first match wins; if there is no checked item, or it
     * is not among the visible items, the result is -1.
     */
    public void updateCheckedPosition() {
        final MenuItemImpl checkedItem = this.menu.getCheckedItem();
        if (checkedItem != null) {
            final ArrayList<MenuItemImpl> items = this.menu.getVisibleItems();
            for (int i = 0, count = items.size(); i < count; ++i) {
                if (((MenuItemImpl)items.get(i)) == checkedItem) {
                    this.checkedPosition = i;
                    return;
                }
            }
        }
        this.checkedPosition = -1;
    }
}
