package com.ralredor.tvrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for the remote: its items take focus and grow while focused, OK on an item
 * tells the listener it was selected, and a key that would move focus out of the list is offered
 * to the overstep listener first.
 */
public class TvRecyclerView extends RecyclerView {
    public float selectedScale = 1.0f;
    public OnItemStateListener itemStateListener;
    public OnOverstepBorderListener overstepBorderListener;

    public interface OnItemStateListener {
        void onItemSelected(View view, int position);

        void onItemFocusChanged(boolean hasFocus, View view, int position);
    }

    public interface OnOverstepBorderListener {
        /** Returns whether the listener took the key; direction is a View.FOCUS_ value. */
        boolean onOverstepBorder(View view, RecyclerView.ViewHolder childViewHolder, int direction);
    }

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(null);
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void setSelectedScale(float selectedScale) {
        this.selectedScale = selectedScale;
    }

    public void setOnItemStateListener(OnItemStateListener listener) {
        this.itemStateListener = listener;
    }

    public void setOverstepBorderListener(OnOverstepBorderListener listener) {
        this.overstepBorderListener = listener;
    }

    /** Room around the items, so a grown item is not cut. */
    public void setSelectPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateListener != null) {
                    itemStateListener.onItemSelected(v, getChildAdapterPosition(v));
                }
            }
        });
        child.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                float scale = hasFocus ? selectedScale : 1.0f;
                v.setScaleX(scale);
                v.setScaleY(scale);
                if (itemStateListener != null) {
                    itemStateListener.onItemFocusChanged(hasFocus, v, getChildAdapterPosition(v));
                }
            }
        });
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        View item = focused == null ? null : findContainingItemView(focused);
        boolean leaves = next == null || findContainingItemView(next) == null;
        if (item != null && leaves && overstepBorderListener != null
                && overstepBorderListener.onOverstepBorder(item, getChildViewHolder(item), direction)) {
            return focused;
        }
        return next;
    }
}
