/*
 * Keeps one wrapper per compat menu item and per compat submenu, so wrapping the same object twice
 * returns the same MenuItemWrapper or SubMenuWrapper. Both caches are created on first use, and
 * objects of other types pass through unwrapped. removeItem and removeGroup prune only the item
 * cache, while clearCache empties both.
 */
package app.core;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Iterator;
import java.util.Map;

public abstract class MenuWrapper {
   public final Context context;

   // 定义 menuItemCache 和 subMenuCache 来存储已经创建的 MenuItem 和 SubMenu
   public Map<CompatMenuItem, MenuItem> menuItemCache;
   public Map<CompatSubMenu, SubMenu> subMenuCache;

   public MenuWrapper(Context context) {
      this.context = context;
   }

   /**
    * Looks up the cache by the item itself, and creates and stores a wrapper on a miss.
    */
   public final MenuItem wrapMenuItem(MenuItem item) {
      if (item instanceof CompatMenuItem) {
         CompatMenuItem smi = (CompatMenuItem)item;
         if (this.menuItemCache == null) {
            this.menuItemCache = new CompactMap();
         }

         MenuItem result = (MenuItem)this.menuItemCache.get(item);
         if (result == null) {
            result = new MenuItemWrapper(this.context, smi);
            this.menuItemCache.put(smi, result);
         }

         return result;
      } else {
         return item;
      }
   }

   public final void clearCache() {
      if (this.menuItemCache != null) {
         this.menuItemCache.clear();
      }
      if (this.subMenuCache != null) {
         this.subMenuCache.clear();
      }
   }

   /**
    * Removes only the first cached item with this id. The keys are the compat items, read through
    * the MenuItem interface.
    */
   public final void removeItem(int id) {
      if (this.menuItemCache != null) {
         Iterator it = this.menuItemCache.keySet().iterator();

         while(it.hasNext()) {
            if (id == ((MenuItem)it.next()).getItemId()) {
               it.remove();
               break;
            }
         }
      }
   }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
         if (!(subMenu instanceof CompatSubMenu)) {
            return subMenu;
         } else {
            CompatSubMenu s = (CompatSubMenu)subMenu;
            if (this.subMenuCache == null) {
               this.subMenuCache = new CompactMap();
            }

            SubMenu wrapper = (SubMenu)this.subMenuCache.get(s);
            if (wrapper == null) {
               wrapper = new SubMenuWrapper(this.context, s);
               this.subMenuCache.put(s, wrapper);
            }

            return (SubMenu)wrapper;
       }
    }

   /**
    * Unlike removeItem, this removes every cached item in the group.
    */
   public final void removeGroup(int groupId) {
      if (this.menuItemCache != null) {
         Iterator it = this.menuItemCache.keySet().iterator();

         while(it.hasNext()) {
            if (groupId == ((MenuItem)it.next()).getGroupId()) {
               it.remove();
            }
         }
      }

   }
}
