/*
 * Draws a horizontal seek bar for time-shifted playback and turns D-pad and touch input into seek
 * positions. setTimeRange maps absolute millisecond timestamps to whole seconds after
 * baseTimeMillis. It sets duration, which spans the full track, and maxProgress, the furthest
 * point that can be reached. onSizeChanged caches the track geometry that onDraw and
 * updateFromTouch read. Key presses move progress by a step, and ProgressHandler repeats the move
 * while a key is held. onProgressChanged fires on every intermediate move. A key-up or the end of
 * a drag reports onSeekTo with 0 at the allowed live edge, or with absolute milliseconds
 * otherwise.
 */
package com.ralredor.newlive.timeshift;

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
import android.view.ViewParent;

import com.xiaojing.tv.R.styleable;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.xiaojing.tv.R;

import java.lang.ref.WeakReference;
import java.util.Date;

import app.core.LivePlayer;
import app.core.DateUtils2;
import app.core.NetworkUtil;
import app.core.ScreenAdapter;

public class SeekView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Seconds spanned by the whole track width; onDraw and updateFromTouch scale pixels by it.
     */
    public int duration; // in seconds
    /**
     * Furthest reachable progress. It can be smaller than duration, which leaves the part of the
     * track past playedEndX out of reach.
     */
    public int maxProgress; // in seconds
    /**
     * Seconds after baseTimeMillis; moveProgressBy and updateFromTouch keep it within
     * 0..maxProgress.
     */
    public int progress;
    public final int progressColor;
    public final int trackColor;
    public final int thumbColor;
    public final int focusColor;
    public int thumbRadius;
    public int focusRadius;
    public final String liveLabel;
    public final int unfocusedTextColor;
    public final int focusedTextColor;
    public final int textOffset;
    public final int textMargin;

    public final int touchSlop;
    public OnSeekListener seekListener;
    public long baseTimeMillis; // base timestamp in milliseconds corresponding to progress = 0
    public final Date date = new Date();
    public Context context;

    // Cached layout values
    public float trackWidth;
    public float trackY;
    public float trackStartX;
    public float trackEndX;
    /**
     * X position of maxProgress; touches at or beyond it snap to maxProgress.
     */
    public float playedEndX;
    public float thumbX;
    public float textBaselineY;
    public float halfTextWidth;
    public float textX;

    /**
     * Set by the first key-down so the platform's repeated key-downs do not restart the repeat;
     * cleared only by stopRepeat.
     */
    public boolean keyHeld = false;
    public boolean dragging;
    /**
     * Makes onDraw show the focus ring during touch even without focus; clearActive resets it
     * after a seek is reported.
     */
    public boolean touchActive = false;
    /**
     * When true and progress equals maxProgress, the label shows liveLabel and a seek reports 0
     * instead of a timestamp.
     */
    public boolean liveAllowed = true;
    /**
     * Compared with touchSlop on ACTION_MOVE to decide whether a move turns into a drag.
     */
    public float touchDownX;

    /**
     * Repeats a held D-pad key on the main thread. Message 0 steps left and message 1 steps right.
     * Each message re-posts itself every 50 ms until onKeyUp, focus loss or detach removes all
     * messages. The view is
     * held weakly, so a pending message does not keep a detached view alive.
     */
    public static class ProgressHandler extends Handler {
        public final WeakReference<SeekView> viewRef;

        public ProgressHandler(SeekView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SeekView view = viewRef.get();
            if (view == null) {
                return;
            }

            // pendingProgress is the position when the key went down. Once the held key has
            // carried progress more than 500 s away, each tick moves 90 s instead of 30, e.g.
            // start 1000 and now 1520 gives a difference of 520, so the step is 90. This overrides
            // the initial 10 s step from onKeyDown.
            int currentProgress = view.pendingProgress;
            int oldProgress = view.progress;
            if (currentProgress != -1 && Math.abs(currentProgress - oldProgress) > 500) {
                // 进度差异超过500，步进值设为90
                view.setStep(90);
            } else {
                // 默认步进值
                view.setStep(30);
            }

            switch (msg.what) {
                case 0: // 向左
                    view.moveProgressBy(-view.getStep());
                    sendEmptyMessageDelayed(0, 50);
                    break;
                case 1: // 向右
                    view.moveProgressBy(view.getStep());
                    sendEmptyMessageDelayed(1, 50);
                    break;
            }
        }
    }

    /**
     * -1 means no key is held; onKeyDown sets it and stopRepeat resets it.
     */
    public int pendingProgress = -1;
    /**
     * Position last reported or set by setTimeRange; a seek is reported only when progress differs
     * from it.
     */
    public int lastProgress;
    /**
     * 10 s for the first press, then 30 or 90 from the handler; stopRepeat puts it back to 10.
     */
    public int step = 10;
    public final ProgressHandler handler;

    private int getStep() {
        return step;
    }

    private int setStep(int step) {
        return this.step = step;
    }

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by index into the styleable array, and each default applies when the
        // attribute is unset.
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.SeekView);

        duration = a.getInt(2, 100);
        maxProgress = a.getInt(1, 100);
        progress = a.getColor(4, 0);
        int lineHeight = a.getDimensionPixelSize(5, 10);
        progressColor = a.getColor(3, Color.RED);
        trackColor = a.getColor(0, Color.GRAY);
        thumbColor = a.getColor(7, Color.WHITE);
        focusColor = a.getColor(10, Color.RED);
        thumbRadius = a.getDimensionPixelSize(8, 10);
        focusRadius = a.getDimensionPixelSize(11, 20);
        liveLabel = a.getString(12);
        int textSize = a.getDimensionPixelSize(13, 30);
        unfocusedTextColor = a.getColor(9, Color.WHITE);
        focusedTextColor = a.getColor(6, Color.WHITE);
        a.recycle();
        // Layout sizes pass through ScreenAdapter before use so the bar scales with the screen.
        ScreenAdapter screenAdapter = ScreenAdapter.getInstance();
        lineHeight = screenAdapter.scaleValue(lineHeight);
        thumbRadius = screenAdapter.scaleSize(thumbRadius);
        focusRadius = screenAdapter.scaleSize(focusRadius);
        textSize = screenAdapter.scaleFloatToInt((float) textSize);

        Resources resources = getResources();
        int textOffsetSize = (int) resources.getDimension(R.dimen.p_12);
        textOffset = screenAdapter.scaleSize(textOffsetSize);
        int textMarginSize = (int) resources.getDimension(R.dimen.p_15);
        textMargin = screenAdapter.scaleValue(textMarginSize);

        paint.setStrokeWidth(lineHeight);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Sets only the starting colour; later focus changes alter text colour only through
        // updateTextColor.
        textPaint.setColor(isFocused() ? focusedTextColor : unfocusedTextColor);
        textPaint.setTextSize(textSize);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handler = new ProgressHandler(this);
    }

    /**
     * Set time range. All times are in milliseconds.
     *
     * @param maxTime     start of the range, mapped to progress 0
     * @param minTime     end of the range
     * @param maxProgress latest time that can be seeked to
     * @param progress    current time
     */
    public void setTimeRange(long maxTime, long minTime, long maxProgress, long progress) {
        // Whatever the branch, the range start becomes the time that progress 0 stands for.
        baseTimeMillis = maxTime;
        // Splits on whether the seekable limit is at or after the range start. Example with a
        // start of 10:00:00, an end of 12:00:00 and a limit of 11:30:00 on a channel without
        // advance: duration 7200 and maxProgress 5400.
        if (maxTime <= maxProgress) {
            duration = (int) ((minTime - maxTime) / 1000);
            // On an advance channel with network available, the whole range is reachable whatever
            // limit is passed in.
            if (ChannelUtils.isAdvance(context, LivePlayer.getCurrentChannel()) && NetworkUtil.isNetworkAvailable(context)) {
                this.maxProgress = duration;
            } else {
                this.maxProgress = (int) ((maxProgress - maxTime) / 1000);
            }

            this.progress = (int) ((progress - maxTime) / 1000);
            // A limit past the range end is clamped to duration, and the end is then not labelled
            // live.
            if (this.maxProgress > duration) {
                this.maxProgress = duration;
                liveAllowed = false;
            } else {
                // Even inside the range, advance channels with network never show the live label.
                if (ChannelUtils.isAdvance(context, LivePlayer.getCurrentChannel()) && NetworkUtil.isNetworkAvailable(context)) {
                    liveAllowed = false;
                } else {
                    liveAllowed = true;
                }
            }

            // Recomputed here because onSizeChanged may have run with an older range. Before the
            // first layout trackWidth is 0, so this equals trackStartX until onSizeChanged runs
            // again.
            playedEndX = trackStartX + (float) this.maxProgress / this.duration * trackWidth;
            // Syncing lastProgress keeps a key-up that moved nothing from reporting a seek.
            lastProgress = this.progress;
        } else {
            // A limit earlier than the start makes the whole range reachable and turns off the
            // live label.
            this.duration = (int) ((minTime - maxTime) / 1000);
            this.maxProgress = this.duration;
            this.progress = (int) ((progress - maxTime) / 1000);
            liveAllowed = false;
            playedEndX = trackStartX + (float) this.maxProgress / this.duration * trackWidth;
            lastProgress = this.progress;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the line
        paint.setColor(trackColor);
        canvas.drawLine(trackStartX, trackY, trackEndX, trackY, paint);

        // draw the progress line
        paint.setColor(progressColor);
        // Recomputed on every draw, e.g. progress 1800 of duration 7200 on a 1000 px track puts
        // the thumb 250 px past trackStartX.
        thumbX = trackStartX + (float) progress / duration * trackWidth;
        canvas.drawLine(trackStartX, trackY, thumbX, trackY, paint);

        // draw the big thumb for focus state
        if (isFocused() || touchActive) {
            paint.setColor(focusColor);
            canvas.drawCircle(thumbX, trackY, focusRadius, paint);
        }

        // draw the small thumb
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, trackY, thumbRadius, paint);

        // draw the progress time text
        String timeText = (progress == maxProgress && liveAllowed) ? liveLabel : formatTime(progress);
        halfTextWidth = textPaint.measureText(timeText) / 2;
        textX = thumbX;
        // A centred label would cross a track end, so it is anchored to the thumb instead, shifted
        // textOffset outward on that side.
        if (thumbX - halfTextWidth < trackStartX) {
            // if out of screen at left
            textPaint.setTextAlign(Paint.Align.LEFT);
            textX -= textOffset;
        } else if (thumbX + halfTextWidth > trackEndX) {
            // if out of screen at right
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textX += textOffset;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawText(timeText, textX, textBaselineY, textPaint);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus mid-hold may mean onKeyUp never arrives here, so the repeat is stopped at
        // once.
        if (!gainFocus) {
            stopRepeat();
        }
    }

    private void stopRepeat() {
        handler.removeCallbacksAndMessages(null);
        keyHeld = false;
        pendingProgress = -1;
        step = 10; // reset to default step
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending repeat messages; keyHeld and step are left as they are.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At 0 the key is consumed with no move and no repeat.
                if (progress <= 0) {
                    return true;
                }

                // Only the first key-down of a hold steps 10 s at once and schedules the first
                // repeat after 500 ms; the handler then repeats every 50 ms.
                if (!keyHeld) {
                    keyHeld = true;
                    pendingProgress = progress;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(0, 500);

                    moveProgressBy(-step);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // At maxProgress the key is consumed with no move and no repeat.
                if (progress >= maxProgress) {
                    return true;
                }

                if (!keyHeld) {
                    keyHeld = true;
                    pendingProgress = progress;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1, 500);

                    moveProgressBy(step);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                stopRepeat();

                // Reports only when the hold actually changed the position since the last report.
                if (seekListener != null && progress != lastProgress) {
                    if (progress == maxProgress && liveAllowed) {
                        seekListener.onSeekTo(0);
                    } else {
                        seekListener.onSeekTo(progressToMillis(progress));
                    }
                    clearActive();
                    lastProgress = progress;
                } else if (seekListener != null && progress == lastProgress && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progress == maxProgress && liveAllowed) {
                    seekListener.onSeekStart();
                }
                return true;

            // The centre key reports onSeekEnd and still falls through to the superclass.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (seekListener != null) {
                    seekListener.onSeekEnd();
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cache layout values
        int width = getWidth();
        int height = getHeight();
        // Track is inset by focusRadius on each side and from the bottom so the focus circle stays
        // inside the view.
        trackWidth = width - 2f * focusRadius;
        trackY = height - focusRadius;
        trackStartX = focusRadius;
        trackEndX = width - focusRadius;
        playedEndX = trackStartX + (float) maxProgress / duration * trackWidth;

        // Cache text baseline
        textPaint.getFontMetrics(fontMetrics);
        // Baseline measured from the top of the view, using fontMetrics.top, which is negative,
        // and bottom, plus textMargin. This puts the label above the track.
        textBaselineY = -fontMetrics.top - fontMetrics.bottom + textMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Set on every event so the focus ring shows while touching, even without focus.
        touchActive = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                beginDrag(event);
                break;

            // ACTION_DOWN already starts a drag, so the slop test runs only when a move arrives
            // with dragging false.
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateFromTouch(event);
                } else {
                    float dx = Math.abs(event.getX() - touchDownX);
                    if (dx > touchSlop) {
                        beginDrag(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateFromTouch(event);
                    finishDrag();
                    setPressed(false);
                } else {
                    startDrag();
                    updateFromTouch(event);
                    finishDrag();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    finishDrag();
                    setPressed(false);
                }
                break;
        }
        // All events are consumed while enabled so the gesture stays with this view.
        return true;
    }

    public final void beginDrag(MotionEvent event) {
        setPressed(true);
        startDrag();
        updateFromTouch(event);
        // Stops the parent from taking over horizontal moves once a drag starts.
        disallowParentIntercept();
    }

    public final void startDrag() {
        dragging = true;
    }

    /**
     * Uses the same reporting rule as onKeyUp: 0 at the allowed live edge, milliseconds otherwise,
     * and only when progress changed.
     */
    public final void finishDrag() {
        dragging = false;
        if (seekListener != null && progress != lastProgress) {
            if (progress == maxProgress && liveAllowed) {
                seekListener.onSeekTo(0);
            } else {
                seekListener.onSeekTo(progressToMillis(progress));
            }
            clearActive();
            lastProgress = progress;
        }
    }

    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void updateFromTouch(MotionEvent event) {
        float x = event.getX();
        int newProgress;

        // Example with trackStartX 20, trackWidth 1000 and duration 7200: x 520 gives a fraction
        // of 0.5 and progress 3600. x at or beyond playedEndX gives maxProgress, and x at or
        // before trackStartX gives 0.
        if (x >= playedEndX) {
            // Clamp to max progress
            newProgress = maxProgress;
        } else if (x <= trackStartX) {
            newProgress = 0;
        } else {
            float fraction = (x - trackStartX) / trackWidth;
            newProgress = (int) (fraction * duration);
        }

        // An unchanged value skips the redraw and the listener call.
        if (progress == newProgress) {
            return;
        }

        progress = newProgress;
        invalidate();

        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }

    /**
     * Converts seconds after the base to absolute time, e.g. progress 90 gives baseTimeMillis plus
     * 90000.
     */
    public final long progressToMillis(int progress) {
        return baseTimeMillis + progress * 1000;
    }

    /**
     * Reuses the shared date field and builds a formatter through DateUtils2 on each call.
     */
    public final String formatTime(int progress) {
        date.setTime(progressToMillis(progress));
        return DateUtils2.createGmt8Format("HH:mm:ss").format(date);
    }

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Called from outside; focus changes on this view do not change the text colour.
     */
    public void updateTextColor(boolean hasFocus) {
        if (hasFocus) {
            textPaint.setColor(focusedTextColor);
        } else {
            textPaint.setColor(unfocusedTextColor);
        }
        invalidate();
    }

    /**
     * Redraws only when the touch flag actually changes.
     */
    public final void clearActive() {
        if (touchActive) {
            touchActive = false;
            invalidate();
        }
    }

    /**
     * Clamps to 0..maxProgress, e.g. progress 7190, maxProgress 7200 and delta 30 give 7200. A
     * move that changes nothing notifies no one.
     */
    public final void moveProgressBy(int delta) {
        int newProgress = progress + delta;
        if (newProgress > maxProgress) {
            newProgress = maxProgress;
        } else if (newProgress < 0) {
            newProgress = 0;
        }

        if (progress == newProgress) {
            return;
        }

        progress = newProgress;
        invalidate();

        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }

    /**
     * onProgressChanged fires on each intermediate move. onSeekTo receives 0 for live or absolute
     * milliseconds. onSeekStart fires on right at the live edge, and onSeekEnd on centre key-up.
     */
    public interface OnSeekListener {

        void onProgressChanged();

        void onSeekStart();

        void onSeekTo(long millis);

        void onSeekEnd();

    }

}
