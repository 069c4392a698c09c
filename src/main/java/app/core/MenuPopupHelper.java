/*
 * Shows a MenuBuilder's items as a list in an app alert dialog and sends the dialog's events back
 * to the menu. show connects a ListMenuPresenter to the menu and uses the presenter's adapter for
 * the dialog list. A click runs the chosen item, dismissing tells the presenter the menu closed,
 * and a full MENU or BACK press closes the menu. Close and submenu events are passed on to the
 * optional callback. show must run first, because the handlers use the dialog and menuAdapter
 * fields it sets.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.R;

public class MenuPopupHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, MenuPresenter.Callback {
    public MenuBuilder menuBuilder;
    public AppAlertDialog dialog;
    public ListMenuPresenter menuAdapter;

    /**
     * Optional. When it is null, onOpenSubMenu returns false and close events stop here.
     */
    public MenuPresenter.Callback callback;

    public MenuPopupHelper(MenuBuilder menu) {
        menuBuilder = menu;
    }


    public void show(IBinder windowToken) {
        // Many references we need later on
        final MenuBuilder menu = menuBuilder;

        final AppAlertDialog.Builder builder = new AppAlertDialog.Builder(menu.getContext());

        menuAdapter = new ListMenuPresenter(builder.getContext2(), R.layout.abc_list_menu_item_layout);
        menuAdapter.setCallback(this);
        // Registering the presenter with the menu links the menu to the presenter whose adapter
        // fills the dialog list.
        menuBuilder.addMenuPresenter(menuAdapter);
        builder.setAdapter(menuAdapter.getAdapter(), this);

        // Set the title
        final View headerView = menu.getHeaderView();
        // A custom header view replaces both the header icon and the header title.
        if (headerView != null) {
            // Menu's client has given a custom header view, use it
            builder.setCustomView(headerView);
        } else {
            // Otherwise use the header icon and title
            builder.setIcon(menu.getHeaderIcon());
            builder.setMessage(menu.getHeaderTitle());
        }

        // Set the key listener
        builder.setOnKeyListener(this);

        // Show the menu
        dialog = builder.create();
        dialog.setOnDismissListener(this);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is typed as attached to an application window. A given token ties it to that
        // window; without a token, the dialog's own default token stays.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        if (windowToken != null) {
            lp.token = windowToken;
        }
        // FLAG_ALT_FOCUSABLE_IM inverts the window's input-method behavior, so this focusable
        // dialog does not interact with the soft keyboard.
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the list index, so it picks the presenter adapter's item at that same index.
        menuBuilder.performItemAction((MenuItemImpl) menuAdapter.getAdapter().getItem(which), 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        menuAdapter.onCloseMenu(menuBuilder, true);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // The press is consumed on the first down event only when the decor view's dispatcher
            // state can track it, so the matching up event can be recognized later.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                final Window win = this.dialog.getWindow();
                if (win != null) {
                    final View decor = win.getDecorView();
                    if (decor != null) {
                        final KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                final Window win = this.dialog.getWindow();
                if (win != null) {
                    final View decor = win.getDecorView();
                    if (decor != null) {
                        final KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            menuBuilder.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Menu shortcut matching
        return menuBuilder.performShortcut(keyCode, event, 0);
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing an unrelated submenu leaves the dialog open, but the event is still forwarded to
        // the callback.
        if (allMenusAreClosing || menu == menuBuilder) {
            dismiss();
        }
        if (callback != null) callback.onCloseMenu(menu, allMenusAreClosing);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu);
        }
        return false;
    }
}
