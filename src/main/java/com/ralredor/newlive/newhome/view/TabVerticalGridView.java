package com.ralredor.newlive.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * Content grid under the home tab row. Up from the first row, or BACK from any row, shows the title
 * group and moves focus to the tab row.
 */
public class TabVerticalGridView extends VerticalGridView {
    public HorizontalGridView tabView;
    public View group;
    /** How many items the first row holds. */
    public int firstRowSize = 1;

    public TabVerticalGridView(Context context) {
        this(context, null);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTabView(HorizontalGridView tabView) {
        this.tabView = tabView;
    }

    public void setGroup(View group) {
        this.group = group;
    }

    public void setFirstRowSize(int firstRowSize) {
        this.firstRowSize = firstRowSize;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && tabView != null && hasFocus() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && getSelectedPosition() < firstRowSize)) {
            if (group != null) {
                group.setVisibility(View.VISIBLE);
            }
            if (tabView.requestFocus()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
