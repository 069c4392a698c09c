package app.core;

import android.view.View;

import com.xiaojing.tv.R;

/**
 * The channel menu's window beside its columns, where the playing picture shows through the menu.
 * The programme or discovery window may lie over it; the login, lock and event panels cover it.
 */
public class PlayerWindow {
    public static final int MODE_NONE = 0;
    public static final int MODE_PLAYER = 1;
    public static final int MODE_PROGRAM = 2;
    public static final int MODE_DISCOVERY = 3;

    public final ChannelMenuFragment menu;
    public final View view;
    public int mode = MODE_PLAYER;
    public boolean programLoading;

    public PlayerWindow(ChannelMenuFragment menu, View view) {
        this.menu = menu;
        this.view = view;
    }

    /** Whether the picture shows beside the menu, not covered by a panel. */
    public boolean isShowing() {
        return mode != MODE_NONE;
    }

    public void showPlayerWindow() {
        setMode(MODE_PLAYER);
    }

    public void hidePlayerWindow() {
        setMode(MODE_NONE);
    }

    public void showProgramWindow() {
        setMode(MODE_PROGRAM);
    }

    /** The discovery window: the menu's discovery view (albums) over the window. */
    public void showDiscoveryWindow() {
        setMode(MODE_DISCOVERY);
        menu.discoveryView.show(false);
    }

    /** The focused channel shows in the window: the playing picture. */
    public void showChannelPreview() {
        showPlayerWindow();
    }

    /** Focus went back to the category column, beside which the window shows the picture. */
    public void onCategoryFocused() {
        showPlayerWindow();
    }

    /** Next and previous step between the picture and the programme window. */
    public void next() {
        showProgramWindow();
    }

    public void previous() {
        showPlayerWindow();
    }

    public void setProgramLoading(boolean loading) {
        programLoading = loading;
    }

    /** Shows the window again as its mode says, after the columns beside it changed. */
    public void applyLayout() {
        view.setBackgroundResource(mode == MODE_NONE ? R.color.black_70 : R.color.white_0);
    }

    /** Covers the window until a column asks for it again. */
    public void resetLayout() {
        mode = MODE_NONE;
        applyLayout();
    }

    public final void setMode(int mode) {
        this.mode = mode;
        applyLayout();
    }
}
