/*
 * Drives a View's ViewPropertyAnimator through a weak reference, so every setter does nothing once
 * the view has been collected. setListener2 attaches an AnimationListener2 directly on Jelly Bean
 * and later. On older platforms the listener is parked in a view tag, and ListenerProxy forwards
 * start, end and cancel to it while running one-shot start and end actions and switching a saved
 * layer type to hardware for the animation. setUpdateListener2 only has an effect from KitKat
 * onward.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

final public class ViewPropertyAnimatorCompat {
    /**
     * Held weakly; each method re-reads it and skips its work when it is null.
     */
    public WeakReference<View> viewRef;
    /**
     * One-shot actions run by ListenerProxy and then cleared.
     */
    public Runnable startAction = null;
    public Runnable endAction = null;
    /**
     * Layer type to restore when an animation ends; -1 means none saved, and onEnd resets it to
     * -1.
     */
    public int layerType = -1;

    public ViewPropertyAnimatorCompat(View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Forwards animation events to the listener stored in the view's tag.
     */
    public static class ListenerProxy implements AnimationListener2 {
        public ViewPropertyAnimatorCompat owner;
        /**
         * Cleared in onStart and set at the end of a handled onEnd; below Jelly Bean this lets one
         * onEnd through per start.
         */
        public boolean started;

        public ListenerProxy(ViewPropertyAnimatorCompat owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel(View view) {
            // The real listener is read back from the view tag set in setListener2, so a later
            // setListener2 call changes where events go.
            Object listenerTag = view.getTag(2113929216);
            AnimationListener2 listener = null;
            if (listenerTag instanceof AnimationListener2) {
                listener = (AnimationListener2) listenerTag;
            }
            if (listener != null) {
                listener.onCancel(view);
            }
        }

        @Override
        public void onEnd(View view) {
            // Restores the saved layer type and clears it so the next animation does not restore
            // it again.
            if (owner.layerType > -1) {
                view.setLayerType(owner.layerType, null);
                owner.layerType = -1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || !started) {
                if (owner.endAction != null) {
                    // The action is cleared before running, so it fires once per assignment even
                    // if it triggers another end callback.
                    Runnable endAction = owner.endAction;
                    owner.endAction = null;
                    endAction.run();
                }
                Object listenerTag = view.getTag(2113929216);
                AnimationListener2 listener = null;
                if (listenerTag instanceof AnimationListener2) {
                    listener = (AnimationListener2) listenerTag;
                }
                if (listener != null) {
                    listener.onEnd(view);
                }
                started = true;
            }
        }

        @Override
        public void onStart(View view) {
            started = false;
            if (owner.layerType > -1) {
                // A hardware layer is used for the duration of the animation whenever a layer type
                // was saved.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // The start action is likewise taken and cleared before it runs.
            if (owner.startAction != null) {
                Runnable startAction = owner.startAction;
                owner.startAction = null;
                startAction.run();
            }
            Object listenerTag = view.getTag(2113929216);
            AnimationListener2 listener = null;
            if (listenerTag instanceof AnimationListener2) {
                listener = (AnimationListener2) listenerTag;
            }
            if (listener != null) {
                listener.onStart(view);
            }
        }
    }

    public final void applyListener(final View view, final AnimationListener2 listener) {
        if (listener != null) {
            // The adapter binds the view so listener callbacks receive it rather than the
            // Animator.
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onCancel(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd(view);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onStart(view);
                }
            });
        } else {
            // A null listener removes any listener from the view's animator.
            view.animate().setListener(null);
        }
    }

    public ViewPropertyAnimatorCompat setDuration2(long duration) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    public long getDuration2() {
        View view = viewRef.get();
        if (view != null) {
            return view.animate().getDuration();
        }
        // Reports 0 once the view has been collected, not the animator's duration.
        return 0;
    }

    public ViewPropertyAnimatorCompat setInterpolator2(Interpolator value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setInterpolator(value);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setStartDelay2(long value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setStartDelay(value);
        }
        return this;
    }

    public void start5() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().start();
        }
    }

    public void cancel2() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewPropertyAnimatorCompat setListener2(AnimationListener2 listener) {
        View view = viewRef.get();
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                applyListener(view, listener);
            } else {
                // Older versions: keep the listener in the view's tag and route events through a proxy
                view.setTag(2113929216, listener);
                // The proxy holds this object so it can reach the start and end actions and the
                // saved layer type.
                applyListener(view, new ListenerProxy(this));
            }
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setUpdateListener2(final ValueUpdateListener listener) {
        final View view = viewRef.get();
        if (view != null) {
            // Below KitKat the update listener is not installed at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A null listener leaves l null, which clears any earlier update listener.
                ValueAnimator.AnimatorUpdateListener l = null;
                if (listener != null) {
                    l = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The callback gets the view, not the animated fraction.
                            listener.update(view);
                        }
                    };
                }
                view.animate().setUpdateListener(l);
            }
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setAlpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setTranslationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}
