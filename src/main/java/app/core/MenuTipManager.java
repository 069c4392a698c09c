package app.core;

import android.widget.PopupWindow;

/**
 * The tip popup shown beside the main menu; it goes when the menu hides.
 */
public class MenuTipManager {
    public static MenuTipManager instance;
    public PopupWindow tip;

    public static synchronized MenuTipManager getInstance() {
        if (instance == null) {
            instance = new MenuTipManager();
        }
        return instance;
    }

    public void dismiss() {
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        tip = null;
    }
}
