/*
 * Binds a list of PcEventInfo items to RecyclerView rows. Each item's code string picks one of
 * five holder layouts, and the row is filled from the item plus adapter-wide cash, coin and
 * sign-in data. getItemViewType and onCreateViewHolder share the numeric view types, and
 * onBindViewHolder dispatches to a bind method by holder class. Sleep rows run self-reposting coin
 * animations: one loop counts a small coin up toward maxCoin while sleepActive holds, the other
 * counts it down toward floorCoin while walkActive holds. Cash rows can swap their two card rows
 * every 6 seconds while cashActive is true, and carve-up and sleep rows run a countdown that calls
 * the Refreshable callback when a tick reports zero or less. resetAnimations clears all three
 * flags, so each loop stops at its next pass.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.sign.entity.SignInfo;
import com.ralredor.newlive.sign.entity.SignReward;
import com.ralredor.newlive.sign.entity.SignRewardInfo;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.xiaojing.tv.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Row state is split between each holder (coin counts, animator sets, timers, loaded url) and this
 * adapter (the three activity flags and the info objects), so a bind can read values left behind
 * by earlier binds of any row.
 */
public class PcEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, stored by reference in setEvents; getItemCount and getItem treat null as
     * an empty list.
     */
    public List<PcEventInfo> events;
    /**
     * Cash balance and login/withdraw status read by bindCashHolder; setCashInfo rebinds every
     * row.
     */
    public CashInfo cashInfo;
    /**
     * Sign-in calendar used by bindSignReward; assigning it triggers no rebind, so it appears the
     * next time a cash row is bound.
     */
    public SignInfo signInfo;
    /**
     * Coin balance shown by coin and cash rows; like signInfo, assigning it does not rebind
     * anything.
     */
    public CoinInfo coinInfo;
    /**
     * Its refresh is called when a carve-up or sleep countdown tick reports zero or fewer seconds.
     */
    public Refreshable callback;
    /**
     * Row-swap animations loaded on first use by the card rotation runnable and then shared by
     * every cash holder.
     */
    public Animation bottomInAnim;
    public Animation topOutAnim;
    /**
     * Adapter-wide, not per holder: true while the upward sleep loop should keep running.
     * bindSleepHolder sets it on status 3 and clears it on statuses 4 and 5; resetCoinAnimations
     * also clears it.
     */
    public boolean sleepActive = false;
    /**
     * True while the downward walk loop should keep running; set on status 5, cleared on status 4
     * and by resetCoinAnimations.
     */
    public boolean walkActive = false;
    /**
     * Read by each card rotation tick; startCardRotation sets it and only resetAnimations clears
     * it.
     */
    public boolean cashActive = false;
    public Context context;

    /**
     * The context is used to inflate every row and to load images, fonts, colours and animations.
     */
    public PcEventAdapter(Context context) {
        this.context = context;
    }

    /**
     * Used as is for walk rows and unknown codes; every other holder extends it, so each row has a
     * background image and a subtitle view.
     */
    public class BaseEventHolder extends RecyclerView.ViewHolder {
        /**
         * Url of the last background requested. It starts empty and an empty url is recorded as
         * default instead, so the first loadMemberImage call on a holder always loads.
         */
        public String loadedUrl = "";
        public TextView subtitleText;
        public ImageView bgImage;

        public BaseEventHolder(View view) {
            super(view);
            this.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
            this.bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        }
    }

    /**
     * Sleep row: countdown and tip, a big coin, a small coin that flies along fixed pixel paths,
     * and a counter beside them.
     */
    public class SleepViewHolder extends BaseEventHolder {
        public CountDownCounter countDownTimer;
        /**
         * Each AnimatorSet is built on first use and restarted on later calls, so its listeners
         * and runnables are created once per holder.
         */
        public AnimatorSet enterSet;
        public AnimatorSet exitSet;
        public AnimatorSet bounceSet;
        public AnimatorSet loopSet;
        public AnimatorSet shrinkSet;
        public Runnable enterRunnable;
        public Runnable loopRunnable;
        /**
         * Value shown in coinText. showCoinCount seeds it from the item, the enter loop raises it
         * and the walk loop lowers it.
         */
        public int coinCount;
        /**
         * Upper bound for the enter loop, which stops once coinCount reaches it.
         */
        public int maxCoin;
        /**
         * Lower bound for the walk loop, which stops once coinCount is no longer above it.
         */
        public int floorCoin;
        public LinearLayout tipLayout;
        public TextView thirdText;
        public LinearLayout countDownLayout;
        public TextView minuteText;
        public TextView secondText;
        public ImageView bigCoinIcon;
        public ImageView smallCoinIcon;
        public TextView coinText;

        public SleepViewHolder(View view) {
            super(view);
            this.tipLayout = (LinearLayout) view.findViewById(R.id.linear_tip);
            this.thirdText = (TextView) view.findViewById(R.id.tv_third);
            this.countDownLayout = (LinearLayout) view.findViewById(R.id.linear_count_down);
            this.minuteText = (TextView) view.findViewById(R.id.tv_minute);
            this.secondText = (TextView) view.findViewById(R.id.tv_second);
            this.bigCoinIcon = (ImageView) view.findViewById(R.id.iv_coin_big);
            this.smallCoinIcon = (ImageView) view.findViewById(R.id.iv_coin_small);
            this.coinText = (TextView) view.findViewById(R.id.tv_coin);
        }

        /**
         * Pulses the big coin to 1.15 times its size and back; later calls restart the same set
         * instead of building a new one.
         */
        public void playBounceAnim() {
            if (this.bounceSet == null) {
                ArrayList<Animator> animators = new ArrayList<>();
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.bigCoinIcon, "scaleX", new float[]{1.0f, 1.15f, 1.0f});
                scaleXAnim.setDuration(300L);
                animators.add(scaleXAnim);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.bigCoinIcon, "scaleY", new float[]{1.0f, 1.15f, 1.0f});
                scaleXAnim.setDuration(300L);
                animators.add(scaleYAnim);
                this.bounceSet = new AnimatorSet();
                this.bounceSet.playTogether(animators);
                this.bounceSet.start();
                return;
            }
            this.bounceSet.start();
        }

        // Moves the small coin towards the big coin and counts it up while sleeping.
        public void playEnterAnim() {
            // Both conditions are rechecked on every pass, so the loop ends on its own. With
            // coinCount 10 and maxCoin 12 two passes run, raising it to 11 and then 12, and the
            // third call falls through.
            if (PcEventAdapter.this.sleepActive && this.coinCount < this.maxCoin) {
                AnimatorSet animatorSet = this.enterSet;
                if (animatorSet == null) {
                    ArrayList<Animator> animators = new ArrayList<>();
                    // Quadratic curve from (144,248) through control (230,195) to (270,210), given
                    // in raw pixels of the parent's coordinates because positions are applied with
                    // setX and setY.
                    Path path = new Path();
                    path.moveTo(144.0f, 248.0f);
                    path.quadTo(230.0f, 195.0f, 270.0f, 210.0f);
                    final PathMeasure pathMeasure = new PathMeasure();
                    pathMeasure.setPath(path, false);
                    // Animates the distance along the path from 0 to its full length; on each
                    // frame getPosTan turns that distance into the x/y point where the small coin
                    // is placed.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float[] pos = new float[2];
                            pathMeasure.getPosTan(((Float) animation.getAnimatedValue()).floatValue(), pos, null);
                            smallCoinIcon.setX(pos[0]);
                            smallCoinIcon.setY(pos[1]);
                        }
                    });
                    valueAnimator.setDuration(3000);
                    animators.add(valueAnimator);
                    // The coin grows from half size to full size over the same 3 seconds as the
                    // flight.
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleX", new float[]{0.5f, 1.0f});
                    scaleXAnim.setDuration(3000);
                    animators.add(scaleXAnim);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleY", new float[]{0.5f, 1.0f});
                    scaleYAnim.setDuration(3000);
                    animators.add(scaleYAnim);
                    // Created once with the set and reposted after each pass; this repost is what
                    // makes the enter animation repeat.
                    this.enterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            playEnterAnim();
                        }
                    };
                    this.enterSet = new AnimatorSet();
                    this.enterSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // At the end of a pass the coin moves on and vanishes, the big coin
                            // pulses, and the next pass is queued 500 ms later on tipLayout. The
                            // count rises only if sleeping is still active, so a pass that
                            // finishes after sleep ended adds nothing.
                            playExitAnim();
                            playBounceAnim();
                            tipLayout.postDelayed(enterRunnable, 500);
                            if (PcEventAdapter.this.sleepActive) {
                                coinCount++;
                                coinText.setText(String.valueOf(coinCount));
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    this.enterSet.playTogether(animators);
                    this.enterSet.start();
                    return;
                }
                animatorSet.start();
                return;
            }
            // When the loop stops, the small coin is hidden unless the walk loop is using it.
            if (!PcEventAdapter.this.walkActive) {
                this.smallCoinIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Carries the coin 45 px to the right from where the enter path ends, while its scale
         * drops to zero within 30 ms, so it disappears almost at once.
         */
        public void playExitAnim() {
            AnimatorSet animatorSet = this.exitSet;
            if (animatorSet == null) {
                ArrayList<Animator> animators = new ArrayList<>();
                Path path = new Path();
                path.moveTo(270.0f, 210.0f);
                path.lineTo(315.0f, 210.0f);
                final PathMeasure pathMeasure = new PathMeasure();
                pathMeasure.setPath(path, false);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float[] pos = new float[2];
                        pathMeasure.getPosTan(((Float) animation.getAnimatedValue()).floatValue(), pos, null);
                        smallCoinIcon.setX(pos[0]);
                        smallCoinIcon.setY(pos[1]);
                    }
                });
                valueAnimator.setDuration(3000);
                animators.add(valueAnimator);
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleX", new float[]{1.0f, 0.0f});
                scaleXAnim.setDuration(30);
                animators.add(scaleXAnim);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleY", new float[]{1.0f, 0.0f});
                scaleYAnim.setDuration(30);
                animators.add(scaleYAnim);
                this.exitSet = new AnimatorSet();
                this.exitSet.playTogether(animators);
                this.exitSet.start();
                return;
            }
            animatorSet.start();
        }

        // Moves the small coin away from the big coin and counts it down while walking.
        public void playLoopAnim() {
            // Unlike the enter loop, the count drops when a pass starts. With coinCount 5 and
            // floorCoin 3 the passes show 4 and then 3, and the next call, finding 3 not above 3,
            // hides the small coin.
            if (PcEventAdapter.this.walkActive && this.coinCount > this.floorCoin) {
                AnimatorSet animatorSet = this.loopSet;
                if (animatorSet == null) {
                    ArrayList<Animator> animators = new ArrayList<>();
                    // The coin fades in over the first half of the 3-second flight.
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "alpha", new float[]{0.0f, 1.0f});
                    alphaAnim.setDuration(1500);
                    animators.add(alphaAnim);
                    // Starts where the exit path ends, at (315,210), and curves up to (387,74).
                    Path path = new Path();
                    path.moveTo(315.0f, 210.0f);
                    path.quadTo(340.0f, 180.0f, 387.0f, 74.0f);
                    final PathMeasure pathMeasure = new PathMeasure();
                    pathMeasure.setPath(path, false);
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, pathMeasure.getLength());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float[] pos = new float[2];
                            pathMeasure.getPosTan(((Float) animation.getAnimatedValue()).floatValue(), pos, null);
                            smallCoinIcon.setX(pos[0]);
                            smallCoinIcon.setY(pos[1]);
                        }
                    });
                    valueAnimator.setDuration(3000);
                    animators.add(valueAnimator);
                    // The coin shrinks slightly during the flight; playShrinkAnim then removes it
                    // after the pass.
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleX", new float[]{1.0f, 0.8f});
                    scaleXAnim.setDuration(3000);
                    animators.add(scaleXAnim);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleY", new float[]{1.0f, 0.8f});
                    scaleYAnim.setDuration(3000);
                    animators.add(scaleYAnim);
                    // Reposted 500 ms after each pass ends; the next playLoopAnim call decides
                    // whether to go on.
                    this.loopRunnable = new Runnable() {
                        @Override
                        public void run() {
                            playLoopAnim();
                        }
                    };
                    this.loopSet = new AnimatorSet();
                    this.loopSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // After each pass the coin shrinks away and the next pass is queued
                            // half a second later.
                            playShrinkAnim();
                            tipLayout.postDelayed(loopRunnable, 500);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    this.loopSet.playTogether(animators);
                    this.loopSet.start();
                } else {
                    animatorSet.start();
                }
                // Runs both when the set is freshly built and when it is restarted, so every pass
                // pulses the big coin and lowers the count by one.
                playBounceAnim();
                this.coinCount--;
                this.coinText.setText(String.valueOf(this.coinCount));
                return;
            }
            // Hidden regardless of sleepActive, unlike the enter loop's stop path, which checks
            // walkActive first.
            this.smallCoinIcon.setVisibility(View.GONE);
        }

        /**
         * Scales the small coin from 0.7 to zero in 200 ms; the set is built once and restarted
         * afterwards.
         */
        public void playShrinkAnim() {
            AnimatorSet animatorSet = this.shrinkSet;
            if (animatorSet == null) {
                ArrayList<Animator> animators = new ArrayList<>();
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleX", new float[]{0.7f, 0.0f});
                scaleXAnim.setDuration(200);
                animators.add(scaleXAnim);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.smallCoinIcon, "scaleY", new float[]{0.7f, 0.0f});
                scaleYAnim.setDuration(200);
                animators.add(scaleYAnim);
                this.shrinkSet = new AnimatorSet();
                this.shrinkSet.playTogether(animators);
                this.shrinkSet.start();
                return;
            }
            animatorSet.start();
        }
    }

    /**
     * Carve-up row: background, subtitle, a tip line and a minutes/seconds countdown.
     */
    public class CarveUpViewHolder extends BaseEventHolder {
        public CountDownCounter countDownTimer;
        public LinearLayout tipLayout;
        public TextView thirdText;
        public LinearLayout countDownLayout;
        public TextView minuteText;
        public TextView secondText;

        public CarveUpViewHolder(View view) {
            super(view);
            this.tipLayout = (LinearLayout) view.findViewById(R.id.linear_tip);
            this.thirdText = (TextView) view.findViewById(R.id.tv_third);
            this.countDownLayout = (LinearLayout) view.findViewById(R.id.linear_count_down);
            this.minuteText = (TextView) view.findViewById(R.id.tv_minute);
            this.secondText = (TextView) view.findViewById(R.id.tv_second);
        }
    }

    /**
     * Row for the cashA code; shows only the coin balance.
     */
    public class CoinViewHolder extends BaseEventHolder {
        public TextView coinNumText;

        public CoinViewHolder(View view) {
            super(view);
            this.coinNumText = (TextView) view.findViewById(R.id.tv_coin_num);
        }
    }

    /**
     * Row for the cashB code: a balance, a first card row and a second card row that can alternate
     * with it.
     */
    public class CashViewHolder extends BaseEventHolder {
        /**
         * Self-reposting runnable created by the first startCardRotation call and reused
         * afterwards.
         */
        public Runnable cardRotation;
        /**
         * The row currently visible. The runnable posts itself on this view, so pending ticks move
         * between the two layouts.
         */
        public View currentView;
        /**
         * Looked up by the same id as the inherited subtitleText, so both fields refer to the same
         * view.
         */
        public TextView subtitleText2;
        public TextView cashNumText;
        public LinearLayout firstLayout;
        public TextView leftFirstContent;
        public LinearLayout leftFirstNumLayout;
        public TextView leftFirstNum;
        public TextView rightFirstContent;
        public ImageView cornerIcon;
        public LinearLayout rightFirstNumLayout;
        public TextView rightFirstNum;
        public TextView rightFirstNumContent;
        public LinearLayout secondLayout;
        public TextView leftSecondNum;
        public TextView rightSecondContent;
        public TextView rightSecondNum;
        public TextView rightSecondNumContent;
        public LinearLayout secondContentLayout;
        public TextView secondContent;

        public CashViewHolder(View view) {
            super(view);
            LinearLayout cashLayout = (LinearLayout) view.findViewById(R.id.linear_cash);
            this.subtitleText2 = (TextView) view.findViewById(R.id.tv_subtitle);
            this.cashNumText = (TextView) view.findViewById(R.id.tv_cash_num);
            this.firstLayout = (LinearLayout) view.findViewById(R.id.linear_first);
            this.leftFirstContent = (TextView) view.findViewById(R.id.tv_left_first_content);
            this.leftFirstNumLayout = (LinearLayout) view.findViewById(R.id.linear_first_left_num);
            this.leftFirstNum = (TextView) view.findViewById(R.id.tv_left_first_num);
            this.rightFirstContent = (TextView) view.findViewById(R.id.tv_right_first_content);
            this.cornerIcon = (ImageView) view.findViewById(R.id.iv_right_first_corner);
            this.rightFirstNumLayout = (LinearLayout) view.findViewById(R.id.linear_first_right_num);
            this.rightFirstNum = (TextView) view.findViewById(R.id.tv_right_first_num);
            this.rightFirstNumContent = (TextView) view.findViewById(R.id.tv_right_first_num_content);
            this.secondLayout = (LinearLayout) view.findViewById(R.id.linear_second);
            TextView secondLeftContent = (TextView) view.findViewById(R.id.tv_second_left_content);
            LinearLayout secondLeftNumLayout = (LinearLayout) view.findViewById(R.id.linear_second_left_num);
            this.leftSecondNum = (TextView) view.findViewById(R.id.tv_left_second_num);
            this.rightSecondContent = (TextView) view.findViewById(R.id.tv_right_second_content);
            LinearLayout secondRightNumLayout = (LinearLayout) view.findViewById(R.id.linear_second_right_num);
            this.rightSecondNum = (TextView) view.findViewById(R.id.tv_right_second_num);
            this.rightSecondNumContent = (TextView) view.findViewById(R.id.tv_right_second_num_content);
            this.secondContentLayout = (LinearLayout) view.findViewById(R.id.linear_second_content);
            this.secondContent = (TextView) view.findViewById(R.id.tv_second_content);
            // Loaded from assets each time a cash holder is created, and applied to every numeric
            // field.
            Typeface numTypeface = Typeface.createFromAsset(context.getAssets(), "num.ttf");
            this.cashNumText.setTypeface(numTypeface);
            this.leftFirstNum.setTypeface(numTypeface);
            this.rightFirstNum.setTypeface(numTypeface);
            this.leftSecondNum.setTypeface(numTypeface);
            this.rightSecondNum.setTypeface(numTypeface);
            // Vertical gradient one text height tall, from cash_top at the top to cash_bottom at
            // the bottom; CLAMP keeps the end colours past that height. It is set on the paint, so
            // the subtitle and the balance draw with it.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.subtitleText2.getTextSize(), context.getResources().getColor(R.color.cash_top), context.getResources().getColor(R.color.cash_bottom), Shader.TileMode.CLAMP);
            this.subtitleText2.getPaint().setShader(linearGradient);
            LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, this.cashNumText.getTextSize(), context.getResources().getColor(R.color.cash_top), context.getResources().getColor(R.color.cash_bottom), Shader.TileMode.CLAMP);
            this.cashNumText.getPaint().setShader(linearGradient2);
        }

        // Alternates between the first and second row every 6 seconds.
        public void startCardRotation() {
            // Clears any tick already queued on either row, so a rebind never leaves two rotations
            // running on one holder.
            stopCardRotation();
            cashActive = true;
            firstLayout.setVisibility(View.VISIBLE);
            // Rotation always restarts from the first row.
            currentView = firstLayout;
            if (cardRotation == null) {
                cardRotation = new Runnable() {
                    @Override
                    public void run() {
                        // resetAnimations clears cashActive, so the next tick stops the rotation
                        // instead of swapping rows.
                        if (!cashActive) {
                            stopCardRotation();
                            return;
                        }
                        // Drops any other pending post of this runnable on the current row before
                        // the next one is queued.
                        currentView.removeCallbacks(cardRotation);
                        // Loaded lazily once and stored on the adapter, so every cash holder
                        // shares these two Animation objects.
                        if (bottomInAnim == null) {
                            bottomInAnim = AnimationUtils.loadAnimation(context, R.anim.cash_bottom_in);
                        }
                        if (topOutAnim == null) {
                            topOutAnim = AnimationUtils.loadAnimation(context, R.anim.cash_top_out);
                        }
                        View outgoing = currentView;
                        // Toggles between the two rows: after first comes second, after second
                        // comes first.
                        View incoming = outgoing == firstLayout ? secondLayout : firstLayout;
                        currentView = incoming;
                        // A view that still has a running Animation attached keeps being drawn by
                        // its parent, so the outgoing row animates out even though it is set GONE
                        // right away.
                        outgoing.startAnimation(topOutAnim);
                        outgoing.setVisibility(View.GONE);
                        incoming.startAnimation(bottomInAnim);
                        incoming.setVisibility(View.VISIBLE);
                        // The next swap is queued on the new current row; this is why
                        // stopCardRotation clears callbacks from both rows.
                        currentView.postDelayed(cardRotation, 6000);
                    }
                };
            }
            currentView.postDelayed(cardRotation, 6000);
        }

        /**
         * Removes queued ticks and running animations from both rows, because the runnable may be
         * posted on either one; cashActive is left unchanged.
         */
        public void stopCardRotation() {
            firstLayout.clearAnimation();
            firstLayout.removeCallbacks(cardRotation);
            secondLayout.clearAnimation();
            secondLayout.removeCallbacks(cardRotation);
        }
    }

    /**
     * Zero when no list has been set.
     */
    @Override
    public int getItemCount() {
        List<PcEventInfo> list;
        List<PcEventInfo> list2 = this.events;
        if (list2 == null) {
            list = null;
        } else {
            list = list2;
        }
        return list == null ? 0 : list.size();
    }

    /**
     * Codes map to view types that onCreateViewHolder must match: carveUp 1, cashA 2, cashB 3,
     * walk 4, sleep 5. Any other code gets the adapter's default type 0 and falls through to the
     * walk layout.
     */
    @Override
    public int getItemViewType(int position) {
        PcEventInfo item = getItem(position);
        if ("carveUp".equals(item.getCode())) {
            return 1;
        }
        if ("cashA".equals(item.getCode())) {
            return 2;
        }
        if ("sleep".equals(item.getCode())) {
            return 5;
        }
        if ("walk".equals(item.getCode())) {
            return 4;
        }
        if ("cashB".equals(item.getCode())) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    /**
     * Subclasses are tested before the base case because every holder is a BaseEventHolder; walk
     * rows and unknown codes reach bindBaseHolder. An out-of-range position gives a null item, and
     * nothing is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PcEventInfo item = getItem(position);
        if (holder != null && item != null) {
            if (holder instanceof CarveUpViewHolder) {
                bindCarveUpHolder((CarveUpViewHolder) holder, item);
            } else if (holder instanceof SleepViewHolder) {
                bindSleepHolder((SleepViewHolder) holder, item);
            } else if (holder instanceof CoinViewHolder) {
                bindCoinHolder((CoinViewHolder) holder, item);
            } else if (holder instanceof CashViewHolder) {
                bindCashHolder((CashViewHolder) holder, item);
            } else {
                bindBaseHolder((BaseEventHolder) holder, item);
            }
        }
    }

    /**
     * Type 2 (cashA) builds a CoinViewHolder and type 3 (cashB) a CashViewHolder; type 4 and every
     * unmatched type share the walk layout with a plain BaseEventHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new CarveUpViewHolder(View.inflate(this.context, R.layout.item_carve_up, null));
        }
        if (viewType == 2) {
            return new CoinViewHolder(View.inflate(this.context, R.layout.item_cash_a, null));
        }
        if (viewType == 5) {
            return new SleepViewHolder(View.inflate(this.context, R.layout.item_sleep, null));
        }
        if (viewType == 4) {
            return new BaseEventHolder(View.inflate(this.context, R.layout.item_walk, null));
        }
        if (viewType == 3) {
            return new CashViewHolder(View.inflate(this.context, R.layout.item_cash_b, null));
        }
        return new BaseEventHolder(View.inflate(this.context, R.layout.item_walk, null));
    }

    public PcEventInfo getItem(int position) {
        // Returns null instead of throwing when there is no list or the position lies outside it.
        List<PcEventInfo> list = this.events;
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return this.events.get(position);
    }

    public void setCallback(Refreshable refreshable) {
        this.callback = refreshable;
    }

    public void setEvents(List<PcEventInfo> list) {
        // Stores the list itself rather than a copy, then rebinds every row.
        this.events = list;
        notifyDataSetChanged();
    }

    /**
     * Clears every flag. Running loops notice at their next pass: the enter and walk loops hide
     * the small coin and stop, and the card rotation stops on its next tick.
     */
    public void resetAnimations() {
        resetCoinAnimations();
        this.cashActive = false;
    }

    /**
     * Rebinds every row, not only the cash row.
     */
    public void setCashInfo(CashInfo cashInfo) {
        this.cashInfo = cashInfo;
        notifyDataSetChanged();
    }

    /**
     * Loads the small coin picture before showing it; used by sleep statuses 3 and 5.
     */
    public final void showSleepCoinIcon(SleepViewHolder sleepViewHolder) {
        ImageLoader.loadImage(this.context, R.drawable.ic_sleep_coin_small, sleepViewHolder.smallCoinIcon);
        sleepViewHolder.smallCoinIcon.setVisibility(View.VISIBLE);
    }

    /**
     * No rebind here; the value is read the next time a cash row is bound.
     */
    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    /**
     * Both coin loops test these flags before each pass, so clearing them stops the loops without
     * cancelling animations already running.
     */
    public void resetCoinAnimations() {
        this.sleepActive = false;
        this.walkActive = false;
    }

    /**
     * Walk rows and unknown codes get only the background and the subtitle text.
     */
    public final void bindBaseHolder(BaseEventHolder baseEventHolder, PcEventInfo pcEventInfo) {
        loadMemberImage(baseEventHolder, pcEventInfo.getUrl());
        baseEventHolder.subtitleText.setText(pcEventInfo.getText());
    }

    /**
     * Shows either the item's tip text or a countdown, chosen by isCountZero; a countdown that
     * ticks to zero calls the callback's refresh.
     */
    public final void bindCarveUpHolder(final CarveUpViewHolder carveUpViewHolder, PcEventInfo pcEventInfo) {
        loadMemberImage(carveUpViewHolder, pcEventInfo.getUrl());
        carveUpViewHolder.subtitleText.setText(pcEventInfo.getText());
        if (pcEventInfo.getStatus() == 0) {
            carveUpViewHolder.countDownLayout.setVisibility(View.GONE);
            carveUpViewHolder.tipLayout.setVisibility(View.GONE);
        }
        // isCountZero 0 selects tip mode: the countdown is hidden, and the tip shows only when
        // subText is not empty.
        if (pcEventInfo.getIsCountZero() == 0) {
            carveUpViewHolder.countDownLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pcEventInfo.getSubText())) {
                carveUpViewHolder.tipLayout.setVisibility(View.VISIBLE);
                carveUpViewHolder.thirdText.setText(pcEventInfo.getSubText());
            } else {
                carveUpViewHolder.tipLayout.setVisibility(View.GONE);
            }
        } else {
            // Countdown mode hides both views first, so a zero or negative reLastTime leaves the
            // row with neither.
            carveUpViewHolder.tipLayout.setVisibility(View.GONE);
            carveUpViewHolder.countDownLayout.setVisibility(View.GONE);
            final int reLastTime = pcEventInfo.getReLastTime();
            if (reLastTime > 0) {
                carveUpViewHolder.countDownLayout.setVisibility(View.VISIBLE);
                // Shows the starting value at once, before the first tick arrives.
                formatCountDown(carveUpViewHolder.minuteText, carveUpViewHolder.secondText, reLastTime);
                // One timer per holder, reused on rebind; the listener and the seconds are set
                // again on every bind so a recycled holder counts from the new item's value.
                if (carveUpViewHolder.countDownTimer == null) {
                    carveUpViewHolder.countDownTimer = new CountDownCounter(reLastTime);
                }
                carveUpViewHolder.countDownTimer.setListener(new CountDownCounter.Listener() {
                    @Override
                    public void onTick(int secs) {
                        formatCountDown(carveUpViewHolder.minuteText, carveUpViewHolder.secondText, secs);
                        // A tick at zero or below triggers refresh, but only when a callback has
                        // been set.
                        if (secs <= 0 && callback != null) {
                            callback.refresh();
                        }
                    }
                });
                carveUpViewHolder.countDownTimer.setSeconds(reLastTime);
                carveUpViewHolder.countDownTimer.start();
            }
        }
    }

    /**
     * Shows 0 when no coin info has been set.
     */
    public final void bindCoinHolder(CoinViewHolder coinViewHolder, PcEventInfo pcEventInfo) {
        loadMemberImage(coinViewHolder, pcEventInfo.getUrl());
        coinViewHolder.subtitleText.setText(pcEventInfo.getText());
        CoinInfo coinInfo = this.coinInfo;
        int coins = 0;
        if (coinInfo != null) {
            coins = coinInfo.getCoin();
        }
        coinViewHolder.coinNumText.setText(String.valueOf(coins));
    }

    /**
     * Fills the balance and the first row, resets every optional view, then picks a layout by
     * cashInfo's login/withdraw status 1 to 4. Any other status, or a null cashInfo, leaves just
     * the first row with no rotation.
     */
    public final void bindCashHolder(CashViewHolder cashViewHolder, PcEventInfo pcEventInfo) {
        BigDecimal bigDecimal;
        loadMemberImage(cashViewHolder, pcEventInfo.getUrl());
        cashViewHolder.subtitleText.setText(pcEventInfo.getText());
        CashInfo cashInfo = this.cashInfo;
        double value = 0.0d;
        if (cashInfo == null) {
            bigDecimal = new BigDecimal(0.0d);
        } else {
            // Money values arrive in hundredths and are divided by 100, then rounded half-up to
            // two decimals. An amount of 1234 becomes a double slightly below 12.34, which rounds
            // to 12.34; an amount of 5 prints 0.05.
            double amount = cashInfo.getAmount();
            Double.isNaN(amount);
            bigDecimal = new BigDecimal(amount / 100.0d);
        }
        cashViewHolder.cashNumText.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The coin count on the left of the first row appears only when coin info exists.
        if (this.coinInfo == null) {
            cashViewHolder.leftFirstNumLayout.setVisibility(View.GONE);
            cashViewHolder.leftFirstContent.setVisibility(View.GONE);
        } else {
            cashViewHolder.leftFirstNumLayout.setVisibility(View.VISIBLE);
            cashViewHolder.leftFirstContent.setVisibility(View.VISIBLE);
            CoinInfo coinInfo = this.coinInfo;
            int coins = 0;
            if (coinInfo != null) {
                coins = coinInfo.getCoin();
            }
            cashViewHolder.leftFirstNum.setText(String.valueOf(coins));
        }
        // Every optional view is reset, because a recycled holder may still show what a different
        // status left behind.
        cashViewHolder.rightFirstContent.setVisibility(View.GONE);
        cashViewHolder.rightFirstNumLayout.setVisibility(View.GONE);
        cashViewHolder.secondLayout.setVisibility(View.GONE);
        cashViewHolder.firstLayout.setVisibility(View.VISIBLE);
        cashViewHolder.cornerIcon.setVisibility(View.GONE);
        // Stops any rotation from an earlier bind; only statuses 2 to 4 restart it.
        cashViewHolder.stopCardRotation();
        // Status 1 switches rightFirstNum to the default typeface, so the number font is restored
        // here first.
        cashViewHolder.rightFirstNum.setTypeface(cashViewHolder.cashNumText.getTypeface());
        CashInfo cashInfo2 = this.cashInfo;
        // Status 1: the right side shows the item's coin value, converted from hundredths, with a
        // currency unit and a corner badge; the second row stays hidden and there is no rotation.
        if (cashInfo2 != null && cashInfo2.getLoginAndWithdrawStatus() == 1) {
            cashViewHolder.rightFirstContent.setText("登录手机端奖励");
            if (pcEventInfo != null) {
                double coin = pcEventInfo.getCoin();
                Double.isNaN(coin);
                value = coin / 100.0d;
            }
            BigDecimal bigDecimal2 = new BigDecimal(value);
            cashViewHolder.rightFirstNum.setTypeface(null);
            cashViewHolder.rightFirstNum.setText(bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            cashViewHolder.rightFirstNumContent.setText("元");
            cashViewHolder.rightFirstContent.setVisibility(View.VISIBLE);
            cashViewHolder.rightFirstNumLayout.setVisibility(View.VISIBLE);
            cashViewHolder.cornerIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, R.drawable.ic_new, cashViewHolder.cornerIcon);
            return;
        }
        CashInfo cashInfo3 = this.cashInfo;
        // Status 2: sign-in reward on the first row and a single banner text, sized through
        // ScreenAdapter, as the second row.
        if (cashInfo3 != null && cashInfo3.getLoginAndWithdrawStatus() == 2) {
            bindSignReward(cashViewHolder);
            cashViewHolder.secondContentLayout.setVisibility(View.GONE);
            cashViewHolder.secondContent.setVisibility(View.VISIBLE);
            cashViewHolder.secondContent.setTextSize(ScreenAdapter.get().scale(30.0f));
            cashViewHolder.secondContent.setText("登录手机版 100%提现");
            cashViewHolder.secondContent.setBackgroundResource(R.drawable.bg_cash_second_tv);
            cashViewHolder.startCardRotation();
            return;
        }
        CashInfo cashInfo4 = this.cashInfo;
        // Status 3: the second row shows the withdrawn total, converted from hundredths like the
        // balance, and the number of withdrawals.
        if (cashInfo4 != null && cashInfo4.getLoginAndWithdrawStatus() == 3) {
            bindSignReward(cashViewHolder);
            cashViewHolder.secondContentLayout.setVisibility(View.VISIBLE);
            cashViewHolder.secondContent.setVisibility(View.GONE);
            if (this.cashInfo != null) {
                double totalWithdrawn = this.cashInfo.getTotalWithdrawn();
                Double.isNaN(totalWithdrawn);
                value = totalWithdrawn / 100.0d;
            }
            BigDecimal bigDecimal4 = new BigDecimal(value);
            cashViewHolder.leftSecondNum.setText(bigDecimal4.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            cashViewHolder.rightSecondNum.setText(String.valueOf(this.cashInfo.getTotalWithdrawnCount()));
            cashViewHolder.rightSecondNumContent.setText("次");
            cashViewHolder.rightSecondContent.setText("提现次数");
            cashViewHolder.startCardRotation();
            return;
        }
        CashInfo cashInfo5 = this.cashInfo;
        // Status 4: the banner text includes the number of days without a mobile login.
        if (cashInfo5 != null && cashInfo5.getLoginAndWithdrawStatus() == 4) {
            bindSignReward(cashViewHolder);
            cashViewHolder.secondContentLayout.setVisibility(View.GONE);
            cashViewHolder.secondContent.setVisibility(View.VISIBLE);
            cashViewHolder.secondContent.setTextSize(ScreenAdapter.get().scale(26.0f));
            cashViewHolder.secondContent.setText(this.cashInfo.getUnLoginMobileDays() + "天未登录手机版 现金额度即将清零");
            cashViewHolder.secondContent.setBackgroundResource(R.drawable.bg_cash_second_tv);
            cashViewHolder.startCardRotation();
        }
    }

    // Shows the most valuable reward of today's (or, once signed, tomorrow's) sign-in day.
    public final void bindSignReward(CashViewHolder cashViewHolder) {
        SignRewardInfo signRewardInfo;
        SignInfo signInfo = this.signInfo;
        // With no sign-in data the right side stays hidden, as bindCashHolder left it.
        if (signInfo == null || signInfo.getRecentDays() == null || this.signInfo.getRecentDays().isEmpty()) {
            return;
        }
        SignInfo signInfo2 = this.signInfo;
        int currentDay = signInfo2.getCurrentDay();
        cashViewHolder.rightFirstContent.setText("今日签到奖励");
        if (signInfo2.isSigned()) {
            // Once today is signed, the search moves to the next day number.
            currentDay++;
            cashViewHolder.rightFirstContent.setText("明日签到奖励");
        }
        int index = 0;
        // Finds the first non-null entry whose day equals currentDay; if none matches,
        // signRewardInfo stays null.
        while (true) {
            if (index >= signInfo2.getRecentDays().size()) {
                signRewardInfo = null;
                break;
            }
            signRewardInfo = (SignRewardInfo) signInfo2.getRecentDays().get(index);
            if (signRewardInfo != null && signRewardInfo.getDay() == currentDay) {
                break;
            }
            index++;
        }
        List<SignReward> rewards = signRewardInfo == null ? null : signRewardInfo.getRewards();
        SignReward signReward = null;
        if (rewards != null && !rewards.isEmpty()) {
            for (SignReward next : rewards) {
                // Strict greater-than keeps the first of equal prices, so prices 5, 8, 8 select
                // the first 8. Null rewards are skipped.
                if (next != null && (signReward == null || next.getPrice() > signReward.getPrice())) {
                    signReward = next;
                }
            }
        }
        if (signReward != null) {
            // Types 0 and 3 show a coin count, 1 a count of VIP days, 2 the reward name with no
            // unit, and 4 an amount in hundredths. For any other type, or when there is no reward,
            // the label text is set but the right side stays hidden.
            if (signReward.getRewardsType() == 0 || signReward.getRewardsType() == 3) {
                cashViewHolder.rightFirstNum.setText(String.valueOf(signReward.getCount()));
                cashViewHolder.rightFirstNumContent.setText("金币");
                cashViewHolder.rightFirstContent.setVisibility(View.VISIBLE);
                cashViewHolder.rightFirstNumLayout.setVisibility(View.VISIBLE);
            } else if (signReward.getRewardsType() == 1) {
                cashViewHolder.rightFirstNum.setText(String.valueOf(signReward.getCount()));
                cashViewHolder.rightFirstNumContent.setText("天VIP会员");
                cashViewHolder.rightFirstContent.setVisibility(View.VISIBLE);
                cashViewHolder.rightFirstNumLayout.setVisibility(View.VISIBLE);
            } else if (signReward.getRewardsType() == 2) {
                cashViewHolder.rightFirstNum.setText(signReward.getName());
                cashViewHolder.rightFirstNumContent.setText("");
                cashViewHolder.rightFirstContent.setVisibility(View.VISIBLE);
                cashViewHolder.rightFirstNumLayout.setVisibility(View.VISIBLE);
            } else {
                if (signReward.getRewardsType() == 4) {
                    // A count of 250 displays as 2.50.
                    BigDecimal bigDecimal = new BigDecimal(signReward.getCount() / 100.0d);
                    cashViewHolder.rightFirstNum.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    cashViewHolder.rightFirstNumContent.setText("额度");
                    cashViewHolder.rightFirstContent.setVisibility(View.VISIBLE);
                    cashViewHolder.rightFirstNumLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses the same tip-or-countdown rule as the carve-up row, then shows the coin views by sleep
     * status.
     */
    public final void bindSleepHolder(final SleepViewHolder sleepViewHolder, PcEventInfo pcEventInfo) {
        loadMemberImage(sleepViewHolder, pcEventInfo.getUrl());
        if (TextUtils.isEmpty(pcEventInfo.getText())) {
            sleepViewHolder.subtitleText.setVisibility(View.GONE);
        } else {
            sleepViewHolder.subtitleText.setVisibility(View.VISIBLE);
            sleepViewHolder.subtitleText.setText(pcEventInfo.getText());
        }
        // Coins and count start hidden on every bind; only statuses 3, 4 and 5 show them again.
        sleepViewHolder.bigCoinIcon.setVisibility(View.GONE);
        sleepViewHolder.smallCoinIcon.setVisibility(View.GONE);
        sleepViewHolder.coinText.setVisibility(View.GONE);
        if (pcEventInfo.getStatus() == 0) {
            sleepViewHolder.countDownLayout.setVisibility(View.GONE);
            sleepViewHolder.tipLayout.setVisibility(View.GONE);
        }
        if (pcEventInfo.getIsCountZero() == 0) {
            sleepViewHolder.countDownLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pcEventInfo.getSubText())) {
                sleepViewHolder.tipLayout.setVisibility(View.VISIBLE);
                sleepViewHolder.thirdText.setText(pcEventInfo.getSubText());
            } else {
                sleepViewHolder.tipLayout.setVisibility(View.GONE);
            }
        } else {
            sleepViewHolder.tipLayout.setVisibility(View.GONE);
            sleepViewHolder.countDownLayout.setVisibility(View.GONE);
            final int reLastTime = pcEventInfo.getReLastTime();
            if (reLastTime > 0) {
                sleepViewHolder.countDownLayout.setVisibility(View.VISIBLE);
                formatCountDown(sleepViewHolder.minuteText, sleepViewHolder.secondText, reLastTime);
                if (sleepViewHolder.countDownTimer == null) {
                    sleepViewHolder.countDownTimer = new CountDownCounter(reLastTime);
                }
                sleepViewHolder.countDownTimer.setListener(new CountDownCounter.Listener() {
                    @Override
                    public void onTick(int seconds) {
                        formatCountDown(sleepViewHolder.minuteText, sleepViewHolder.secondText, seconds);
                        if (seconds <= 0 && callback != null) {
                            callback.refresh();
                        }
                    }
                });
                sleepViewHolder.countDownTimer.setSeconds(reLastTime);
                sleepViewHolder.countDownTimer.start();
            }
        }
        // Status 3 starts the upward loop. If the loop already runs, the holder's live count is
        // kept, so a rebind does not jump back to the item's coin value.
        if (pcEventInfo.getStatus() == 3) {
            showBigCoin(sleepViewHolder);
            showSleepCoinIcon(sleepViewHolder);
            if (this.sleepActive) {
                showCoinCount(sleepViewHolder, pcEventInfo, sleepViewHolder.coinCount);
                return;
            } else {
                showCoinCount(sleepViewHolder, pcEventInfo, pcEventInfo.getCoin());
                this.sleepActive = true;
                sleepViewHolder.playEnterAnim();
                return;
            }
        }
        // Status 4 stops both loops and shows the item's final count next to the big coin only.
        if (pcEventInfo.getStatus() == 4) {
            resetCoinAnimations();
            showBigCoin(sleepViewHolder);
            showCoinCount(sleepViewHolder, pcEventInfo, pcEventInfo.getCoin());
        } else if (pcEventInfo.getStatus() == 5) {
            this.sleepActive = false;
            showBigCoin(sleepViewHolder);
            showSleepCoinIcon(sleepViewHolder);
            if (this.walkActive) {
                showCoinCount(sleepViewHolder, pcEventInfo, sleepViewHolder.coinCount);
            } else {
                showCoinCount(sleepViewHolder, pcEventInfo, pcEventInfo.getCoin());
                this.walkActive = true;
                sleepViewHolder.playLoopAnim();
            }
        }
    }

    /**
     * Also refreshes maxCoin and floorCoin from the item; the two loops read these bounds on their
     * next pass.
     */
    public final void showCoinCount(SleepViewHolder sleepViewHolder, PcEventInfo pcEventInfo, int coinCount) {
        sleepViewHolder.coinText.setVisibility(View.VISIBLE);
        sleepViewHolder.coinText.setText(String.valueOf(coinCount));
        sleepViewHolder.coinCount = coinCount;
        sleepViewHolder.maxCoin = pcEventInfo.getMaxCoin();
        sleepViewHolder.floorCoin = pcEventInfo.getFloorCoin();
    }

    public final void showBigCoin(SleepViewHolder sleepViewHolder) {
        ImageLoader.loadImage(this.context, R.drawable.ic_sleep_coin_big, sleepViewHolder.bigCoinIcon);
        sleepViewHolder.bigCoinIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 125 gives 02 and 05, and 3725 gives 62
     * and 05. Minutes above 99 take three digits.
     */
    public final void formatCountDown(TextView minuteView, TextView secondView, int totalSeconds) {
        String secondsText;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String minutesText = String.valueOf(minutes);
        String secondsDigits = String.valueOf(seconds);
        if (minutes < 10) {
            minutesText = "0" + minutesText;
        }
        if (seconds < 10) {
            secondsText = "0" + secondsDigits;
        } else {
            secondsText = secondsDigits;
        }
        minuteView.setText(minutesText);
        secondView.setText(secondsText);
    }

    // Reloads the background only when the url changed; an empty url counts as "default".
    public final void loadMemberImage(BaseEventHolder baseEventHolder, String url) {
        boolean changed;
        if (TextUtils.isEmpty(url)) {
            String previousUrl = baseEventHolder.loadedUrl;
            if ("default".equals(previousUrl)) {
                changed = false;
            } else {
                baseEventHolder.loadedUrl = "default";
                changed = true;
            }
        } else {
            String previousUrl = baseEventHolder.loadedUrl;
            if (url.equals(previousUrl)) {
                changed = false;
            } else {
                baseEventHolder.loadedUrl = url;
                changed = true;
            }
        }
        if (changed) {
            // Clears the previous picture first, so a recycled holder does not show another row's
            // background while the new one loads.
            baseEventHolder.bgImage.setImageBitmap(null);
            // Placeholder and error image are both the default member background, with all corners
            // rounded by 12.
            ImageLoadConfig config = ImageLoadConfig.create();
            config.setPlaceholder(R.drawable.bg_member_default);
            config.setError(Integer.valueOf(R.drawable.bg_member_default));
            config.setTransformation(new RoundedTransform(12.0f, 0, RoundedTransform.Corner.ALL));
            // The url is passed unchanged, so an empty url still goes to the loader.
            GlideImageLoader.load(this.context, url, baseEventHolder.bgImage, config);
        }
    }
}
