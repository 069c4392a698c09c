/*
 * The carousel draws every page into one ImageView through a single holder; setCurrentItem is the
 * one path that binds a page and moves the indicator, used by the loop, by setAdapter and by the
 * adapter's change callback. Call setIndicator before any of the setIndicator... methods, since
 * they use the indicator directly.
 */
package com.ralredor.tvcore.banner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvcore.banner.adapter.BannerImageAdapter;
import com.ralredor.tvcore.banner.config.IndicatorConfig;
import com.ralredor.tvcore.banner.holder.BannerImageHolder;
import com.ralredor.tvcore.banner.indicator.RectangleIndicator;
import com.ralredor.tvcore.banner.listener.OnBannerListener;

/**
 * A carousel: shows its adapter's pages one at a time and, once started, moves to the next page
 * every loop time, from the last back to the first. Its current item counts from 1 (0 while it has
 * no pages). A click gives the listener the page shown.
 */
public class Banner<T, BA extends BannerImageAdapter<T>> extends FrameLayout {
    public BA adapter;
    public BannerImageHolder holder;
    public RectangleIndicator indicator;
    public OnBannerListener<T> listener;
    public long loopTime = 3000;
    public int currentItem;
    /**
     * Advances one page per tick and wraps: with 3 pages, 1 goes to 2, 2 to 3, 3 to 3 % 3 + 1 = 1,
     * and 0 to 1. It reposts itself even when there are no pages, so it ticks until stop, and it
     * reads loopTime again on each tick.
     */
    public final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getRealCount() > 0) {
                setCurrentItem(currentItem % adapter.getRealCount() + 1);
            }
            postDelayed(this, loopTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page is shown by rebinding this one image rather than by separate views.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A currentItem of 0 means there are no pages, so clicks are ignored then;
                // otherwise the 1-based item becomes a 0-based data index.
                if (listener != null && currentItem > 0) {
                    listener.OnBannerClick(adapter.getData(currentItem - 1), currentItem - 1);
                }
            }
        });
        holder = new BannerImageHolder(image);
    }

    public Banner setAdapter(BA adapter) {
        this.adapter = adapter;
        // Replaces any earlier observer; on a change the current item is clamped to 1..count, so
        // page 4 of a list cut to 2 pages shows page 2, and an emptied list gives 0.
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                setCurrentItem(Math.min(Math.max(currentItem, 1), Banner.this.adapter.getRealCount()));
            }
        };
        setCurrentItem(adapter.getRealCount() > 0 ? 1 : 0);
        return this;
    }

    /**
     * The item is not range-checked; it must be 0 or in 1..count. The indicator gets item - 1, so
     * 0 yields -1 and no bar is highlighted.
     */
    public final void setCurrentItem(int item) {
        currentItem = item;
        if (item > 0) {
            adapter.onBindView(holder, adapter.getData(item - 1), item - 1, adapter.getRealCount());
        }
        if (indicator != null) {
            indicator.setPages(adapter == null ? 0 : adapter.getRealCount(), item - 1);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public Banner setIndicator(RectangleIndicator indicator) {
        this.indicator = indicator;
        // Added after the image, so it is drawn over it; it shows the pages only after the next
        // setCurrentItem.
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public Banner setIndicatorSelectedWidth(int width) {
        indicator.selectedWidth = width;
        return this;
    }

    public Banner setIndicatorNormalWidth(int width) {
        indicator.normalWidth = width;
        return this;
    }

    public Banner setIndicatorSpace(int space) {
        indicator.space = space;
        return this;
    }

    public Banner setIndicatorRadius(int radius) {
        indicator.radius = radius;
        return this;
    }

    /** 0 left, 1 centre, 2 right; the indicator sits at the bottom. */
    public Banner setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Any value other than 0 or 1 falls through to right.
        params.gravity = android.view.Gravity.BOTTOM
                | (gravity == 0 ? android.view.Gravity.LEFT : gravity == 1 ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.RIGHT);
        indicator.setLayoutParams(params);
        return this;
    }

    public Banner setIndicatorMargins(IndicatorConfig.Margins margins) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        indicator.setLayoutParams(params);
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    /** Rounds the carousel's corners. */
    public Banner setBannerRound(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the size at the moment the outline is asked for, so the rounding follows
                // later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        // Cancelling first keeps repeated starts from running two loops at once; the first move
        // comes one loopTime after start.
        stop();
        postDelayed(loop, loopTime);
        return this;
    }

    public Banner stop() {
        removeCallbacks(loop);
        return this;
    }
}
