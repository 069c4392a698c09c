package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One column of the channel menu, living in a container frame of the menu fragment's layout.
 * show expands the container to the panel's width; hide collapses it to the minimum width, or
 * removes it when that is 0. Subclasses find their views in bindViews and hear about changes
 * through the onPanelShown/onPanelHidden hooks.
 */
public class BaseChannelPanel {
    public final Fragment fragment;
    /** The menu's root until initView, then the panel's container. */
    public View rootView;
    public ViewGroup container;
    /** The panel's own view. */
    public View view;
    public boolean showing;

    public BaseChannelPanel(ViewGroup rootView, Fragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** Takes the container as the panel's view and lets the subclass find its views in it. */
    public void initView() {
        view = container;
        rootView = container;
        bindViews(container);
        setupList();
    }

    // The panel binds its views under one of these names; each calls the next.
    public void bindViews(View view) {
        bindView(view);
    }

    public void bindView(View view) {
        initView(view);
    }

    public void initView(View view) {
    }

    // After binding, the panel sets up its list and listeners under one of these names; each calls
    // the next.
    public void setupList() {
        bindListeners();
    }

    public void bindListeners() {
        setupGrid();
    }

    public void setupGrid() {
    }

    public View getView() {
        return view;
    }

    public void setBackgroundRes(int resId) {
        container.setBackgroundResource(resId);
    }

    public <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    /** The animated flag is passed on to the hooks; widths change at once. */
    public void show(boolean animated) {
        setVisible(true);
        onPanelShown(animated);
    }

    public void hide(boolean animated) {
        setVisible(false);
        onPanelHidden(animated);
    }

    public void setVisible(boolean visible) {
        showing = visible;
        if (container == null) {
            return;
        }
        int width = visible ? getMaxWidth() : getMinWidth();
        if (width > 0) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params != null) {
                params.width = width;
                container.setLayoutParams(params);
            }
        }
        container.setVisibility(visible || width > 0 ? View.VISIBLE : View.GONE);
        onVisibilityChanged(visible);
    }

    public boolean isShowing() {
        return showing;
    }

    /** The selected item of the panel's list. */
    public int getSelectedIndex() {
        return 0;
    }

    /** Whether the menu fragment holding the panel is on screen. */
    public boolean isActive() {
        return fragment.isResumed() && !fragment.isHidden();
    }

    /** Moves focus into the panel when asked to take it. */
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus && view != null) {
            view.requestFocus();
        }
    }

    /** Same as onFocusChanged. */
    public void requestContentFocus(boolean hasFocus) {
        onFocusChanged(hasFocus);
    }

    /** Returns whether the panel used the back key. */
    public boolean onBackPressed() {
        return false;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    // Shown and hidden hooks: each name calls the next.
    public void onPanelShown(boolean animated) {
        onShown(animated);
    }

    public void onShown(boolean animated) {
    }

    public void onPanelHidden(boolean animated) {
        onHidden(animated);
    }

    public void onHidden(boolean animated) {
    }

    // The shown width; panels give it under one of these names, each calling the next. 0 keeps
    // the container's own width.
    public int getMaxWidth() {
        return getItemWidth();
    }

    public int getItemWidth() {
        return getWidth();
    }

    public int getWidth() {
        return getContentWidth();
    }

    public int getContentWidth() {
        return getColumnWidth();
    }

    public int getColumnWidth() {
        return 0;
    }

    /** The collapsed width; 0 removes the panel when hidden. */
    public int getMinWidth() {
        return 0;
    }

    // The vertical offset of the panel's content, under either name.
    public int getHeight() {
        return getHeightOffset();
    }

    public int getHeightOffset() {
        return getContentOffset();
    }

    public int getContentOffset() {
        return 0;
    }
}
