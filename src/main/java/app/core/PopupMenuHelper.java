/*
 * Shows a MenuBuilder as a popup anchored to a view. The popup is built lazily and reused while it
 * exists. createPopup picks a cascading popup when the screen's smaller side reaches the
 * framework's cascading-menu minimum, and a standard popup otherwise. It then copies the stored
 * anchor, callback, icon flag and gravity into the popup. The internal dismiss listener clears the
 * popup reference, so the next show builds a fresh popup with any settings changed meanwhile, and
 * then forwards the dismissal to the caller's listener.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;

public class PopupMenuHelper {
    public final Context context;
    public final MenuBuilder menu;
    public View anchorView;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public MenuPopupBase popup;
    public PopupWindow.OnDismissListener dismissListener;
    public MenuPopupFactory.MenuPresenterCallback callback;
    public boolean forceShowIcon;
    public int gravity;
    /**
     * Created once per helper and attached to every popup it builds, so each dismissal passes
     * through onPopupDismissed.
     */
    public final PopupWindow.OnDismissListener internalDismissListener;

    public PopupMenuHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr) {
        this(context, menu, anchorView, overflowOnly, popupStyleAttr, 0);
    }

    public PopupMenuHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        this.gravity = Gravity.START;
        this.internalDismissListener = new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                PopupMenuHelper.this.onPopupDismissed();
            }
        };
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    /**
     * The icon flag and callback are also pushed into a live popup; gravity and anchor changes
     * only reach the next popup built.
     */
    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
        if (this.popup != null) {
            this.popup.setForceShowIcon(forceShowIcon);
        }

    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Throws instead of returning false, for callers that treat a missing anchor as an error.
     */
    public void show() {
        if (!this.tryShow()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    /**
     * If the popup is already showing, it counts as success and stays where it is; otherwise it
     * shows at the anchor with no offsets and the title hidden.
     */
    public boolean tryShow() {
        if (this.isPopupShowing()) {
            return true;
        } else if (this.anchorView == null) {
            return false;
        } else {
            this.showAt(0, 0, false, false);
            return true;
        }
    }

    public boolean tryShowAt(int x, int y) {
        if (this.isPopupShowing()) {
            return true;
        } else if (this.anchorView == null) {
            return false;
        } else {
            // Point variant: x and y become offsets from the anchor, and the menu title is shown.
            this.showAt(x, y, true, true);
            return true;
        }
    }

    public final MenuPopupBase createPopup() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealSize includes the system bars, so the full display size is compared on API 17
            // and later.
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        int smallestWidth = Math.min(point.x, point.y);
        boolean enableCascadingSubmenus = smallestWidth >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
        // On a 1920x1080 display, the smaller side 1080 is compared with the framework dimension
        // in pixels. The cascading popup receives the menu only through addMenu below.
        MenuPopupBase popup = enableCascadingSubmenus ? new CascadingMenuPopup(this.context, this.anchorView, this.popupStyleAttr, this.popupStyleRes, this.overflowOnly) : new StandardMenuPopup(this.context, this.menu, this.anchorView, this.popupStyleAttr, this.popupStyleRes, this.overflowOnly);
        popup.addMenu(this.menu);
        popup.setOnDismissListener(this.internalDismissListener);
        popup.setAnchorView(this.anchorView);
        popup.setCallback(this.callback);
        popup.setForceShowIcon(this.forceShowIcon);
        popup.setGravity(this.gravity);
        return popup;
    }

    public void dismiss() {
        if (this.isPopupShowing()) {
            this.popup.dismiss();
        }

    }

    /**
     * Also runs when the popup closes on its own, so afterwards popup is null and isPopupShowing
     * returns false.
     */
    public void onPopupDismissed() {
        this.popup = null;
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

    }

    public MenuPopupBase getPopup() {
        if (this.popup == null) {
            this.popup = this.createPopup();
        }

        return this.popup;
    }

    public boolean isPopupShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    public void setCallback(MenuPopupFactory.MenuPresenterCallback callback) {
        this.callback = callback;
        if (this.popup != null) {
            this.popup.setCallback(callback);
        }

    }

    public final void showAt(int x, int y, boolean useOffsets, boolean showOverflow) {
        MenuPopupBase popup = this.getPopup();
        popup.setShowTitle(showOverflow);
        if (useOffsets) {
            // When gravity resolves to RIGHT for the anchor's layout direction, x is reduced by
            // the anchor width; a 200 px anchor with x 150 gives an offset of -50.
            if ((GravityUtil.getAbsoluteGravity(this.gravity, ViewAnimCompat.getLayoutDirection(this.anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= this.anchorView.getWidth();
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // The epicenter is a 48 dp square centred on the offset point; at density 2.0 halfSize
            // is 48, so x 100 and y 40 give Rect(52, -8, 148, 88).
            int halfSize = (int) (48.0F * this.context.getResources().getDisplayMetrics().density / 2.0F);
            Rect epicenter = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.setEpicenterBounds(epicenter);
        }

        popup.show();
    }
}
