/*
 * Helpers for animating and sizing row views: scale, fade, width, text colour and a short slide.
 * State is kept in view tags. The scale and alpha tags are set true when an animation starts and
 * false from its end listener, while item_layout_animator_id and item_text_color_animator_id hold
 * the animator itself so a later call can cancel it. Each method that starts an animator first
 * cancels the earlier one of the same kind on that view. The tag setters store a row's holder and
 * item under their own tags.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.xiaojing.tv.R;

/**
 * 视图动画相关方法
 */

public class ViewAnimationUtils {

    /**
     * Duration in ms shared by the width and text-colour animations.
     */
    public static final int ANIMATOR_NORMAL_DURATION = 150;

    /**
     * Only scaleX is compared, so a view already at toScale on X returns early even if its Y scale
     * differs. The view is made visible first so a hidden view can be seen scaling.
     */
    public static void scaleTo(final View view, float toScale) {
        if (view == null || view.getScaleX() == toScale) {
            return;
        }
        view.setTag(R.id.scale_animator_id, true);
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(toScale).scaleY(toScale).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(R.id.scale_animator_id, false);
            }
        });
    }

    public static void fadeIn(final View view) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.alpha_animator_id, true);
        view.animate().cancel();
        // Visibility is restored before the alpha animates to 1, so a view hidden by fadeOut shows
        // while it fades in.
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(R.id.alpha_animator_id, false);
            }
        });
    }

    public static void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.alpha_animator_id, true);
        view.animate().cancel();
        // The view becomes INVISIBLE only when the fade ends, so it stays visible while fading and
        // keeps its layout space afterwards.
        view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(R.id.alpha_animator_id, false);
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void setViewHolderTag(View view, BaseAdapter2.ItemHolder holder) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.item_view_viewholder, holder);
    }


    public static void setItemTag(View view, Object object) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.item_view_item, object);
    }

    /**
     * Without existing layout params, a plain ViewGroup.LayoutParams is created with MATCH_PARENT
     * height. The result is always true.
     */
    public static boolean setWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = width;
        }
        view.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Skips setTextColor when the current colour already matches, avoiding a redundant text
     * update.
     */
    public static void setTextColorIfChanged(int color, TextView textView) {
        if (textView.getCurrentTextColor() == color) {
            return;
        }
        textView.setTextColor(color);
    }


    public static void animateWidthTo(View view, int toWidth) {
        animateWidth(view, toWidth, ANIMATOR_NORMAL_DURATION);
    }


    /**
     * fromWidth is the view's current laid-out width, so a view not yet laid out starts from 0.
     * When the widths are equal, the width is only set and nothing is started.
     */
    public static void animateWidth(final View view, final int toWidth, long duration) {
        final int fromWidth = view.getWidth();
        if (fromWidth == toWidth) {
            setWidth(view, toWidth);
            return;
        }

        Object temp = view.getTag(R.id.item_layout_animator_id);
        if (temp != null) {
            ((Animator) temp).cancel();
        }


        // The animator kept under this tag is reused: it is cancelled, given new start and end
        // values and the new duration, and restarted. It keeps its linear interpolator and the
        // update listener tied to this view.
        if (temp != null && temp instanceof ValueAnimator) {
            ValueAnimator animator = (ValueAnimator) temp;
            animator.setIntValues(fromWidth, toWidth);
            animator.setDuration(duration);
            animator.start();
        } else {
            // The first call on a view builds the animator. Each frame writes the animated width
            // into the layout params and does nothing while the view has none.
            ValueAnimator animator = ValueAnimator.ofInt(fromWidth, toWidth);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int width = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = width;
                        view.setLayoutParams(layoutParams);
                    }
                }
            });

            view.setTag(R.id.item_layout_animator_id, animator);
            animator.start();
        }
    }

    /**
     * Cancels any running width animation first; otherwise its next frame would overwrite the
     * width set here.
     */
    public static void resetWidth(View view, int toWidth) {
        Object temp = view.getTag(R.id.item_layout_animator_id);
        if (temp != null) {
            ((Animator) temp).cancel();
        }
        setWidth(view, toWidth);
    }

    /**
     * Directions 0 to 3 shift the view 20 px left, 50 px down, 20 px right and 50 px up; any other
     * value plays nothing. Each runs 200 ms and repeats once in reverse, so the view is back in
     * place after 400 ms.
     */
    public static void playSlideAnimation(View view, int direction) {
        if (view == null) {
            return;
        }

        Animation anim = null;
        switch (direction) {
            case 0:
                anim = new TranslateAnimation(0, -20, 0, 0);
                break;
            case 1:
                anim = new TranslateAnimation(0, 0, 0, 50);
                break;
            case 2:
                anim = new TranslateAnimation(0, 20, 0, 0);
                break;
            case 3:
                anim = new TranslateAnimation(0, 0, 0, -50);
                break;
        }

        if (anim != null) {
            anim.setDuration(200);
            anim.setRepeatCount(1);
            anim.setRepeatMode(Animation.REVERSE);
            view.startAnimation(anim);
        }

    }

    /**
     * Fades the text colour to toColor. The animator is kept in the view's
     * item_text_color_animator_id tag, where adapters end it when the row is recycled.
     */
    public static void animateTextColor(int toColor, final TextView textView) {
        // The running animator is cancelled before the current colour is read, so a new fade
        // starts from where the old one stopped.
        Object running = textView.getTag(R.id.item_text_color_animator_id);
        if (running instanceof Animator) {
            ((Animator) running).cancel();
        }
        int fromColor = textView.getCurrentTextColor();
        if (fromColor == toColor) {
            return;
        }
        // ofArgb interpolates each colour channel, including alpha.
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
        animator.setDuration(ANIMATOR_NORMAL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textView.setTextColor((int) valueAnimator.getAnimatedValue());
            }
        });
        textView.setTag(R.id.item_text_color_animator_id, animator);
        animator.start();
    }

    /**
     * A focused row's text takes the focus colour over whatever colour it was given; an unfocused
     * row keeps its colour.
     */
    public static void applyFocusTextColor(TextView textView, boolean focused) {
        if (focused) {
            setTextColorIfChanged(textView.getResources().getColor(R.color.menu_text_focus), textView);
        }
    }

    /**
     * Selected text scrolls as a marquee; unselected text is cut with an ellipsis at the end. A
     * repeat limit of -1 makes the marquee repeat indefinitely.
     */
    public static void setMarqueeEnabled(TextView holder, boolean select) {
        holder.setEllipsize(select ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        holder.setMarqueeRepeatLimit(-1);
    }
}
