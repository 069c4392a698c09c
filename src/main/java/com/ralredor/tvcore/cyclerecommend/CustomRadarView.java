/*
 * Draws a pulsing ripple effect. initAttributes reads styled attributes and creates rippleCount
 * centered child circles that share one Paint and one LayoutParams. It builds one AnimatorSet in
 * which every circle grows from scale 1 to scale while fading from opaque to transparent,
 * repeating forever. Each circle's animators start after its index times duration / rippleCount,
 * so the circles set off one after another and stay evenly spaced. start() shows the circles and
 * starts the set, and stop() ends it; the running flag makes repeated calls to either do nothing.
 * Only the constructors that take attributes run initAttributes, and start and stop rely on
 * animatorSet that it builds.
 */
package com.ralredor.tvcore.cyclerecommend;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.leanback.widget.ScaleFrameLayout;

import com.xiaojing.tv.R;

import java.util.ArrayList;

import app.core.ScreenAdapter;

/**
 * 在 FrameLayout 添加扩散视图，类似波纹效果
 * 采用 Animator 实现
 *
 */
public class CustomRadarView extends ScaleFrameLayout {


    /**
     * Circle radius in pixels, after initAttributes has passed it through ScreenAdapter scaling.
     */
    public float radius;
    public int color;

    public int duration;
    public int rippleCount;
    /**
     * Scale factor each circle grows to from 1.0; with the default 6.0, a circle ends at six times
     * its laid-out size.
     */
    public float scale;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animators;
    public ArrayList<RippleView> ripples = new ArrayList<>();

    public int rippleDelay;

    public float strokeWidth;

    public Paint paint;

    /**
     * One instance is shared by every circle, so all of them get the same centered square size.
     */
    public FrameLayout.LayoutParams layoutParams;

    /**
     * 0 代表纯圆
     * 1 代表描边
     */
    public int rippleType = 0;

    /**
     * Guard checked by start and stop, so each acts only when the state actually changes.
     */
    public boolean running = false;

    public CustomRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    public CustomRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public CustomRadarView(Context context) {
        super(context);
    }

    /**
     * 初始化属性
     * @param context 上下文
     * @param attrs 属性
     */
    public final void initAttributes(Context context, AttributeSet attrs){
        // In layout editor preview nothing is read or built, so no circles appear there.
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.SpreadView);
        this.color = attribute.getColor(R.styleable.SpreadView_rb_color,
                getResources().getColor(R.color.cycle_circle_highlighted));
        this.strokeWidth = attribute.getDimension(R.styleable.SpreadView_rb_strokeWidth,
                getResources().getDimension(R.dimen.p_50));
        this.radius = attribute.getDimension(R.styleable.SpreadView_rb_radius,
                getResources().getDimension(R.dimen.p_50));
        // Truncates the radius to int, runs it through ScreenAdapter's width and height scaling,
        // and keeps the smaller of the two results.
        radius = Math.min(ScreenAdapter.getInstance().scaleWidth((int)radius),
                ScreenAdapter.getInstance().scaleHeight((int)radius));
        this.duration = attribute.getInt(R.styleable.SpreadView_rb_duration, 3000);
        this.rippleCount = attribute.getInt(R.styleable.SpreadView_rb_rippleAmount, 6);
        this.scale = attribute.getFloat(R.styleable.SpreadView_rb_scale, 6.0f);
        this.rippleType = attribute.getInt(R.styleable.SpreadView_rb_type, 0);
        attribute.recycle();
        // With the defaults, 3000 / 6 gives 500 ms, so the circles first start at 0, 500, and so
        // on up to 2500 ms. A rippleCount of 0 makes this integer division throw
        // ArithmeticException.
        this.rippleDelay = duration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Filled circles need no stroke, so strokeWidth is zeroed. This keeps the view size below
        // and the radius drawn in onDraw equal to the configured radius.
        if(rippleType == 0){
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        }else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(color);


        // Example: radius 50 and stroke 10 give a 120 px square; onDraw then draws at center 60
        // with radius 60 − 10 = 50.
        int rippleDiameter = (int) ((radius + strokeWidth)* 2);
        layoutParams = new FrameLayout.LayoutParams(rippleDiameter,rippleDiameter);
        layoutParams.gravity = Gravity.CENTER;

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();
        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView,layoutParams);
            ripples.add(rippleView);

            // The property names resolve to the View's setScaleX, setScaleY and setAlpha. The
            // start delay applies only before the first run; later repeats restart at once, which
            // keeps the stagger.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleYAnimator);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animators.add(alphaAnimator);
        }
        // The duration and interpolator set on the AnimatorSet replace each child's own, so every
        // circle cycles in duration ms.
        animatorSet.playTogether(animators);
    }

    public boolean isRunning(){
        return running;
    }

    public void start(){
        if (!isRunning()) {
            // Circles are created INVISIBLE in RippleView's constructor and become visible only
            // here.
            for (RippleView ripple : ripples) {
                ripple.setVisibility(View.VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }


    public void stop(){
        if (isRunning()) {
            // end() stops the animation but does not hide the circles; their visibility stays
            // VISIBLE.
            animatorSet.end();
            running = false;
        }
    }

    /**
     * Non-static inner class, so onDraw can read the outer paint and strokeWidth, which every
     * circle shares.
     */
    public class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The integer division runs before the float conversion, so an odd side such as 121
            // gives 60.
            float radius = Math.min(getWidth(),getHeight())/2;
            canvas.drawCircle(radius,radius,radius - strokeWidth,paint);
        }

    }
}
