/*
 * Horizontal seek bar for stepping a time offset with the D-pad or by touch. progress counts
 * seconds after startTimeMillis, is clamped to 0..limitValue, and is drawn as a fraction of
 * maxValue. A left or right key press moves 10 immediately and, after 500 ms, hands repeats to
 * SeekHandler, which keeps shifting every 50 ms until key up, focus loss or detach. Key up and
 * touch release report through onProgressChanged with absolute milliseconds, or 0 when progress
 * sits at the limit with custom text shown. Bar geometry comes from onSizeChanged and is used by
 * both drawing and touch mapping.
 */
package com.tv.core.ui.custom;

import common.Analytics2;
import common.ChannelState;
import common.EventParam;
import common.PlayerState;
import common.ScreenScale;
import common.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tv.core.R;
import com.tv.core.main.LiveActivity;

import java.lang.ref.WeakReference;
import java.util.Date;

public class SeekView extends View {
    /**
     * 滑条
     */
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Color of the unfilled bar track. The same paint is recolored for the progress, ring and dot.
     */
    public final int backgroundColor;
    public int progressColor;
    /**
     * 滑块：内芯
     */
    public int indicatorInnerRadius;
    public final int indicatorInnerColor;
    /**
     * 滑块：外圈
     */
    public int indicatorOuterRadius;
    public int indicatorOuterColor;
    /**
     * 滑块：文字
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 滑块文字 */
    public final String indicatorText;
    /**
     * Text color used while unfocused. onFocusChanged swaps between this and the focused color.
     */
    public final int indicatorNormalTextColor;
    public final int indicatorFocusedTextColor;
    // 文字偏移
    public final int textOffsetX;
    /**
     * Vertical offset added to the text baseline in onSizeChanged.
     */
    public final int textOffsetY;

    /**
     * 滑条最大值
     */
    public int maxValue;
    /**
     * 滑条当前值
     */
    public int progress;
    /**
     * 起始progress（仅用于重复按键时，计算每步偏移量），非有效值为 -1
     */
    public int repeatStartProgress = -1;
    /**
     * 上次回调的progress
     */
    public int lastReportedProgress;
    /**
     * 最大可用值
     */
    public int limitValue;
    /**
     * Pixel x of limitValue on the bar, set in onSizeChanged. Touches at or right of it snap to
     * limitValue.
     */
    public float limitX;
    /**起始时间（毫秒）*/
    public long startTimeMillis;

    /**绘制的参数*/
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Reused on every draw to format the indicator clock time.
     */
    public final Date indicatorDate = new Date();
    public float textBaselineY;
    public float barLength;
    public float halfTextWidth;
    public float indicatorX;
    public float textX;
    public float barY;
    public float barStartX;
    public float barEndX;

    /**
     * 是否正在重复键
     */
    public boolean seekRepeating = false;
    /** 是否正在跟踪触摸拖动 */
    public boolean touchTracking;
    /**
     * 是否显示游标
     */
    public boolean indicatorVisible = false;

    /**
     * 是否显示自定义文字（当到达最大可用值时，显示该文字）
     */
    public boolean showCustomText = true;

    /**
     * 按下时横坐标位置（用于判断是否移动距离）
     */
    public float touchDownX;

    /**
     * 滑条onChange Listener
     */
    public OnSeekListener seekListener;


    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekView);
        maxValue = a.getInt(R.styleable.SeekView_barMaxValue, 100);
        limitValue = a.getInt(R.styleable.SeekView_barLimitValue, 100);
        progress = a.getColor(R.styleable.SeekView_barProgressValue, 0);
        // Pixel sizes read from attributes are scaled through ScreenScale right after, together
        // with the radii and text size.
        int barSize = a.getDimensionPixelSize(R.styleable.SeekView_barSize, 10);
        backgroundColor = a.getColor(R.styleable.SeekView_barBackgroundColor, Color.GRAY);
        progressColor = a.getColor(R.styleable.SeekView_barProgressColor, Color.RED);
        indicatorInnerColor = a.getColor(R.styleable.SeekView_indicatorInnerColor, Color.WHITE);
        indicatorOuterColor = a.getColor(R.styleable.SeekView_indicatorOuterColor, Color.RED);
        indicatorInnerRadius = a.getDimensionPixelSize(R.styleable.SeekView_indicatorInnerRadius, 10);
        indicatorOuterRadius = a.getDimensionPixelSize(R.styleable.SeekView_indicatorOuterRadius, 20);
        this.indicatorText = a.getString(R.styleable.SeekView_indicatorText);
        final int indicatorTextSize = a.getDimensionPixelSize(R.styleable.SeekView_indicatorTextSize, 30);
        indicatorNormalTextColor = a.getColor(R.styleable.SeekView_indicatorNormalTextColor, Color.WHITE);
        indicatorFocusedTextColor = a.getColor(R.styleable.SeekView_indicatorFocusedTextColor, Color.WHITE);
        a.recycle();

        ScreenScale ss = ScreenScale.getInstance();
        barSize = ss.scaleHeight(barSize);
        indicatorInnerRadius = ss.scaleWidth(indicatorInnerRadius);
        indicatorOuterRadius = ss.scaleWidth(indicatorOuterRadius);
        final int textSize = ss.scaleTextSize(indicatorTextSize);
        Resources res = getResources();
        textOffsetX = ss.scaleWidth((int) res.getDimension(R.dimen.p_12));
        textOffsetY = ss.scaleHeight((int) res.getDimension(R.dimen.p_15));

        barPaint.setStrokeWidth(barSize);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        // The text color is set from the current focus here because onFocusChanged fires only on
        // later changes.
        textPaint.setColor(isFocused() ? indicatorFocusedTextColor : indicatorNormalTextColor);
        textPaint.setTextSize(textSize);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        repeatHandler = new SeekHandler(this);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus cancels the key repeat loop, since the key-up that would stop it may never
        // reach this view.
        textPaint.setColor(gainFocus ? indicatorFocusedTextColor : indicatorNormalTextColor);
        if (!gainFocus) {
            stopRepeat();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRepeat();
        super.onDetachedFromWindow();
    }

    private void stopRepeat() {
        repeatHandler.removeCallbacksAndMessages(null);
        seekRepeating = false;
        repeatStartProgress = -1;
        repeatStep = 10;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disabled -> don't handle events
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At 0 the key is still consumed, so focus does not leave the bar, but no repeat
                // starts.
                if(progress <= 0) {
                    return true;
                }
                // System auto-repeat key-downs are ignored while seekRepeating is set. Repeats
                // come only from the handler, which takes over 500 ms after the first immediate
                // step.
                if (!seekRepeating) {
                    seekRepeating = true;
                    repeatStartProgress = progress;
                    repeatHandler.removeCallbacksAndMessages(null);
                    repeatHandler.sendEmptyMessageDelayed(0, 500);
                    shiftProgress(-repeatStep);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The right bound is limitValue, not maxValue, so the bar can stop short of its
                // visual end.
                if(progress >= limitValue) {
                    return true;
                }
                if (!seekRepeating) {
                    seekRepeating = true;
                    repeatStartProgress = progress;
                    repeatHandler.removeCallbacksAndMessages(null);
                    repeatHandler.sendEmptyMessageDelayed(1, 500);
                    shiftProgress(repeatStep);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN is consumed, so it does nothing and focus stays on the bar.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Disabled -> don't handle events
        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }

        // Same reset as stopRepeat, then a report only if progress differs from the last value
        // sent.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            repeatHandler.removeCallbacksAndMessages(null);
            seekRepeating = false;
            repeatStartProgress = -1;
            repeatStep = 10;

            if (seekListener != null && progress != lastReportedProgress) {
                // Example: with limitValue 100 and progress 100, and showCustomText set, the
                // listener receives 0 instead of startTimeMillis + 100000.
                boolean isLive = progress == limitValue && showCustomText;
                long timeMillis = isLive ? 0 : progressToMillis(progress);
                seekListener.onProgressChanged(timeMillis);
                if (indicatorVisible) {
                    indicatorVisible = false;
                    invalidate();
                }
                lastReportedProgress = progress;
                //埋点
                Analytics2.onEvent("tv_lookback_program",
                        new EventParam(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? "左键" : "右键"));
            }
            return true;
        }
        // 选中（OK）
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER) {
            // OK confirms only when play mode is 2 or the channel is not restricted. Otherwise a
            // tip is shown when the host is LiveActivity. Both branches return the superclass
            // result.
            if (PlayerState.INSTANCE.getPlayMode() == 2
                    || !ChannelState.INSTANCE.isRestricted()) {
                if (this.seekListener != null) {
                    this.seekListener.onConfirm();
                }
            } else {
                Activity activity = ViewUtils.getActivity(getContext());
                if(activity instanceof LiveActivity) {
                    ((LiveActivity) activity).showTip("8");
                }
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /** 系统认为的最小滑动距离 */
    public final int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Any touch shows the ring. commitProgress hides it again only when it reports a change.
        indicatorVisible = true;
        switch (event.getAction()) {
            // A down event starts tracking and jumps progress to the touch point at once.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                setPressed(true);
                touchTracking = true;
                updateProgressFromTouch(event);
                if (getParent() != null) {
                    // Asks the parent not to intercept, so a scrolling container does not take
                    // over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchTracking) {
                    updateProgressFromTouch(event);
                } else {
                    final float x = event.getX();
                    // When not tracking, the finger must move more than touchSlop from the down
                    // point before tracking begins.
                    if (Math.abs(x - touchDownX) > touchSlop) {
                        setPressed(true);
                        touchTracking = true;
                        updateProgressFromTouch(event);
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchTracking) {
                    updateProgressFromTouch(event);
                    commitProgress();
                    setPressed(false);
                } else {
                    // A release without tracking still jumps to the touch point and commits.
                    touchTracking = true;
                    updateProgressFromTouch(event);
                    commitProgress();
                }
                break;
            // Cancel commits the current progress without reading the event position.
            case MotionEvent.ACTION_CANCEL:
                if (touchTracking) {
                    commitProgress();
                    setPressed(false);
                }
                break;
        }
        // Every event is consumed while enabled.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 滑条底背景
        barPaint.setColor(backgroundColor);
        canvas.drawLine(barStartX, barY, barEndX, barY, barPaint);

        // 滑条进度
        barPaint.setColor(progressColor);
        // Example: progress 50, maxValue 100, barStartX 20 and barLength 400 give indicatorX 220.
        indicatorX = barStartX + ((float) progress / maxValue) * barLength;
        canvas.drawLine(barStartX, barY, indicatorX, barY, barPaint);

        // 滑块外圈
        if (isFocused() || indicatorVisible) {
            barPaint.setColor(indicatorOuterColor);
            canvas.drawCircle(indicatorX, barY, indicatorOuterRadius, barPaint);
        }

        // 滑块内芯
        barPaint.setColor(indicatorInnerColor);
        canvas.drawCircle(indicatorX, barY, indicatorInnerRadius, barPaint);

        // 滑块文字
        final String text;
        // The custom text shows only at the limit. Otherwise the clock time is startTimeMillis
        // plus progress seconds, as HH:mm:ss.
        if(progress == limitValue && showCustomText) {
            text = indicatorText;
        } else {
            final long timeMillis = progress * 1000L + startTimeMillis;
            indicatorDate.setTime(timeMillis);
            text = ViewUtils.getDateFormat("HH:mm:ss").format(indicatorDate);
        }
        halfTextWidth = textPaint.measureText(text) / 2;
        textX = indicatorX;
        // Text that would pass the left end is left-aligned and shifted left by textOffsetX. At
        // the right end it is right-aligned and shifted right. Elsewhere it is centered on the
        // indicator.
        if(indicatorX - halfTextWidth < barStartX) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textX -= textOffsetX;
        } else if(indicatorX + halfTextWidth > barEndX) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textX += textOffsetX;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawText(text, textX, textBaselineY, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = getWidth();
        final int height = getHeight();
        // 皮筋长（两端减去外圈半径）
        barLength = width - indicatorOuterRadius * 2;
        barY = height - indicatorOuterRadius;
        barStartX = indicatorOuterRadius;
        barEndX = width - indicatorOuterRadius;
        // Example: limitValue 80 and maxValue 100 on that bar give limitX 20 + 0.8 * 400 = 340.
        limitX = barStartX + ((float) limitValue / (float) maxValue) * barLength;
        textPaint.getFontMetrics(fontMetrics);
        // The baseline depends only on font metrics and textOffsetY, not on view height, so the
        // text sits near the top above the bar.
        textBaselineY = (-fontMetrics.top) - fontMetrics.bottom + textOffsetY;
    }


    /**
     * Clamps to 0..limitValue. An unchanged result returns without redraw or callback, so repeats
     * at a bound stay silent.
     */
    public final void shiftProgress(int delta) {
        int progress = this.progress + delta;

        if (progress > limitValue) {
            progress = limitValue;
        }
        else if(progress < 0) {
            progress = 0;
        }

        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        invalidate();
        if (this.seekListener != null) {
            this.seekListener.onProgressChanging();
        }
    }

    public final void updateProgressFromTouch(MotionEvent event) {
        final float x = event.getX();

        int progress;
        if (x >= limitX) {
            progress = limitValue;
        } else {
            // Example: x 120 on a bar from 20 with length 400 and maxValue 100 gives (100 / 400) *
            // 100 = 25. The fraction is truncated toward zero.
            progress = x <= barStartX ? 0 : (int) (((x - barStartX) / barLength) * maxValue);
        }

        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        invalidate();
        if (this.seekListener != null) {
            this.seekListener.onProgressChanging();
        }
    }

    /**
     * Ends tracking and reports only a change since the last report, so a tap on the current spot
     * sends nothing.
     */
    public final void commitProgress() {
        touchTracking = false;
        if (seekListener != null && progress != lastReportedProgress) {
            boolean isLive = progress == limitValue && showCustomText;
            long timeMillis = isLive ? 0 : progressToMillis(progress);
            seekListener.onProgressChanged(timeMillis);
            if(indicatorVisible) {
                indicatorVisible = false;
                invalidate();
            }
            lastReportedProgress = progress;
        }
    }

    /**
     * 设置进度条进度颜色
     */
    public void setBarProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * 滑块外环颜色
     */

    public void setIndicatorOuterColor(int indicatorOuterColor) {
        this.indicatorOuterColor = indicatorOuterColor;
    }


    /**
     * The listener receives onProgressChanging for each step or drag change, onProgressChanged
     * once per committed change, and onConfirm on an allowed OK.
     */
    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Step for the first press is 10. The handler raises it to 30, or 90 once far from the start,
     * and key up or stopRepeat resets it to 10.
     */
    public int repeatStep = 10;
    public final SeekHandler repeatHandler;
    public static class SeekHandler extends Handler {
        /**
         * A weak reference lets queued repeat messages run without keeping a detached view alive.
         */
        public final WeakReference<SeekView> viewRef;

        public SeekHandler(SeekView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final SeekView view = viewRef.get();
            if(view == null) {
                return;
            }

            // Example: a repeat that started at 1000 and now sits at 50 is 950 away, so the step
            // is 90. Otherwise it is 30.
            view.repeatStep = view.repeatStartProgress != -1 &&
                    Math.abs(view.repeatStartProgress - view.progress) > 900 ? 90 : 30;

            switch (msg.what) {
                case 0:
                    view.shiftProgress(-view.repeatStep);
                    // Reschedules itself every 50 ms until onKeyUp, focus loss or detach removes
                    // the messages. At a
                    // bound, shiftProgress does nothing but the loop keeps running.
                    sendEmptyMessageDelayed(0, 50);
                    break;
                case 1:
                    // Mirror of case 0, moving right and rescheduling every 50 ms.
                    view.shiftProgress(view.repeatStep);
                    sendEmptyMessageDelayed(1, 50);
                    break;
            }
        }
    }

    /**
     * Example: progress 90 gives startTimeMillis + 90000.
     */
    public final long progressToMillis(int progress) {
        return progress * 1000L + startTimeMillis;
    }

    public interface OnSeekListener {
        /**
         * Receives absolute milliseconds, or 0 when progress sits at limitValue with custom text
         * shown.
         */
        void onProgressChanged(long progress);

        void onProgressChanging();

        void onConfirm();
    }
}
