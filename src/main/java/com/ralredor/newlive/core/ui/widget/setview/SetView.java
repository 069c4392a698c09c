/*
 * Renders a horizontal row of wheel columns as a settings picker and reports wheel changes to
 * registered listeners. Styled attributes fill the drawables, paints and wheel settings once at
 * construction, and createChild copies the wheel settings onto each new wheel. onDraw paints in
 * this order: a full overlay, a horizontal band across all columns at the selected row, a
 * highlight for the selected column, a border around the selected cell, then a select line and
 * vertical dividers. setSelection wraps the index, disables every column's ToggleItem, then
 * enables only the selected one.
 */
package com.ralredor.newlive.core.ui.widget.setview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralredor.newlive.R;
import com.ralredor.newlive.core.ui.widget.horizontalgridview.HorizontalGridView;
import com.ralredor.newlive.core.ui.widget.wheel.WheelView;

import core.OnWheelAnimationUpdateListener;
import app.core.OnWheelChangedListener;
import core.OnWheelScrollListener;
import app.core.ScreenAdapter;
import app.core.SetViewListener;
import core.SetViewScrollListener;
import app.core.ToggleItem;

import java.util.LinkedList;
import java.util.List;

public class SetView extends HorizontalGridView {

    /**
     * Black at alpha 166 of 255, so the content behind stays about a third visible.
     */
    public static final int OVERLAY_COLOR = Color.argb(166, 0, 0, 0);

    public static final int BAND_COLOR = Color.argb(140, 19, 26, 36);

    public static final int SELECT_BAND_COLOR = Color.argb(140, 19, 26, 36);

    public static final int SELECT_LINE_COLOR = Color.argb(77, 255, 255, 255);

    public static final int DIVIDER_COLOR = Color.argb(38, 151, 151, 151);

    public static final int SELECT_BORDER_COLOR = Color.argb(255, 221, 221, 221);

    public SetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The integer arguments in the lookups below are positions in the R.styleable.SetView
        // array, and each absent attribute falls back to a constant above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SetView);
        ScreenAdapter instance = ScreenAdapter.getInstance();
        backgroundDrawable = a.getDrawable(0);
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(OVERLAY_COLOR);
        }

        bandDrawable = a.getDrawable(2);
        if (bandDrawable == null) {
            bandDrawable = new ColorDrawable(BAND_COLOR);
        }

        selectedAreaDrawable = a.getDrawable(1);
        if (selectedAreaDrawable == null) {
            selectedAreaDrawable = new ColorDrawable(SELECT_BAND_COLOR);
        }

        int hasLine = a.getColor(6, SELECT_LINE_COLOR);
        selectLinePaint = new Paint();
        selectLinePaint.setColor(hasLine);
        int dividerColor = a.getColor(8, DIVIDER_COLOR);
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        // Both stroke widths default to 1 pixel before ScreenAdapter.scaleSize adjusts them for
        // the screen.
        this.dividerWidth = instance.scaleSize(a.getDimensionPixelSize(9, 1));
        this.selectLineWidth = instance.scaleSize(a.getDimensionPixelSize(7, 1));
        this.selectionDrawable = a.getDrawable(3);

        if (selectionDrawable == null) {
            selectionDrawable = new ColorDrawable(SELECT_BORDER_COLOR);
        }

        selectItem = a.getInt(5, 1);
        visibleItems = a.getInt(10, 4);
        selectCenter = a.getBoolean(4, false);
        a.recycle();
    }

    public final void drawDividers(Canvas canvas) {
        // The select line sits one tallest-item height below the content padding, which is also
        // where getSelectTop starts counting rows.
        int mSelectLineTop = getTopPadding() + getMaxItemHeight();

        //линия выбора слева направо
        selectLinePaint.setStrokeWidth(selectLineWidth);
        canvas.drawLine(0, mSelectLineTop, getWidth(), mSelectLineTop, selectLinePaint);

        //вертикально
        //с правой стороны
        int childCount = contentLayout.getChildCount();
        // Index of the selected child inside contentLayout, which holds only the children from
        // firstPosition on.
        int midPosition = selectedPosition - firstPosition;
        View view = getSelectedChild();
        dividerPaint.setStrokeWidth(dividerWidth);
        // Runs childCount - 2 - midPosition times, placing lines at item-width steps right of the
        // selected child. With 5 children and midPosition 1 it draws two lines, at left + 2 *
        // itemWidth and left + 3 * itemWidth.
        for (int i = 1; i + midPosition < childCount - 1; i++) {
            int startX = view.getLeft() + itemWidth * (i + 1);
            canvas.drawLine(startX, getTopPadding(), startX, getTopPadding() + getHeight(), dividerPaint);
        }

        //с левой стороны
        for (int i = 1; midPosition - i > 0; i++) {
            float startX = view.getLeft() - itemWidth * i;
            canvas.drawLine(startX, getTopPadding(), startX, getTopPadding() + getHeight(), dividerPaint);
        }
    }

    public final int getContentWidth() {
        // Whichever is wider, the laid-out row or this view, so the overlay reaches the far edge
        // in either case.
        return Math.max(contentLayout.getMeasuredWidth(), getMeasuredWidth());
    }

    public final int getLeftOffset() {
        // Centres narrow content: a 1000 pixel view holding 800 pixels of children gets an offset
        // of 100. Drawing starts at minus that offset.
        if (getWidth() > getChildrenWidth(contentLayout)) {
            return (getWidth() - getChildrenWidth(contentLayout)) / 2;
        } else {
            return 0;
        }
    }

    public final int getTopPadding() {
        return contentLayout.getPaddingTop();
    }

    public final int getMaxItemHeight() {
        // Stays 0 when no child is a WheelView. The select line then lies on the top padding and
        // the band has zero height.
        int height = 0;
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) != null && contentLayout.getChildAt(i) instanceof WheelView) {
                    int currentHeight = ((WheelView) contentLayout.getChildAt(i)).getItemHeight();
                    if (currentHeight > height) {
                        height = currentHeight;
                    }
                }
            }
        }
        return height;
    }

    public final void resetItemStates() {
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) != null) {
                    // Every child is cast to WheelView and its item adapter to ToggleItem, so the
                    // row may hold only those types.
                    ToggleItem item = (ToggleItem) ((WheelView) contentLayout.getChildAt(i)).getItemAdapter();
                    item.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Later steps paint over earlier ones, so dividers end up above the band and the selection
        // border.
        super.onDraw(canvas);
        drawBackground(canvas);

        // The selection border is drawn only for a non-empty adapter. The background and dividers
        // are painted even without one.
        if (adapter != null && adapter.getCount() > 0) {
            View selectView = getSelectedChild();
            selectView.requestFocusFromTouch();
            drawSelection(canvas);
        }
        drawDividers(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift each wheel's clicked item is cleared with -1 and redrawn before the base
        // class handles the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) != null) {
                    ((WheelView) contentLayout.getChildAt(i)).setClickItem(-1);
                    contentLayout.getChildAt(i).invalidate();
                }
            }
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    public Drawable backgroundDrawable;

    public Drawable bandDrawable;

    public Drawable selectedAreaDrawable;

    public int selectLineWidth;

    public Paint selectLinePaint;

    public Paint dividerPaint;

    public int dividerWidth;

    public Drawable selectionDrawable;

    /**
     * Shared by every wheel from createChild, so each animation frame redraws only the wheel that
     * moved.
     */
    public OnWheelAnimationUpdateListener updateListener = new OnWheelAnimationUpdateListener() {
        @Override
        public void onAnimationUpdate(View view) {
            if (view != null) view.invalidate();
        }
    };

    /**
     * Row of the selection band, counted in tallest-item heights below the select line. Copied to
     * each wheel in createChild.
     */
    public int selectItem = 1;

    public boolean selectCenter = false;

    public int visibleItems = 4;

    /**
     * Receives both notifyScrollChanged and notifyItemScrolled calls, in the order the listeners
     * were added.
     */
    public List<SetViewScrollListener> scrollListeners = new LinkedList<SetViewScrollListener>();

    public List<SetViewListener> selectListeners = new LinkedList<SetViewListener>();

    public final int getMaxItemWidth() {
        int width = 0;
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) != null && contentLayout.getChildAt(i) instanceof WheelView) {
                    int currentWidth = ((WheelView) contentLayout.getChildAt(i)).getItemWidth();
                    if (currentWidth > width) {
                        width = currentWidth;
                    }
                }
            }
        }
        return width;
    }

    public final int getSelectTop() {
        // The selection band starts below the tallest item and steps down by the tallest item height
        // per selectItem. With padding 10, height 40 and selectItem 1, the top is 90.
        return getTopPadding() + getMaxItemHeight() + getMaxItemHeight() * selectItem;
    }

    public final int getSelectBottom() {
        // Always one max item height below getSelectTop, so the example band ends at 130.
        return getTopPadding() + getMaxItemHeight() + getMaxItemHeight() * (selectItem + 1);
    }

    @Override
    public View createChild(int position) {
        // The base class must create WheelView children, or this cast fails.
        WheelView child = (WheelView) super.createChild(position);
        child.setOnWheelAnimationUpdateView(updateListener);
        child.setSelectItem(selectItem);
        child.setSelectCenter(selectCenter);
        child.setVisibleItems(visibleItems);
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);
        // A wheel with fewer items than visible rows stops wrapping, so 3 items with visibleItems
        // 4 are shown once and not repeated.
        if (visibleItems > child.getViewAdapter().getItemsCount()) {
            child.setCyclic(false);
        }
        child.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int val) {
                // The wheel's new value goes through as the first argument and the column position
                // as the second.
                notifyItemSelected(val, position);
            }
        });
        child.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrolled(WheelView wheel, int distance, int val) {
                // Keeps a ToggleItem adapter's own position in step with the wheel before
                // listeners hear of the scroll.
                if (wheel.getViewAdapter() instanceof ToggleItem) {
                    ((ToggleItem) wheel.getViewAdapter()).setPosition(val);
                }
                notifyItemScrolled(distance, val, position);
            }
        });
        return child;
    }

    public void notifyItemSelected(int delta, int position) {
        for (SetViewListener listener : selectListeners) {
            listener.onChanged(this, delta, position);
        }
    }

    @Override
    public void onPositionChanged(int position, int extra) {
        // The grid's position and extra value are passed on as the distance and value of
        // onScrollChanged.
        notifyScrollChanged(position, extra);
    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    public final void drawSelection(Canvas canvas) {
        canvas.save();
        View selectView = getSelectedChild();
        // The canvas state is restored on this early return as well, so save and restore stay
        // paired.
        if (selectView == null) {
            canvas.restore();
            return;
        }
        if (selectionDrawable != null) {
            selectionDrawable.setBounds(
                    selectView.getLeft(),
                    getSelectTop(),
                    selectView.getLeft() + selectView.getMeasuredWidth(),
                    getSelectBottom());
            selectionDrawable.draw(canvas);
        } else {
            int left = selectView.getLeft();
            canvas.drawRect(new Rect(left, getSelectTop(),
                    left + selectView.getMeasuredWidth(), getSelectBottom()),
                    createPaint(Color.WHITE, Paint.Style.STROKE, 3));
        }
        canvas.restore();
    }

    public final void drawBackground(Canvas canvas) {
        canvas.save();
        backgroundDrawable.setBounds(-getLeftOffset(), getTopPadding(), getContentWidth(), getHeight());
        backgroundDrawable.draw(canvas);

        // The band spans the whole content width, like the overlay, but only the rows between
        // getSelectTop and getSelectBottom.
        bandDrawable.setBounds(-getLeftOffset(), getSelectTop(), getContentWidth(), getSelectBottom());
        bandDrawable.draw(canvas);

        // The selected area is drawn only when a selected child exists.
        View selectView = getSelectedChild();
        if (selectView != null) {
            selectedAreaDrawable.setBounds(selectView.getLeft(),
                    getTopPadding(),
                    selectView.getLeft() + selectView.getMeasuredWidth(),
                    getHeight());
            selectedAreaDrawable.draw(canvas);
        }
        canvas.restore();
    }

    public void notifyScrollChanged(int distance, int val) {
        for (SetViewScrollListener scrollListener : scrollListeners) {
            scrollListener.onScrollChanged(this, distance, val);
        }
    }

    public final Paint createPaint(int color, Paint.Style style, int size) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(size);
        return paint;
    }

    public final int getChildrenWidth(LinearLayout linearLayout) {
        int width = 0;
        if (linearLayout != null && linearLayout.getChildCount() > 0) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                // Adds measured widths, so it is meaningful only after the children have been
                // measured. The total is never less than the suggested minimum width.
                width += linearLayout.getChildAt(i).getMeasuredWidth();
            }
        }
        return Math.max(width, getSuggestedMinimumWidth());
    }

    public void notifyItemScrolled(int distance, int offset, int position) {
        for (SetViewScrollListener scrollListener : scrollListeners) {
            scrollListener.onItemScrolled(this, distance, offset, position);
        }
    }

    @Override
    public void setSelection(int pos) {
        // Wraps one lap in either direction: with 5 items, -1 becomes 4 and 5 becomes 0. The
        // adapter must be non-empty and pos must be at least -count for the result to be a valid
        // index.
        int realPosition = (pos + adapter.getCount()) % adapter.getCount();

        // Every column is disabled before the base selection moves, so after this call only the
        // new selection is enabled.
        resetItemStates();
        super.setSelection(realPosition);

        View selectView = getSelectedChild();
        if (selectView != null) {
            ToggleItem item = (ToggleItem) ((WheelView) getSelectedChild()).getItemAdapter();
            item.setEnabled(true);
        }
        invalidate();
    }
}
