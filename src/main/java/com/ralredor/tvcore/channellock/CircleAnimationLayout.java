/*
 * FrameLayout that animates a circle moving and resizing from a start point and radius to an end
 * point and radius, and clips its drawing to that circle. Callers chain the setters for points,
 * radii, duration and an optional listener, then call startAnimation. A 0-to-1 ValueAnimator turns
 * its fraction into offsets that onDraw adds to the start values. Clipping and drawing happen only
 * while the animating flag is set, and reset clears that flag.
 */
package com.ralredor.tvcore.channellock;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CircleAnimationLayout extends FrameLayout {
  public ValueAnimator animator;
  public float offsetY;
  public float offsetX;
  public float radiusOffset = 0;
  public Path path;
  public Point startPoint;
  public Point endPoint;
  public Paint paint;
  public float startRadius;
  public float endRadius;
  public boolean animating = false;
  public long duration;
  public Animator.AnimatorListener animatorListener;

  public CircleAnimationLayout(Context context) {
    this(context, null);
  }

  public CircleAnimationLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleAnimationLayout(
      Context context,
      AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    // FrameLayout skips onDraw by default, so without this call the circle would never be drawn.
    setWillNotDraw(false);
    // Older hardware-accelerated canvases do not support clipPath, so this view draws on a
    // software layer.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.BLUE);
    path = new Path();
  }

  public CircleAnimationLayout setEndPoint(Point endPoint) {
    this.endPoint = endPoint;
    return this;
  }

  public CircleAnimationLayout setStartPoint(Point startPoint) {
    this.startPoint = startPoint;
    return this;
  }

  public CircleAnimationLayout setEndRadius(float endRadius) {
    this.endRadius = endRadius;
    return this;
  }

  public CircleAnimationLayout setStartRadius(float startRadius) {
    this.startRadius = startRadius;
    return this;
  }

  public CircleAnimationLayout setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Clears the animating flag so onDraw stops clipping, and drops the animator so the next
   * startAnimation builds a new one.
   */
  public void reset() {
    this.animating = false;
    this.animator = null;
  }

  public CircleAnimationLayout setAnimatorListener(Animator.AnimatorListener l) {
    this.animatorListener = l;
    return this;
  }

  public void startAnimation() {
    if (this.animator == null) {
      this.animator = ValueAnimator.ofFloat(0, 1);
    } else {
      // A reused animator keeps its earlier listeners, so they are removed first to stop them from
      // piling up on each start.
      this.animator.removeAllUpdateListeners();
      this.animator.removeAllListeners();
    }
    this.animator.setDuration(duration);
    this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // startPoint and endPoint must be set before starting, because this listener reads them.
        // For example, start (0,0) radius 10 and end (100,50) radius 60 at fraction 0.5 give
        // offsets 50 and 25 and a radius offset of 25.
        float factor = animation.getAnimatedFraction();
        offsetX = factor * (endPoint.x - startPoint.x);
        offsetY = factor * (endPoint.y - startPoint.y);
        radiusOffset = factor * (endRadius - startRadius);
        invalidate();
      }
    });
    if (animatorListener != null) {
      this.animator.addListener(animatorListener);
    }
    this.animator.start();
    this.animating = true;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (animating) {
      // The centre and radius are the start values plus the current offsets, so in the example
      // above the circle is at (50,25) with radius 35.
      float canvasX = startPoint.x + offsetX;
      float canvasY = startPoint.y + offsetY;
      float radius = startRadius + radiusOffset;
      path.reset();
      path.addCircle(canvasX, canvasY, radius, Path.Direction.CW);
      // After this clip, anything drawn later on this canvas is limited to the current circle.
      canvas.clipPath(path);
      // A dot with a fixed radius of 10 is drawn in blue at the circle's centre, whatever the
      // circle's radius.
      canvas.drawCircle(canvasX, canvasY, 10, paint);
    }
  }
}
