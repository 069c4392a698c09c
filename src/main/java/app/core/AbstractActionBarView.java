package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.widget.ActionMenuView;

/**
 * Base for action-bar containers. It resolves a popup theme, consumes all touch and hover events,
 * and fades visibility in and out with alpha.
 */
public abstract class AbstractActionBarView extends ViewGroup {
    public final VisibilityAnimListener animListener = new VisibilityAnimListener();
    public ActionMenuView menuView;
    public OverflowMenuPresenter menuPresenter;
    public int contentHeight;
    public ViewPropertyAnimatorCompat currentAnimation;
    public final Context popupContext;
    public boolean touchConsumed;
    public boolean hoverConsumed;

    public AbstractActionBarView(Context context) {
        this(context, null);
    }

    public AbstractActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedValue outValue = new TypedValue();
        // Falls back to the view's own context when actionBarPopupTheme is unset or resolves to
        // resource id 0.
        if (!context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true) || outValue.resourceId == 0) {
            this.popupContext = context;
        } else {
            this.popupContext = new ContextThemeWrapper(context, outValue.resourceId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the ActionBar height on each configuration change, for example a rotation. The
        // height is 0 when the attribute is absent.
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        setContentHeight(a.getLayoutDimension(R.styleable.ActionBar_height, 0));
        a.recycle();
        if (this.menuPresenter != null) {
            this.menuPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // If super ignores the enter, it gets no more of that hover sequence. Returning true keeps
        // hover from reaching views behind the bar.
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            this.hoverConsumed = false;
        }
        if (!this.hoverConsumed) {
            boolean handled = super.onHoverEvent(ev);
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                this.hoverConsumed = true;
            }
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
            this.hoverConsumed = false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // If super ignores DOWN, it gets no more of the gesture. Returning true keeps touches
        // from falling through the bar.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchConsumed = false;
        }
        if (!this.touchConsumed) {
            boolean handled = super.onTouchEvent(ev);
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                this.touchConsumed = true;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.touchConsumed = false;
        }
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != getVisibility()) {
            // Cancelling marks the listener as cancelled, so a running fade's end callback cannot
            // overwrite the visibility set here.
            if (this.currentAnimation != null) {
                this.currentAnimation.cancel();
            }
            super.setVisibility(visibility);
        }
    }

    public ViewPropertyAnimatorCompat animateVisibility(int visibility, long durationMillis) {
        if (this.currentAnimation != null) {
            this.currentAnimation.cancel();
        }
        ViewPropertyAnimatorCompat anim;
        // A hidden view starts from alpha 0 and fades in. Any other target fades to 0, and that
        // visibility is applied when the animation ends.
        if (visibility == View.VISIBLE) {
            if (getVisibility() != View.VISIBLE) {
                setAlpha(0.0f);
            }
            anim = ViewAnimCompat.animate(this);
            anim.alpha(1.0f);
            anim.setDuration(durationMillis);
            anim.setListener(this.animListener.attach(anim, visibility));
            return anim;
        }
        anim = ViewAnimCompat.animate(this);
        anim.alpha(0.0f);
        anim.setDuration(durationMillis);
        anim.setListener(this.animListener.attach(anim, visibility));
        return anim;
    }

    public int measureChildWidth(View child, int availableWidth, int childSpecHeight, int spacing) {
        // Returns the width left over, never negative: 300 available, a 120 child and spacing 8
        // leave 172.
        child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), childSpecHeight);
        return Math.max(0, (availableWidth - child.getMeasuredWidth()) - spacing);
    }

    public int layoutChildCentered(View child, int x, int y, int contentHeight, boolean reverse) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Centres the child vertically: content 56 with child 40 at y 0 gives top 8. The result is
        // negative when reverse, so callers can add it to advance x.
        int childTop = y + ((contentHeight - childHeight) / 2);
        if (reverse) {
            child.layout(x - childWidth, childTop, x, childTop + childHeight);
        } else {
            child.layout(x, childTop, x + childWidth, childTop + childHeight);
        }
        return reverse ? -childWidth : childWidth;
    }

    public static int offsetByDirection(int start, int delta, boolean reverse) {
        if (reverse) {
            return start - delta;
        }
        return start + delta;
    }

    public abstract void setContentHeight(int i);

    /**
     * attach() records the current animation. Start forces VISIBLE so a fade-out can be seen. End
     * applies the target visibility only if not cancelled.
     */
    public class VisibilityAnimListener implements AnimationListener2 {
        public boolean canceled = false;
        public int targetVisibility;

        public VisibilityAnimListener attach(ViewPropertyAnimatorCompat animation, int targetVisibility) {
            AbstractActionBarView.this.currentAnimation = animation;
            this.targetVisibility = targetVisibility;
            return this;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (!this.canceled) {
                AbstractActionBarView.this.currentAnimation = null;
                AbstractActionBarView.super.setVisibility(this.targetVisibility);
            }
        }

        @Override
        public void onAnimationStart(View view) {
            AbstractActionBarView.super.setVisibility(View.VISIBLE);
            this.canceled = false;
        }

        @Override
        public void onAnimationCancel(View view) {
            this.canceled = true;
        }
    }
}
