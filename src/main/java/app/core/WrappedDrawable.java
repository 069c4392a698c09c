/*
 * Delegates drawing, sizing, state and tint to one inner Drawable while acting as a single
 * drawable to its host. setWrapped registers this object as the inner drawable's callback.
 * Invalidate and schedule requests from the inner drawable then go out through this drawable's own
 * callback to the view that holds it. Bounds and level changes received here are pushed down to
 * the inner drawable. Tint, hotspot and mirroring calls go through DrawableCompatUtils with the
 * inner drawable.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class WrappedDrawable extends Drawable implements Drawable.Callback {

    /**
     * Most methods use this without a null check, so it must be non-null before drawing or
     * measuring, even though the constructor and setWrapped accept null.
     */
    public Drawable mWrapped;

    public WrappedDrawable(Drawable wrapped) {
        setWrapped(wrapped);
    }

    public Drawable getWrapped() {
        return mWrapped;
    }

    public void draw(Canvas canvas) {
        mWrapped.draw(canvas);
    }

    public int getChangingConfigurations() {
        return mWrapped.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        return mWrapped.getCurrent();
    }

    public int getIntrinsicHeight() {
        return mWrapped.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return mWrapped.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return mWrapped.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return mWrapped.getMinimumWidth();
    }

    public int getOpacity() {
        return mWrapped.getOpacity();
    }

    public boolean getPadding(Rect padding) {
        return mWrapped.getPadding(padding);
    }

    public int[] getState() {
        return mWrapped.getState();
    }

    public Region getTransparentRegion() {
        return mWrapped.getTransparentRegion();
    }

    /**
     * Ignores who and invalidates this wrapper instead, so the host redraws whenever the inner
     * drawable changes.
     */
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return DrawableCompatUtils.isAutoMirrored(mWrapped);
    }

    public boolean isStateful() {
        return mWrapped.isStateful();
    }

    public void jumpToCurrentState() {
        DrawableCompatUtils.jumpToCurrentState(mWrapped);
    }

    /**
     * Keeps the inner bounds equal to the wrapper's. Drawable.setBounds calls this only when the
     * bounds actually change.
     */
    public void onBoundsChange(Rect bounds) {
        mWrapped.setBounds(bounds);
    }

    /**
     * Passes on whether the inner level change altered its look, which Drawable.setLevel uses to
     * decide whether to invalidate.
     */
    public boolean onLevelChange(int level) {
        return mWrapped.setLevel(level);
    }

    /**
     * Scheduling is routed through this wrapper's callback, so animation frames of the inner
     * drawable run under the host view.
     */
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        mWrapped.setAlpha(alpha);
    }

    public void setAutoMirrored(boolean mirrored) {
        DrawableCompatUtils.setAutoMirrored(mWrapped, mirrored);
    }

    public void setChangingConfigurations(int configs) {
        mWrapped.setChangingConfigurations(configs);
    }

    public void setColorFilter(ColorFilter cf) {
        mWrapped.setColorFilter(cf);
    }

    public void setDither(boolean dither) {
        mWrapped.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        mWrapped.setFilterBitmap(filter);
    }

    public void setHotspot(float x, float y) {
        DrawableCompatUtils.setHotspot(mWrapped, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompatUtils.setHotspotBounds(mWrapped, left, top, right, bottom);
    }

    public boolean setState(int[] state) {
        return mWrapped.setState(state);
    }

    public void setTint(int tintColor) {
        DrawableCompatUtils.setTint(mWrapped, tintColor);
    }

    public void setTintList(ColorStateList tint) {
        DrawableCompatUtils.setTintList(mWrapped, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompatUtils.setTintMode(mWrapped, tintMode);
    }

    public boolean setVisible(boolean visible, boolean restart) {
        // The non-short-circuit | makes both calls run, and the result is true if either
        // visibility changed.
        return super.setVisible(visible, restart) | mWrapped.setVisible(visible, restart);
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    public void setWrapped(Drawable wrapped) {
        // Clearing the old drawable's callback stops it from invalidating this wrapper after it
        // has been replaced.
        if (mWrapped != null) {
            mWrapped.setCallback(null);
        }
        mWrapped = wrapped;
        if (mWrapped != null) {
            mWrapped.setCallback(this);
        }
    }
}
