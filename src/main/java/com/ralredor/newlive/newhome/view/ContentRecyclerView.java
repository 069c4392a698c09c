package com.ralredor.newlive.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Channel list under the home tab row. Up from the first row, or BACK from any row, shows the title
 * group and moves focus to the tab row; the title state tells the page whether showing or hiding it
 * would change anything.
 */
public class ContentRecyclerView extends RecyclerView {
    public HorizontalGridView tabView;
    public View group;

    public ContentRecyclerView(Context context) {
        this(context, null);
    }

    public ContentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTabView(HorizontalGridView tabView) {
        this.tabView = tabView;
    }

    public void setGroup(View group) {
        this.group = group;
    }

    public boolean canShowTitle() {
        return group != null && group.getVisibility() != View.VISIBLE;
    }

    public boolean canHideTitle() {
        return group != null && group.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && tabView != null && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && isInFirstRow(getFocusedChild()))) {
            if (group != null) {
                group.setVisibility(View.VISIBLE);
            }
            if (tabView.requestFocus()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isInFirstRow(View child) {
        if (child == null) {
            return false;
        }
        int position = getChildAdapterPosition(child);
        int rowSize = getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
        return position != NO_POSITION && position < rowSize;
    }
}
