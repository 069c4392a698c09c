package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row with its header above it: a vertical layout whose first child is the dock that holds the
 * header view.
 */
public class RowContainerView extends LinearLayout {
    public final FrameLayout headerDock;

    public RowContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        headerDock = new FrameLayout(context);
        addView(headerDock, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View headerView) {
        headerDock.addView(headerView);
    }

    public void addRowView(View rowView) {
        addView(rowView);
    }
}
