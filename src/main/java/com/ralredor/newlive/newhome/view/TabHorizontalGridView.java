/*
 * Puts focus on a chosen default tab the first time the row takes focus, and leaves later entries
 * to the grid's own selected position.
 */
package com.ralredor.newlive.newhome.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.leanback.widget.HorizontalGridView;

/**
 * The home tab row. The feature position is the tab that takes focus when the row is entered
 * before any tab has been selected.
 */
public class TabHorizontalGridView extends HorizontalGridView {
    /**
     * Adapter index of the default tab; 0 unless set.
     */
    public int featurePosition;

    public TabHorizontalGridView(Context context) {
        this(context, null);
    }

    public TabHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFeaturePosition(int featurePosition) {
        this.featurePosition = featurePosition;
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Only while no tab is selected and the index exists: with 5 tabs and featurePosition 2,
        // the first entry lands on tab 2; featurePosition 7 leaves the grid's default choice.
        if (getSelectedPosition() == NO_POSITION && featurePosition < getAdapterItemCount()) {
            setSelectedPosition(featurePosition);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private int getAdapterItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }
}
