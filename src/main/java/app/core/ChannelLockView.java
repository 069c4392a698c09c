/*
 * Drives a lock-channel tutorial panel: a QR panel shown by default, and a tip panel that plays a
 * scripted series of images, tip texts and animations on lockImage. Clicking lookInfoText calls
 * showTipPanel, which sets stepMessage to step 1 and starts the first animation. Each animation
 * end, delayed handler message or circle-reveal end then calls onAnimationDone, which runs the
 * current step, records the next step number and starts the next effect, until the default branch
 * brings back the QR panel. resetState, reached from backInfoText clicks, hideLockView and
 * bindChannel, stops a run by removing the pending message and setting the step to 0xFF. All views
 * are looked up in parentLayout, not in the inflated rootView.
 */
package app.core;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;
import com.ralredor.tvcore.channellock.CircleAnimationLayout;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class ChannelLockView {
    public ImageView lockImage;
    public TextView channelIdText;
    public TextView lookInfoText;
    public TextView backInfoText;
    public TextView tipIdText;
    public TextView castTipText;
    public ImageView lockClickImage;
    public View qrContainer;
    public View tipContainer;
    public ViewGroup parentLayout;
    public Context context;
    public View rootView;
    public ImageView lockStateImage;

    /**
     * Circle-reveal layer that playCircleReveal configures and starts; it reports its end through
     * animatorEndListener.
     */
    public CircleAnimationLayout menuLayout;
    public ChannelLockView(Context context, ViewGroup parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
        // Inflated without a parent and not attached here, while bindViews searches parentLayout.
        // The layout's views must therefore already be present in parentLayout, or the
        // layout-param casts below have nothing to work on.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_menu_channle_lock, null, false);
        bindViews();
        initState();
    }

    public final void initState() {

    }


    public final void bindViews() {
        qrContainer = parentLayout.findViewById(R.id.qContainer);
        tipContainer = parentLayout.findViewById(R.id.tipContainer);
        ImageView qrImage = parentLayout.findViewById(R.id.pic_qr);
        channelIdText = parentLayout.findViewById(R.id.channel_lock_id);
        lookInfoText = parentLayout.findViewById(R.id.look_info);
        backInfoText = parentLayout.findViewById(R.id.back_info);
        lockImage = parentLayout.findViewById(R.id.lock_ain_image);
        lockClickImage = parentLayout.findViewById(R.id.lock_ain_click);
        tipIdText = parentLayout.findViewById(R.id.tip_id);
        lockStateImage = parentLayout.findViewById(R.id.iv_lock_state);
        menuLayout = parentLayout.findViewById(R.id.menu_frame_layout_id);


        // Sizes come from fixed base values scaled by ScreenAdapter. The casts require both images
        // to carry FrameLayout.LayoutParams.
        FrameLayout.LayoutParams ivLockImage = (FrameLayout.LayoutParams) lockImage.getLayoutParams();
        ivLockImage.width = ScreenAdapter.getInstance().scaleWidth(365);
        ivLockImage.height = ScreenAdapter.getInstance().scaleHeight(567);
        lockImage.setLayoutParams(ivLockImage);
        FrameLayout.LayoutParams ivLockClick = (FrameLayout.LayoutParams) lockClickImage.getLayoutParams();
        ivLockClick.width = ScreenAdapter.getInstance().scaleWidth(115);
        ivLockClick.height = ScreenAdapter.getInstance().scaleHeight(100);
        lockClickImage.setLayoutParams(ivLockClick);
        castTipText = parentLayout.findViewById(R.id.cast_tip_id);
        lookInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipPanel();
            }
        });

        // Returning false leaves key events to default handling, so the usual key-to-click
        // behaviour still reaches the click listener.
        lookInfoText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Stops the tutorial and returns focus to lookInfoText.
        backInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                lookInfoText.requestFocus();
            }
        });

        backInfoText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Returns false whether or not the focus moved.
     */
    public boolean requestLookFocus() {
        lookInfoText.requestFocus();
        return false;
    }



    /**
     * Never posted to the handler; only its what field is used, as the tutorial's step counter.
     * showTipPanel sets it to 1 and resetState sets it to 0xFF, and it stays null until the tip
     * panel is first shown.
     */
    public Message stepMessage;

    /**
     * Delayed step messages carry the step number as what. The handler tests the incoming
     * message's what, not stepMessage's, so a message with 0xFF is ignored and any other one
     * advances the tutorial. The no-argument Handler uses the looper of the thread that builds
     * this view.
     */
    @SuppressLint("HandlerLeak")
    public Handler stepHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0xFF) {
                onAnimationDone();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by the view-animation steps (playFadeTipA, B and C, playPulseD, and the set in
     * playFadeScaleTipD), so that the end of each one moves the tutorial on.
     */
    public Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onAnimationDone();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    // True while a circle reveal started by playCircleReveal belongs to the current tutorial run.
    private boolean revealActive;

    /**
     * A reveal end advances the tutorial only while revealActive is set. A reveal that finishes
     * after resetState, or a second end callback, therefore does nothing.
     */
    public Animator.AnimatorListener animatorEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!revealActive) {
                return;
            }
            // The flag is cleared before advancing, so each reveal advances the step once at most.
            revealActive = false;
            onAnimationDone();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    // Advances the lock tutorial by one step; stepMessage.what holds the current step
    public final void onAnimationDone() {
        // The run goes: fade A, then step 1 shows the click icon for 2 s, B, click icon for 2 s,
        // the clear reveal, C, pulse D, click icon for 2 s, scale-fade D, reveal E, click icon for
        // 2 s, a 1 s pause, and finally the default branch. Each case stores the next step number
        // before or right after starting its effect, so the following end callback or delayed
        // message lands on the next case.
        switch (stepMessage.what) {
            case 1: {
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                // Puts the icon near lockImage's top-right corner. For example, with right at 800
                // and an icon width of 115, the left margin is 800 − 57 = 743.
                showClickIcon(lockImage.getRight() - lockClickImage.getWidth()/2, lockImage.getTop() + lockClickImage.getHeight() + lockClickImage.getWidth()/3);
                stepMessage.what = 2;
                // The click-icon pulse has no listener, so this delayed message is what brings
                // control back through stepHandler.
                stepHandler.sendEmptyMessageDelayed(2, 2000);
            }
            break;
            case 2:
                stepMessage.what = 3;
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                playFadeTipB();
                break;
            case 3:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                // Centres the icon on lockImage. For example, with left 100, right 465 and icon
                // height 100, x = 565/2 − 50 = 282 − 50 = 232.
                showClickIcon((lockImage.getRight() + lockImage.getLeft())/2 - lockClickImage.getHeight()/2, (lockImage.getTop() + lockImage.getBottom() - lockClickImage.getHeight())/2);
                stepMessage.what = 4;
                stepHandler.sendEmptyMessageDelayed(4, 2000);
                break;
            case 4:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                stepMessage.what = 5;
                playRevealClear();
                break;
            case 5:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                stepMessage.what = 6;
                playFadeTipC();
                break;
            case 6:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                stepMessage.what = 7;
                playPulseD();
                break;
            case 7:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                showClickIcon(lockImage.getRight() - lockClickImage.getWidth() + ScreenAdapter.getInstance().scaleWidth(15), lockImage.getTop() + lockClickImage.getHeight()/2 + ScreenAdapter.getInstance().scaleHeight(20));
                stepMessage.what = 8;
                stepHandler.sendEmptyMessageDelayed(8, 2000);
                break;
            case 8:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                stepMessage.what = 9;
                playFadeScaleTipD();
                break;
            case 9:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                stepMessage.what = 10;
                playRevealTipE();
                break;
            case 10:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                // Horizontal centre of lockImage, placed below its vertical centre by half of
                // (icon height + 20 scaled units). For example, with top 0, bottom 567, icon
                // height 100 and a scaled 20, y = 687/2 = 343.
                showClickIcon((lockImage.getRight() + lockImage.getLeft())/2, (lockImage.getTop() + lockImage.getBottom() + lockClickImage.getHeight() + ScreenAdapter.getInstance().scaleHeight(20))/2);
                stepMessage.what = 11;
                stepHandler.sendEmptyMessageDelayed(11, 2000);
                break;
            case 11:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                // Step 11 only waits one second before the QR panel returns.
                stepMessage.what = 12;
                stepHandler.sendEmptyMessageDelayed(12, 1000);
                break;
            // Reached at step 12 and also for any other value, such as the 0xFF set by resetState;
            // in every such case the QR panel is shown.
            default:
                lockClickImage.setVisibility(View.INVISIBLE);
                lockClickImage.clearAnimation();
                showQrPanel();
                break;
        }
    }

    /**
     * Moves the pointer to the given margins and pulses it from full size to 70% around its
     * centre, 600 ms per run, four runs in all (repeat count 3). No listener is attached, so
     * callers schedule the next step themselves.
     */
    public final void showClickIcon(int x, int y) {
        lockClickImage.setVisibility(View.VISIBLE);
        lockClickImage.setImageResource(R.drawable.lock_pic_click);
        FrameLayout.LayoutParams llParas = (FrameLayout.LayoutParams) lockClickImage.getLayoutParams();
        llParas.leftMargin = x;
        llParas.topMargin = y;
        lockClickImage.setLayoutParams(llParas);

        final ScaleAnimation animation =
                new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
                        Animation.RELATIVE_TO_SELF, 0.5f ,
                        Animation.RELATIVE_TO_SELF, 0.5f);//初始化Animation
        animation.setDuration(600);  //动画时间
        animation.setRepeatCount(3);
        lockClickImage.startAnimation(animation);
    }

    /**
     * Clears the cast tip and swaps the image before the reveal. Only the duration given here
     * matters, because playCircleReveal computes its own centre and radii.
     */
    public final void playRevealClear() {
        lockImage.setImageResource(R.drawable.lock_pic_c);
        castTipText.setText("");
        int w = lockImage.getWidth();
        int h = lockImage.getHeight();
        int x = lockImage.getWidth()/2;
        int y = (lockImage.getTop() + lockImage.getBottom())/2;
        // The image diagonal plus one. For example, 365×567 gives sqrt(133225 + 321489) =
        // sqrt(454714) ≈ 674.3, so 674 + 1 = 675.
        int endRadius = (int) Math.sqrt(w * w + h * h) + 1;
        playCircleReveal(lockImage, animatorEndListener, 1500, x, y, w/5, endRadius);
    }

    public final void playRevealTipE() {
        lockImage.setImageResource(R.drawable.lock_pic_f);
        castTipText.setText(context.getResources().getString(R.string.lock_channel_tip_e));
        int w = lockImage.getWidth();
        int h = lockImage.getHeight();
        int x = lockImage.getWidth()/2;
        int y = (lockImage.getTop() + lockImage.getBottom())/2;
        int endRadius = (int) Math.sqrt(w * w + h * h) + 1;
        playCircleReveal(lockImage, animatorEndListener, 1000, x, y, w/5, endRadius);
    }

    /**
     * Scale (0.4 to 1) and alpha (0.4 to 1) run together for 2 s. Each helper also starts its own
     * animation on lockImage, but the set is started last and replaces them. The helpers get null
     * listeners, so only the set's listener advances the step.
     */
    public final void playFadeScaleTipD() {
        lockImage.setImageResource(R.drawable.lock_pic_e);
        castTipText.setText(context.getResources().getString(R.string.lock_channel_tip_d));

        Animation scaleAnim = playScaleFade(lockImage, null, 2000, 0.4f, 1.0f, 0.4f, 1.0f, 0.5f, 0.5f);
        Animation alphaAnim = playAlphaFade(lockImage, null, 2000, 0.4f, 1.0f);
        AnimationSet set = new AnimationSet(false);
        //添加动画
        set.addAnimation(scaleAnim);
        //不保持动画最后的状态
        set.setFillAfter(false);
        set.addAnimation(alphaAnim);
        set.setAnimationListener(animationEndListener);
        lockImage.startAnimation(set);
    }

    /**
     * Scales in from 40% about the centre over 1 s. Its end lands in step 6.
     */
    public final void playFadeTipC() {
        lockImage.setImageResource(R.drawable.lock_pic_d);
        castTipText.setText(context.getResources().getString(R.string.lock_channel_tip_c));
        playScaleFade(lockImage, animationEndListener, 1000, 0.4f, 1.0f, 0.4f, 1.0f, 0.5f, 0.5f);
    }

    /**
     * Pivot fractions 1.0 and 0.0 anchor the top-right corner, so the image grows from 1.0 to 1.8
     * towards the lower left. The tip text from step C is kept.
     */
    public final void playPulseD() {
        lockImage.setImageResource(R.drawable.lock_pic_d);
        playScaleFade(lockImage, animationEndListener, 1000, 1.0f, 1.8f, 1.0f, 1.8f, 1.0f, 0.0f);
    }

    /**
     * First effect of a run; its end enters step 1, which showTipPanel has already set.
     */
    public final void playFadeTipA() {
        lockImage.setImageResource(R.drawable.lock_pic_a);
        castTipText.setText(context.getResources().getString(R.string.lock_channel_tip_a));
        playScaleFade(lockImage, animationEndListener, 1500, 0.4f, 1.0f, 0.4f, 1.0f, 0.5f, 0.5f);
    }

    /**
     * Scaling from 1.0 to 1.0 changes nothing visible, so this acts as a 2 s hold whose end
     * advances the step.
     */
    public final void playFadeTipB() {
        lockImage.setImageResource(R.drawable.lock_pic_b);
        castTipText.setText(context.getResources().getString(R.string.lock_channel_tip_b));
        playScaleFade(lockImage, animationEndListener, 2000, 1.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f);
    }

    /**
     * Every call uses lockImage's centre as the start point, menuLayout's centre as the end point,
     * a third of the image width as the start radius and the image diagonal plus one as the end
     * radius. It reports through animatorEndListener; the centre, radius and listener arguments
     * are not read. revealActive is set just before the start so that this reveal's end is
     * counted.
     */
    public final void playCircleReveal(View target, Animator.AnimatorListener listener,
                                  int duration, int centerX, int centerY, float startRadius, float endRadius) {
        // The measured size of the overlay; half of it gives the end point. For example, 1920×1080
        // gives (960, 540).
        int w = menuLayout.getMeasuredWidth();
        int h = menuLayout.getMeasuredHeight();
        int iw = lockImage.getWidth();
        int ih = lockImage.getHeight();
        int x = (lockImage.getLeft() + lockImage.getRight())/2;
        int y = (lockImage.getTop() + lockImage.getBottom())/2;
        int eR = (int) Math.sqrt(iw * iw + ih * ih) + 1;
        // The same layout serves both reveals, so it is reset before each one is set up again.
        menuLayout.reset();
        menuLayout.clearAnimation();
        menuLayout.setStartPoint(new Point(x, y));
        menuLayout.setEndPoint(new Point(w/2, h/2));
        menuLayout.setStartRadius(iw/3);
        menuLayout.setEndRadius((float) eR);
        menuLayout.setDuration(duration);
        menuLayout.setAnimatorListener(animatorEndListener);
        revealActive = true;
        menuLayout.startAnimation();
    }

    /**
     * Starts the fade on target at once when target is non-null, and also returns it so callers
     * can add it to a set. It plays once (repeat count 0).
     */
    public final Animation playAlphaFade(View target, Animation.AnimationListener listener, int duration, float fromAlpha, float toAlpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        if (listener != null) {
            alphaAnimation.setAnimationListener(listener);
        }
        if (target != null) {
            target.startAnimation(alphaAnimation);
        }
        return alphaAnimation;
    }

    /**
     * fillAfter true holds the final scale once the animation ends. Pivots are fractions of the
     * view's own size; for example, 0.5 and 0.5 is its centre.
     */
    public final Animation playScaleFade(View target, Animation.AnimationListener listener, int duration, float fromX, float toX, float fromY, float toY, float pivotX, float pivotY) {
        ScaleAnimation scaleAnim = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        scaleAnim.setDuration(duration);
        if (listener != null) {
            scaleAnim.setAnimationListener(listener);
        }
        scaleAnim.setFillAfter(true);
        if (target != null) {
            target.startAnimation(scaleAnim);
        }

        return scaleAnim;
    }

    /**
     * Both branches show the QR panel and hide the tip panel and the pointer. Focus is moved to
     * lookInfoText only when backInfoText holds it.
     */
    public final void showQrPanel() {
        if (backInfoText.hasFocus()) {
            qrContainer.setVisibility(View.VISIBLE);
            tipContainer.setVisibility(View.INVISIBLE);
            lockClickImage.setVisibility(View.INVISIBLE);
            requestLookFocus();
        } else {
            qrContainer.setVisibility(View.VISIBLE);
            tipContainer.setVisibility(View.INVISIBLE);
            lockClickImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts a new run: it shows the tip panel, hides the QR panel, and replaces stepMessage with
     * a fresh Message at step 1 before playing the first fade.
     */
    public final void showTipPanel() {
        tipContainer.setVisibility(View.VISIBLE);
        // The focus moves before the container that holds it goes.
        backInfoText.requestFocus();
        qrContainer.setVisibility(View.GONE);
        stepMessage = new Message();
        stepMessage.what = 1;
        playFadeTipA();
    }

    /**
     * Stops a run: it hides the tip panel and the pointer, clears both view animations, disarms
     * the reveal callback and removes the handler message queued for the current step. It then
     * parks the step at 0xFF, so a later end callback only reaches showQrPanel.
     */
    public final void resetState() {
        tipContainer.setVisibility(View.INVISIBLE);
        qrContainer.setVisibility(View.VISIBLE);
        lockClickImage.setVisibility(View.INVISIBLE);
        lockImage.clearAnimation();
        lockClickImage.clearAnimation();
        revealActive = false;
        if (stepMessage != null) {
            stepHandler.removeMessages(stepMessage.what);
            stepMessage.what = 0xFF;
        }
    }

    /**
     * Detaches rootView from parentLayout, then stops any running tutorial.
     */
    public void hideLockView() {
        parentLayout.removeView(rootView);
        resetState();
    }

    /**
     * Prepares the panel for a channel: it hides the tip id and lock-state icon, stops any run,
     * and shows the channel's name. A null channel leaves the previous name in place.
     */
    public void bindChannel(ChannelGroupOuterClass.Channel channel) {
        tipIdText.setVisibility(View.GONE);
        lockStateImage.setVisibility(View.INVISIBLE);
        resetState();
        if (channel != null) {
            channelIdText.setText(channel.getName());
        }
    }
}
