/*
 * Gives list items a focus zoom. setFocusZoom installs a FocusZoomListener on the adapter, and
 * each focus change drives a ZoomAnimator that moves a focus level between 0 and 1 over 150 ms.
 * That level sets the view's scale and its shadow level, and with a dimmer it also sets an overlay
 * color. Zoom indexes 1 to 4 pick leanback zoom-factor fractions, and index 0 means no zoom. Each
 * view keeps one animator in its lb_focus_animator tag, so its scale and dimmer are fixed by the
 * first listener that touches it.
 */
package app.core;

import android.animation.TimeAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.leanback.R;
import androidx.leanback.widget.ShadowOverlayContainer;

public class FocusZoomUtils {
    /**
     * Maps 1 to small, 2 to medium, 3 to large and 4 to xsmall. Any other index, 0 included,
     * yields 0, meaning no resource.
     */
    public static int zoomFactorResId(int zoomIndex) {
        if (zoomIndex == 1) {
            return R.fraction.lb_focus_zoom_factor_small;
        } else if (zoomIndex == 2) {
            return R.fraction.lb_focus_zoom_factor_medium;
        } else if (zoomIndex == 3) {
            return R.fraction.lb_focus_zoom_factor_large;
        } else if (zoomIndex != 4) {
            return 0;
        } else {
            return R.fraction.lb_focus_zoom_factor_xsmall;
        }
    }

    /**
     * 检测是否是合法的ZoomIndex
     */
    public static boolean isValidZoomIndex(int zoomIndex) {
        // Index 0 is accepted on its own because it has no resource but stands for an unzoomed
        // scale of 1.0.
        return zoomIndex == 0 || zoomFactorResId(zoomIndex) > 0;
    }

    /**
     * 为列表项设置聚焦放大效果
     */
    public static void setFocusZoom(DelegateRecyclerAdapter mediaAdapter, int zoomIndex, boolean useDimmer) {
        mediaAdapter.setItemFocusListener(new FocusZoomListener(zoomIndex, useDimmer));
    }

    public static class FocusZoomListener implements FocusAnimator {
        public int zoomIndex;
        public final boolean useDimmer;

        public FocusZoomListener(int zoomIndex, boolean useDimmer) {
            if (!FocusZoomUtils.isValidZoomIndex(zoomIndex)) {
                throw new IllegalArgumentException("Unhandled zoom index");
            }

            this.zoomIndex = zoomIndex;
            this.useDimmer = useDimmer;
        }

        /**
         * getFraction with base 1 returns the factor itself, so a factor of 1.1 gives 1.1. Index 0
         * skips the lookup and returns 1.0.
         */
        public final float getFocusScale(Resources resources) {
            return this.zoomIndex == 0 ? 1.0f
                    : resources.getFraction(FocusZoomUtils.zoomFactorResId(this.zoomIndex), 1,
                    1);
        }

        public final ZoomAnimator getAnimator(View view) {
            ZoomAnimator focusAnimator =
                    (ZoomAnimator) view.getTag(R.id.lb_focus_animator);

            // The animator is created once per view and cached, so later focus changes reuse it
            // and its current focus level. A second listener with another zoom index still gets
            // the cached scale.
            if (focusAnimator == null) {
                focusAnimator = new ZoomAnimator(view, getFocusScale(view.getResources()), this.useDimmer, 150);
                view.setTag(R.id.lb_focus_animator, focusAnimator);
            }

            return focusAnimator;
        }

        /**
         * 更新选中状态并播放聚焦缩放动画
         */
        @Override
        public void onFocusChanged(View view, boolean hasFocus) {
            view.setSelected(hasFocus);
            getAnimator(view).animateFocus(hasFocus, false);
        }

        /**
         * 立即恢复为未聚焦状态
         */
        @Override
        public void resetFocus(View view) {
            getAnimator(view).animateFocus(false, true);
        }
    }

    public static class ZoomAnimator implements TimeAnimator.TimeListener {
        public final View targetView;
        public final float scaleRange;
        public final int durationMs;
        public final ShadowOverlayContainer shadowContainer;
        public final DimLayer shadowOverlayHelper;
        public final Interpolator interpolator;
        public final TimeAnimator timeAnimator;
        /**
         * Current focus level, from 0 when unfocused to 1 when focused. startScale and scaleDelta
         * hold levels too, not scales.
         */
        public float focusLevel;
        public float scaleDelta;
        public float startScale;

        public ZoomAnimator(View view, float scale, boolean useDimmer, int duration) {
            this.focusLevel = 0.0f;
            this.timeAnimator = new TimeAnimator();
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.targetView = view;
            this.durationMs = duration;
            // Stored as the extra scale above 1, so a factor of 1.1 gives 0.1. setFocusLevel then
            // maps level 0 to scale 1.0 and level 1 to 1.1.
            this.scaleRange = scale - 1.0f;
            if (view instanceof ShadowOverlayContainer) {
                this.shadowContainer = (ShadowOverlayContainer) view;
            } else {
                this.shadowContainer = null;
            }
            this.timeAnimator.setTimeListener(this);
            if (useDimmer) {
                this.shadowOverlayHelper = DimLayer.createFromTheme(view.getContext());
            } else {
                this.shadowOverlayHelper = null;
            }
        }

        public void animateFocus(boolean focused, boolean immediate) {
            // Ending any running animation first keeps its time updates from overwriting the new
            // target. The animated path starts from the current level, so reversing midway
            // continues smoothly: at level 0.4, losing focus sets startScale 0.4 and scaleDelta
            // -0.4. When the level already equals the target, nothing starts.
            cancelAnimation();
            float getDelats = focused ? 1.0f : 0.0f;
            if (immediate) {
                this.setFocusLevel(getDelats);
            } else if (this.focusLevel != getDelats) {
                this.startScale = this.focusLevel;
                this.scaleDelta = getDelats - this.focusLevel;
                this.timeAnimator.start();
            }
        }

        @Override
        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
            float fraction;
            // Linear progress is elapsed time over duration, so 75 of 150 ms gives 0.5, and the
            // accelerate-decelerate curve also maps 0.5 to 0.5. At or past the duration, progress
            // clamps to 1 and the animator ends, so the last level is exactly the target.
            if (totalTime >= (long) this.durationMs) {
                fraction = 1.0F;
                this.timeAnimator.end();
            } else {
                fraction = (float) ((double) totalTime / (double) this.durationMs);
            }

            if (this.interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }

            this.setFocusLevel(this.startScale + fraction * this.scaleDelta);
        }


        public void setFocusLevel(float level) {
            this.focusLevel = level;
            float scale = this.scaleRange * level + 1.0f;
            this.targetView.setScaleX(scale);
            this.targetView.setScaleY(scale);
            // A ShadowOverlayContainer takes the shadow level and overlay color directly; any
            // other view goes through ViewShadowUtils.
            if (this.shadowContainer != null) {
                this.shadowContainer.setShadowFocusLevel(level);
            } else {
                ViewShadowUtils.setShadowFocusLevel(this.targetView, level);
            }

            if (this.shadowOverlayHelper != null) {
                this.shadowOverlayHelper.setLevel(level);
                int color = this.shadowOverlayHelper.getPaint().getColor();
                if (this.shadowContainer != null) {
                    this.shadowContainer.setOverlayColor(color);
                } else {
                    ViewShadowUtils.setOverlayColor(this.targetView, color);
                }
            }
        }

        /**
         * 取消动画执行
         */
        public void cancelAnimation() {
            this.timeAnimator.end();
        }
    }
}
