/*
 * Draws a horizontal time-shift bar for a two-hour window of a channel's schedule and handles its
 * input. The bar shows a tick every half hour, program markers with their times and titles, and a
 * box above the selected time with its label and program title. The selected time (selectTime) and
 * the window end (windowEndTime) are the shared state. Key presses, drags and taps change them
 * through moveSelectBy, shiftSelectWindow, setSelectTime or a direct write in onDragEnd, and the
 * first three clamp them between server time minus maxShiftTime and server time plus maxAheadTime.
 * onDraw then reloads program lists from ProgramCache when the window's days change and paints the
 * layers in a fixed order. A TimeShiftListener gets onSeekStart on press, onSeekTouched on
 * release, onSeekChanged with the final time, and onSeekJump when a key pushes at an end.
 */
package com.ralredor.newlive.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.AppConfig2;
import app.core.DateUtils;
import app.core.Logger2;
import app.core.ProgramCache;
import app.core.ScreenAdapter;

public class TimeShiftBar extends View {

    /**
     * 最大可跳过的时间
     */
    public long maxShiftTime = 60 * 60L * 24 * 7 * 1000;
    /**
     * 最大可预测的时间
     */
    public long maxAheadTime = 0;
    /**
     * 每像素对应的毫秒数
     */
    public long msPerPixel;
    /**
     * Half of trackWidth expressed in milliseconds, set in onMeasure. It caps timeOffset in
     * calcTimeOffset and shortens each end's margin in getSelectableMargin.
     */
    public long windowOffset;


    public long getMaxAheadTime() {
        return maxAheadTime;
    }

    public long getMaxShiftTime() {
        return maxShiftTime;
    }

    /**
     * 可选的最大时间点
     */
    public long getMaxSelectableTime() {
        // With maxAheadTime 0 the upper bound is the server time itself. Both bounds are read
        // fresh on each call, so they move as server time advances.
        return getServerTime() + getMaxAheadTime();
    }

    /**
     * 可选的最小时间点
     */
    public final long getMinSelectableTime() {
        // With the default maxShiftTime of 604,800,000 ms (seven days), the lower bound is server
        // time minus seven days.
        return getServerTime() - getMaxShiftTime();
    }


    public TimeShiftListener seekListener;
    /**
     * Set by notifySeekStart and cleared by onDragEnd. While it is true, every ACTION_MOVE goes
     * straight to onDragMove.
     */
    public boolean dragging;
    /**
     * The x of ACTION_DOWN. onDragEnd compares the release x with it against touchSlop to tell a
     * tap from a drag.
     */
    public float downX;
    /**
     * Reassigned on every frame by drawCurrentTime from findProgramAt(selectTime).
     */
    public ProgramContent currentProgram;

    /**
     * One Rect shared by all draw methods. Each drawing step rewrites every field it uses before
     * calling setBounds.
     */
    public Rect rect = new Rect();

    /**
     * 当前进度
     */
    public long selectTime;
    /**
     * 当前窗口的结束时间
     */
    public long windowEndTime;
    /**
     * 为了保证在两端的时候当前时间点显示在中间的偏移量
     * 为0的时候说明处在中间位置
     */
    public long timeOffset;
    /**
     * 指定的服务器时间，为-1时使用全局的服务器时间
     */
    public long serverTimeOverride = -1;
    /**
     * 上一次拖动时的x坐标
     */
    public float lastDragX;
    /**
     * 当前可拖动条上显示的节目列表
     */
    public List<ProgramContent> currentPrograms;
    /**
     * 可拖动条上显示的另一天的节目列表
     */
    public List<ProgramContent> otherPrograms;
    /**
     * 当前显示的最后一个可用节目
     */
    public int programIndex = -1;
    /**
     * When null, every ProgramCache lookup and fetch uses "" as the channel id.
     */
    public ChannelGroupOuterClass.Channel channel;
    /**
     * 长按每次快进/快退的毫秒时间
     */
    public long stepTime = 10 * 1000;

    /**
     * How far a finger must move before a press counts as a drag, and how far a release may stray
     * from downX and still count as a tap.
     */
    public int touchSlop;

    /**
     * Holds 0xFF until the first ACTION_DOWN stores a real pointer id.
     */
    public int pointerId = 0xFF;
    /**
     * Only the first onMeasure pass scales the spec width through ScreenAdapter.
     */
    public boolean sizeMeasured = false;
    /**
     * 是否按下按键左或右键按键
     */
    public boolean keyHeld = false;
    /**
     * The selectTime captured when a left or right key goes down, and -1 when no key is held. The
     * repeat handler measures distance from it to pick the step size.
     */
    public long keyStartTime = -1;
    /**
     * Set by setVipProgress. drawProgram reads it to decide whether to draw the VIP icon.
     */
    public boolean vipMode = false;
    /**
     * Set by setJump. It must be true before a right press at the upper bound may call
     * onSeekJump(1).
     */
    public boolean jumpEnabled = false;


    /**
     * Runs the key-repeat loop on the main thread. Message 0 steps backwards and message 1
     * forwards, and each handled message re-posts itself 50 ms later until removeMessages cancels
     * it.
     */
    public Handler seekHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The step is recomputed on every tick from the distance travelled since the key went
            // down. Within an hour of keyStartTime each tick moves 90,000 ms, which at 20 ticks a
            // second is 30 minutes per second. Beyond an hour each tick moves 310,000 ms, about
            // 103 minutes per second.
            if (keyStartTime > 0 && Math.abs(keyStartTime - selectTime) > 60 * 60 * 1000) {
                stepTime = 5 * 60 * 1000 + 10 * 1000;
            } else {
                stepTime = 30 * 1000 + 60 * 1000;
            }

            switch (msg.what) {
                case 0:
                    //往左快退
                    moveSelectBy(-stepTime);
                    // The message is re-posted even when moveSelectBy returns false at a bound.
                    // The loop only ends through removeMessages in onKeyUp, stopKeyRepeat or the
                    // opposite key's press.
                    seekHandler.sendEmptyMessageDelayed(0, 50);
                    break;
                case 1:
                    //往右快进
                    moveSelectBy(stepTime);
                    seekHandler.sendEmptyMessageDelayed(1, 50);
                    break;
            }

        }
    };

    /**
     * Set by startTitleScroll. While it is true, drawCurrentTime left-aligns the title and
     * advances titleScrollOffset on every frame.
     */
    public boolean titleScrolling = false;
    /**
     * Set on the first frame drawCurrentTime judges the title too long. Once set, later frames
     * skip shortening the title.
     */
    public boolean titleTruncated = false;
    /**
     * Pixel shift of the scrolling title. It starts at -20, and resetKeyState sets it to 0.
     */
    public int titleScrollOffset = -20;

    public void startTitleScroll() {
        // Scrolling starts only for a title that drawCurrentTime has already flagged as truncated.
        if (titleTruncated) {
            titleScrolling = true;
            invalidate();
        }

    }

    public void resetKeyState() {
        // Every left or right key-down calls this, so the next frame measures and shortens the
        // title afresh.
        titleTruncated = false;
        titleScrolling = false;
        titleScrollOffset = 0;
    }

    /**
     * lastCurrentDay and lastSelectDay hold the day-of-month of the window end and start when the
     * lists were last loaded. refreshProgramLists skips reloading while both are unchanged.
     */
    public int lastCurrentDay = -1;
    public int lastSelectDay = -1;
    /**
     * Per-frame left edges of the last drawn label and marker, with -1 meaning none yet.
     * drawPrograms resets both, and drawProgram uses them to skip items that would overlap.
     */
    public int lastProgramLeft = -1;
    public int lastProgramRight = -1;

    public TimeShiftBar(Context context) {
        this(context, null);
    }

    public TimeShiftBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShiftBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Resource defaults must be loaded first. getDimensionPixelSize(2, edgeWidth) falls back
        // to the edgeWidth that initDrawables set.
        initDrawables();

        // Only two styled attributes are read: index 2 overrides edgeWidth and index 1, when
        // present, replaces backgroundDrawable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayControllerSeekBar, defStyleAttr, 0);

        edgeWidth = screenAdapter.scaleHeight(a.getDimensionPixelSize(2, edgeWidth));

        if (a.hasValue(1)) {
            backgroundDrawable = a.getDrawable(1);
        }

        // Each size from initDrawables is a raw resource dimension, and each is scaled through
        // ScreenAdapter exactly once here.
        sidePadding = screenAdapter.scaleWidth(sidePadding);
        pointSize = screenAdapter.scaleHeight(pointSize);
        indicatorWidth = screenAdapter.scaleWidth(indicatorWidth);
        trackWidth = screenAdapter.scaleWidth(trackWidth);

        smallPadding = screenAdapter.scaleHeight(smallPadding);
        textPadding = screenAdapter.scaleHeight(textPadding);
        textSize = screenAdapter.scaleTextSize((float) textSize);
        topGap = screenAdapter.scaleHeight(topGap);

        triangleWidth = screenAdapter.scaleWidth(triangleWidth);
        triangleHeight = screenAdapter.scaleHeight(triangleHeight);

        programPointHeight = screenAdapter.scaleHeight(programPointHeight);
        programPointWidth = screenAdapter.scaleWidth(programPointWidth);

        // This is derived from smallPadding, which was already scaled above. It replaces the
        // resource value initDrawables gave programTextGap.
        programTextGap = screenAdapter.scaleHeight(smallPadding);
        programTextSize = screenAdapter.scaleTextSize((float) programTextSize);
        programTop = screenAdapter.scaleHeight(programTop);

        timePointSmallHeight = screenAdapter.scaleHeight(timePointSmallHeight);
        timePointMidHeight = screenAdapter.scaleHeight(timePointMidHeight);
        timePointWidth = screenAdapter.scaleWidth(timePointWidth);
        a.recycle();

        setFocusable(true);
        setFocusableInTouchMode(true);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The scaled touch slop is in pixels for this display.
        touchSlop = configuration.getScaledTouchSlop();
    }

    //region 属性
    /**
     * 进度条的高度
     */
    public int edgeWidth;
    /**
     * 整个可拖动条的背景图
     */
    public Drawable backgroundDrawable;
    /**
     * 进度条两侧的空白宽度
     */
    public int sidePadding;
    /**
     * 当前进度点的高度
     */
    public int pointSize;
    /**
     * 当前进度点的宽度
     */
    public int indicatorWidth;
    /**
     * 当前时间指示窗口的宽度
     */
    public int trackWidth;

    /**
     * 进度条两端背景图
     */
    public Drawable leftEdgeDrawable;
    /**
     * rightEdgeDrawable mirrors leftEdgeDrawable. onDraw stretches each over one sidePadding-wide
     * end of the bar.
     */
    public Drawable rightEdgeDrawable;
    /**
     * 当前时间指示点背景图
     */
    public Drawable currentPointDrawable;
    /**
     * 当前时间指示窗口背景图
     */
    public Drawable currentTextDrawable;
    /**
     * 时间轴中时间指示点背景图
     */
    public Drawable timePointDrawable;
    /**
     * 时间轴中节目指示点背景图
     */
    public Drawable programPointDrawable;
    /**
     * 正在观看时间指示背景图
     */
    public Drawable triangleDrawable;
    /**
     * 时间提示窗口中的字体以及间距
     */
    public int smallPadding;
    public int textPadding;
    public int textSize;
    /**
     * Set in onMeasure to two lines of program text plus programTextGap.
     */
    public int bottomSectionHeight;
    /**
     * The colour of the time label and title in the text box. setVipProgress switches it.
     */
    public int currentColor;
    /**
     * 上下两区域离头部的距离
     */
    public int topGap;
    /**
     * Set in onMeasure. It also sets where the triangle starts and where the bar sits.
     */
    public int textAreaHeight;
    /**
     * 三角形指针的大小
     */
    public int triangleWidth;
    public int triangleHeight;
    /**
     * 时间轴中节目指示点大小
     */
    public int programPointHeight;
    public int programPointWidth;
    /**
     * 当前节目的两行文字的间距
     */
    public int programTextGap;
    /**
     * 当前节目两行文字的字体大小以及离页面顶部的距离
     */
    public int programTextSize;
    public int programTop;
    /**
     * 大小刻度线的高度
     */
    public int timePointSmallHeight;
    public int timePointMidHeight;

    public void setJump(boolean isJump) {
        jumpEnabled = isJump;
    }

    /**
     * The colour of program text. setVipProgress switches it for each program drawn.
     */
    public int progressColor;

    public int timePointWidth;

    /**
     * 设置整个背景图
     */
    public void setBackgroundRangeDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
        invalidate();
    }


    /**
     * The shared adapter the constructor uses to scale every size.
     */
    public ScreenAdapter screenAdapter = ScreenAdapter.getInstance();

    //endregion

    /**
     * 整个控件布局的初始化
     */
    public final void initDrawables() {
        // Unscaled defaults read from resources. The constructor may override edgeWidth and
        // backgroundDrawable, then scales all sizes.
        edgeWidth = (int) getResources().getDimension(R.dimen.p_8);

        sidePadding = (int) getResources().getDimension(R.dimen.p_50);

        backgroundDrawable = getResources().getDrawable(R.drawable.bg_time_shift_bar);
        leftEdgeDrawable = getResources().getDrawable(R.drawable.bg_time_shift_bar_left);
        rightEdgeDrawable = getResources().getDrawable(R.drawable.bg_time_shift_bar_right);

        currentPointDrawable = getResources().getDrawable(R.drawable.ic_current_point);
        pointSize = (int) getResources().getDimension(R.dimen.p_70);
        indicatorWidth = (int) getResources().getDimension(R.dimen.p_38);
        trackWidth = (int) getResources().getDimension(R.dimen.p_340);

        currentTextDrawable = getResources().getDrawable(R.drawable.bg_time_shift_current_text);
        smallPadding = (int) getResources().getDimension(R.dimen.p_7);
        textPadding = (int) getResources().getDimension(R.dimen.p_9);
        textSize = (int) getResources().getDimension(R.dimen.p_30);
        currentColor = getResources().getColor(R.color.white_80);
        topGap = (int) getResources().getDimension(R.dimen.p_40);

        triangleWidth = (int) getResources().getDimension(R.dimen.p_28);
        triangleHeight = (int) getResources().getDimension(R.dimen.p_15);
        triangleDrawable = getResources().getDrawable(R.drawable.ic_indication_triangle);

        programPointDrawable = getResources().getDrawable(R.drawable.ic_program_point);
        programPointHeight = (int) getResources().getDimension(R.dimen.p_30);
        programPointWidth = (int) getResources().getDimension(R.dimen.p_40);

        programTextGap = (int) getResources().getDimension(R.dimen.p_7);
        programTextSize = (int) getResources().getDimension(R.dimen.p_24);
        progressColor = getResources().getColor(R.color.white_80);
        programTop = (int) getResources().getDimension(R.dimen.p_30);

        timePointDrawable = getResources().getDrawable(R.drawable.bg_time_shift_time_ponit);
        timePointSmallHeight = (int) getResources().getDimension(R.dimen.p_20);
        timePointMidHeight = (int) getResources().getDimension(R.dimen.p_16);
        timePointWidth = (int) getResources().getDimension(R.dimen.p_6);
    }


    //----------------------------- 通用区域 ---------------------------------

    /**
     * 布局最终大小，宽度为屏幕宽度，高度为上部文本窗口 + 下面SeekBar区域
     */
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        // Later measure passes take the spec width as given, so the ScreenAdapter scaling happens
        // once for the view's lifetime.
        if (sizeMeasured) {
            //获取之前设置的屏幕宽度
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = ScreenAdapter.getInstance().scaleWidth(MeasureSpec.getSize(widthMeasureSpec));
            sizeMeasured = true;
        }

        // textPaint is static and shared, so its size is set before each metrics read. Line height
        // is fm.bottom - fm.top.
        textPaint.setTextSize(textSize);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int smallTextHeight = fm.bottom - fm.top;

        textPaint.setTextSize(programTextSize);
        fm = textPaint.getFontMetricsInt();
        int bigTextHeight = fm.bottom - fm.top;

        // The text box holds two lines, the time label and the title, with textPadding above and
        // below and smallPadding between them.
        textAreaHeight = 2 * textPadding + 2 * smallTextHeight + smallPadding;

        bottomSectionHeight = 2 * bigTextHeight + programTextGap;

        // The total height stacks the text box, topGap, the bar's thickness (edgeWidth),
        // programTop and the two-line program section.
        int height = textAreaHeight + topGap + edgeWidth + programTop + bottomSectionHeight;

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(width);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(height);
        }

        //计算每像素对应的毫秒数
        msPerPixel = (1000 * 60 * 60 * 2) / (width - sidePadding);
        // msPerPixel, computed just above, spreads two hours over the width minus one sidePadding.
        // The width must exceed sidePadding. For example, width 1920 and sidePadding 50 give
        // 7,200,000 / 1870 = 3850 ms after integer division, and trackWidth 340 then gives
        // windowOffset = 170 × 3850 = 654,500 ms.
        windowOffset = (trackWidth / 2) * msPerPixel;

        setMeasuredDimension(width, height);
    }

    /**
     * 计算当前时间点处在两端时的偏移量
     */

    public long calcTimeOffset() {
        // With the window pinned at the upper bound, the offset is positive: one hour after the
        // selection minus the bound, capped at windowOffset. For example, a selection 30 minutes
        // before the bound gives 1,800,000, which with the values from onMeasure is capped to
        // 654,500.
        if (windowEndTime == getMaxSelectableTime()) {
            return Math.min((selectTime + 60 * 60 * 1000) - getMaxSelectableTime(), windowOffset);
        }
        // Within an hour above the lower bound, the offset is negative and floored at
        // -windowOffset. For example, a selection 20 minutes above the bound gives -2,400,000,
        // floored to -654,500. Anywhere else the result is 0.
        if (selectTime < getMinSelectableTime() + 60 * 60 * 1000) {
            return Math.max((selectTime - 60 * 60 * 1000) - getMinSelectableTime(), -windowOffset);
        }
        return 0;
    }

    /**
     * 获取页面开始时间
     */
    public final long getWindowStartTime() {
        // The window nominally spans two hours ending at windowEndTime. A nonzero timeOffset of
        // either sign moves the start later by its size. For example, an offset of 654,500 leaves
        // a visible span of 6,545,500 ms.
        if (timeOffset != 0) {
            return windowEndTime - 60 * 60 * 1000 * 2 + Math.abs(timeOffset);
        } else {
            return windowEndTime - 60 * 60 * 1000 * 2;
        }
    }

    /**
     * 获取服务器时间，指定了服务器时间时返回指定的时间
     */
    public long getServerTime() {
        // -1 is the sentinel meaning no override, so the global server time is used.
        return serverTimeOverride == -1 ? AppConfig2.getInstance().getServerTime() : serverTimeOverride;
    }

    /**
     * 将时间转换为所在的坐标x
     */
    public final int timeToX(long time) {
        // Times outside the visible window map to -1, and callers use that value as an x without
        // checking it.
        if (time > windowEndTime || time < getWindowStartTime()) {
            return -1;
        }
        // With a negative offset, distance is measured from the start plus timeOffset. Because the
        // start already added |timeOffset|, that point equals windowEndTime minus two hours.
        double max;
        //根据当前时间框到两侧的距离不一致
        if (timeOffset >= 0)
            max = time - getWindowStartTime();
        else
            max = time - (getWindowStartTime() + timeOffset);
        // The distance is scaled over two hours across the width minus both paddings. For example,
        // with timeOffset 0, width 1920 and sidePadding 50, a time one hour after the start lands
        // at 0.5 × 1820 + 50 = 960.
        return (int) (max / (60 * 60 * 1000 * 2.0) * (getWidth() - 2 * sidePadding)) + sidePadding;
    }

    /**
     * 获取当前节目指示条距离顶部的距离
     */
    public final int getBarY() {
        // The bar's top edge sits below the text box and topGap.
        return textAreaHeight + topGap;
    }

    /**
     * 按键事件：左右键快退/快进
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!isEnabled() || getVisibility() != VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        // Each left or right key-down, including system auto-repeats, clears the title state and
        // reports onSeekStart.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            resetKeyState();
            if (seekListener != null) {
                seekListener.onSeekStart();
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            long minTime = getMinSelectableTime();
            // At the lower bound a left press asks the listener to jump (type 0). Handling then
            // continues, and moveSelectBy makes no change there.
            if (selectTime <= minTime) {
                if (seekListener != null) {
                    seekListener.onSeekJump(0);
                }
            }
            // Auto-repeat key-downs during a hold are consumed here, so the handler loop alone
            // drives repeated steps.
            if (keyHeld) {
                return true;
            }
            keyHeld = true;
            // On the first press the start point is recorded, the opposite loop is cancelled, and
            // this direction's loop starts after 500 ms. The selection also takes one immediate
            // step of stepTime, which is 10 s after a reset.
            keyStartTime = selectTime;
            seekHandler.removeMessages(1);
            seekHandler.sendEmptyMessageDelayed(0, 500);
            moveSelectBy(-stepTime);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            long maxTime = getMaxSelectableTime();
            if (selectTime >= maxTime) {
                // A forward jump is requested only when ChannelUtils.isAdvance accepts this
                // channel and setJump(true) was called.
                if (seekListener != null && ChannelUtils.isAdvance(getContext(), channel) && jumpEnabled) {
                    seekListener.onSeekJump(1);
                }

            }
            if (keyHeld) {
                return true;
            }
            keyHeld = true;
            keyStartTime = selectTime;
            seekHandler.removeMessages(0);
            seekHandler.sendEmptyMessageDelayed(1, 500);
            moveSelectBy(stepTime);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-ups arriving while no arrow key is held go to the default handling.
        if (!keyHeld) {
            return super.onKeyUp(keyCode, event);
        }
        if (!isEnabled() || getVisibility() != VISIBLE) {
            return super.onKeyUp(keyCode, event);
        }
        // On release the listener gets onSeekTouched and the view redraws. The title scroll is
        // tried 300 ms later, after drawCurrentTime has had a frame to flag a long title.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (seekListener != null) {
                seekListener.onSeekTouched();
            }
            invalidate();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTitleScroll();
                }
            }, 300);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            // Both loops stop and step state is reset before the final selectTime is reported.
            // setSelectTime with the current value returns at its equality check.
            seekHandler.removeMessages(1);
            seekHandler.removeMessages(0);
            keyHeld = false;
            keyStartTime = -1;
            stepTime = 10 * 1000;
            setSelectTime(selectTime);
            if (seekListener != null) {
                seekListener.onSeekChanged(this, selectTime);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            seekHandler.removeMessages(1);
            seekHandler.removeMessages(0);
            keyHeld = false;
            keyStartTime = -1;
            stepTime = 10 * 1000;
            setSelectTime(selectTime);
            if (seekListener != null) {
                seekListener.onSeekChanged(this, selectTime);
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Without focus the view may not see the key-up that would end the loop, so the hold state
        // is cleared here.
        if (!gainFocus) {
            stopKeyRepeat();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending repeat messages are dropped so the main-thread handler stops stepping a view
        // that has left its window.
        stopKeyRepeat();
        super.onDetachedFromWindow();
    }

    private void stopKeyRepeat() {
        // Applies the same reset as a key-up but calls no listener.
        seekHandler.removeMessages(0);
        seekHandler.removeMessages(1);
        keyHeld = false;
        keyStartTime = -1;
        stepTime = 10 * 1000;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() && getVisibility() == VISIBLE) {
            return false;
        }

        try {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Tracks the most recently added pointer. Later x lookups go through
                    // findPointerIndex with this id.
                    pointerId = event.getPointerId(event.getPointerCount() - 1);
                    int pointerIndex = event.findPointerIndex(pointerId);
                    downX = event.getX(pointerIndex);
                    lastDragX = downX;
                    setPressed(true);
                    // notifySeekStart sets dragging at touch-down, so later moves go straight to
                    // onDragMove. requestNoIntercept keeps the parent from taking over the
                    // gesture.
                    notifySeekStart();
                    requestNoIntercept();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        onDragMove(event);
                    } else {
                        // This path runs only while dragging is false, and it waits until the
                        // finger has passed touchSlop from downX.
                        pointerIndex = event.findPointerIndex(pointerId);
                        float x = event.getX(pointerIndex);

                        //滑动距离超过一定值后，认为用户开始滑动整个控件
                        if (Math.abs(x - downX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            notifySeekStart();
                            onDragMove(event);
                            requestNoIntercept();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the last movement is applied before onDragEnd decides between tap
                    // and drag.
                    if (dragging) {
                        onDragMove(event);
                        onDragEnd(event);
                        setPressed(false);
                    } else {
                        notifySeekStart();
                        onDragMove(event);
                        onDragEnd(event);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel applies no final movement, but onDragEnd still runs its tap check
                    // with the cancel event's position.
                    if (dragging) {
                        onDragEnd(event);
                        setPressed(false);
                    }
                    invalidate();
                    break;
            }
        } catch (IllegalArgumentException e) {
            Logger2.error("TimeShiftBar", "", e);
        }

        // Touch events are always reported as handled, including after a logged error.
        return true;
    }

    /**
     * 禁止父控件拦截拖动事件
     */
    public final void requestNoIntercept() {
        if (getParent() != null) {
            // Stops the parent from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 两端的缓冲时间
     */
    public final long getSelectableMargin() {
        // The margin is one hour minus windowOffset, for example 3,600,000 - 654,500 = 2,945,500
        // ms. setSelectTime halts at max - margin. There the window ends at max and calcTimeOffset
        // gives +654,500, so the start is max - 6,545,500, the selection sits 3,600,000 ms into
        // the two-hour scale, and it lands in the centre.
        return 60 * 60 * 1000 - windowOffset;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int barY = getBarY();


        // -1 marks a window not yet placed. The placement mirrors setSelectTime: the window ends
        // an hour after the selection, capped at the upper bound, or is pinned just above the
        // lower bound.
        if (windowEndTime == -1) {
            if (selectTime >= getMinSelectableTime() + getSelectableMargin()) {
                windowEndTime = Math.min((selectTime + 60 * 60 * 1000), getMaxSelectableTime());
            } else {
                windowEndTime = getMinSelectableTime() + 60 * 60 * 1000 * 2 - windowOffset;
            }
            timeOffset = calcTimeOffset();

        }

        //绘制左侧边框
        rect.left = 0;
        rect.right = sidePadding;
        rect.top = barY;
        rect.bottom = barY + edgeWidth;
        leftEdgeDrawable.setBounds(rect);
        leftEdgeDrawable.draw(canvas);

        //绘制中间
        rect.left = sidePadding;
        rect.right = width - sidePadding;
        rect.top = barY;
        rect.bottom = barY + edgeWidth;
        backgroundDrawable.setBounds(rect);
        backgroundDrawable.draw(canvas);

        //绘制右侧边框
        rect.left = width - sidePadding;
        rect.right = width;
        rect.top = barY;
        rect.bottom = barY + edgeWidth;
        rightEdgeDrawable.setBounds(rect);
        rightEdgeDrawable.draw(canvas);

        // Program lists must be reloaded before drawPrograms reads them. The order of the draw
        // calls below also matters: drawCurrentTime clips the canvas to the text box's columns, so
        // drawIndicator, drawn after it, is confined to those columns, while ticks and programs
        // are not.
        refreshProgramLists();

        //绘制刻度：每半小时一条记录
        drawTimePoints(canvas);

        //绘制各个节目点
        drawPrograms(canvas);
        //绘制当前节目标题
        drawCurrentTime(canvas);
        //绘制当前进度点以及当前时间
        drawIndicator(canvas);

    }

    public final void refreshProgramLists() {
        // Days are compared by day-of-month only. When the window straddles midnight,
        // otherPrograms holds the start day's list. Either list is null if the cache lacks that
        // date. programIndex is reset so drawPrograms starts over.
        int currentDay = DateUtils.getDayOfMonth(windowEndTime);
        int selectDay = DateUtils.getDayOfMonth(getWindowStartTime());
        if (currentDay == lastCurrentDay && selectDay == lastSelectDay) {
            return;
        }
        programIndex = -1;
        if (currentDay == selectDay) {
            lastCurrentDay = currentDay;
            lastSelectDay = selectDay;
            currentPrograms = fetchPrograms(windowEndTime);
            otherPrograms = null;
        } else {
            lastCurrentDay = currentDay;
            lastSelectDay = selectDay;
            otherPrograms = fetchPrograms(getWindowStartTime());
            currentPrograms = fetchPrograms(windowEndTime);
        }

    }

    //----------------------------- 进度条区域 ---------------------------------

    /**
     * 绘制当前时间指示窗口以及当前节目标题，标题过长时滚动显示
     */
    public final void drawCurrentTime(Canvas canvas) {
        // curX is -1 when selectTime lies outside the visible window.
        int curX = timeToX(selectTime);
        // VIP colours apply when the selection is past the global server time and looking ahead is
        // allowed. The colours also affect the time label drawn next in drawIndicator.
        setVipProgress(selectTime > AppConfig2.getInstance().getServerTime() && getMaxAheadTime() > 0);

        rect.left = curX - trackWidth / 2;
        rect.right = curX + trackWidth / 2;
        rect.top = 0;
        rect.bottom = textAreaHeight;
        currentTextDrawable.setBounds(rect);
        currentTextDrawable.draw(canvas);
        // This clip is never restored within onDraw, so every later drawing in this frame is
        // limited to the box's columns.
        canvas.clipRect(rect.left, 0.0F, rect.right, getHeight(), Region.Op.INTERSECT);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(titleScrolling ? Paint.Align.LEFT : Paint.Align.CENTER);
        textPaint.setColor(currentColor);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The title's top sits smallPadding/2 below the box's middle, because the baseline is
        // placed below it by -fm.ascent.
        int textBaseline = textAreaHeight / 2 + smallPadding / 2 - fm.ascent;

        // A missing program or empty title gives an empty string, which is still measured and
        // drawn.
        currentProgram = findProgramAt(selectTime);
        String title;
        if (currentProgram != null && !TextUtils.isEmpty(currentProgram.getTitle())) {
            title = currentProgram.getTitle();
        } else {
            title = "";
        }

        Rect textBounds = new Rect();
        textPaint.getTextBounds(title, 0, title.length(), textBounds);
        // A title wider than the box minus 20 px is flagged, and cut to 12 characters plus "..."
        // unless scrolling. Otherwise a title longer than 10 characters is cut to 10 plus "...".
        // Once flagged, later frames draw the full title, which the clip confines to the box.
        if (rect.right - rect.left - 20 < textBounds.width() && !titleTruncated) {
            titleTruncated = true;
            if (title.length() > 12 && !titleScrolling) {
                title = title.substring(0, 12) + "...";
            }
        } else if (title.length() > 10 && !titleTruncated) {
            title = title.substring(0, 10) + "...";
            titleTruncated = true;
        }
        // The scroll wraps to 0 once the offset reaches half the measured title width.
        if (titleScrollOffset == textBounds.width() / 2) {
            titleScrollOffset = 0;
        }
        // While scrolling, the left-aligned text starts at curX - width/3 - offset and moves left
        // one pixel per frame. The invalidate below keeps the animation running until
        // resetKeyState.
        canvas.drawText(title, curX - (titleScrollOffset + (titleScrolling ? textBounds.width() / 3 : 0)), textBaseline, textPaint);
        if (titleScrolling) {
            titleScrollOffset++;
            invalidate();
        }
    }

    /**
     * 绘制当前进度点、三角形指针以及当前时间
     */
    public final void drawIndicator(Canvas canvas) {
        int curX = timeToX(selectTime);
        int barY = getBarY();

        //绘制进度点
        rect.left = curX - indicatorWidth / 2;
        rect.right = curX + indicatorWidth / 2;

        // The point is centred vertically on the bar.
        rect.top = barY + edgeWidth / 2 - pointSize / 2;
        rect.bottom = rect.top + pointSize;
        currentPointDrawable.setBounds(rect);
        currentPointDrawable.draw(canvas);

        //绘制三角形
        rect.left = curX - triangleWidth / 2;
        rect.right = curX + triangleWidth / 2;
        // The triangle hangs just below the text box.
        rect.top = textAreaHeight;
        rect.bottom = rect.top + triangleHeight;
        triangleDrawable.setBounds(rect);
        triangleDrawable.draw(canvas);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(currentColor);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The label's bottom sits smallPadding/2 above the box's middle, mirroring the title below
        // it.
        int textBaseline = (textAreaHeight / 2) - (smallPadding / 2) - fm.bottom;

        String currentText;
        // These are exact comparisons with the bounds. Fixed labels replace the time when the
        // selection equals the upper bound (chosen by whether ahead time is allowed) or the lower
        // bound.
        if (selectTime == getMaxSelectableTime()) {
            if (getMaxAheadTime() > 0) {
                currentText = "已达到最大时间";
            } else {
                currentText = "直播中";
            }
        } else if (selectTime == getMinSelectableTime()) {
            currentText = "已到达7天回看起点";
        } else {
            String timeLabel = formatTimeLabel(selectTime);
            if (TextUtils.isEmpty(timeLabel)) {
                currentText = DateUtils.formatTime(selectTime);
            } else {
                currentText = timeLabel + " " + DateUtils.formatTime(selectTime);
            }
        }
        canvas.drawText(currentText, curX, textBaseline, textPaint);

    }

    public final String formatTimeLabel(long time) {
        // Returns empty for today, a fixed word for yesterday, and DateUtils.getDayLabel
        // otherwise. Callers omit the prefix when it is empty.
        if (DateUtils.isToday(time)) {
            return "";
        } else if (DateUtils.isYesterday(time)) {
            return "昨天";
        }
        return DateUtils.getDayLabel(time);
    }

    public final void onDragMove(MotionEvent event) {
        // The track width excludes both paddings.
        int width = getWidth() - sidePadding * 2;
        int pointerIndex = event.findPointerIndex(pointerId);
        float x = event.getX(pointerIndex);
        // Movement since the last event becomes a time offset. For example, on an 1820 px track a
        // 91 px move right gives 91 / 1820 × 7,200,000 = 360,000 ms. shiftSelectWindow subtracts
        // that from the window end, so dragging right shows earlier times.
        if (x == lastDragX) {
            return;
        }

        //判断当前移动方向以及移动的距离
        long offset = (long) ((x - lastDragX) * 1.0f / width * (60 * 60 * 1000 * 2));
        lastDragX = x;
        shiftSelectWindow(offset);

    }


    /**
     * 移动当前进度某一个间隔后的时间
     *
     * @param interval 相对于当前时间的时间差距
     */
    public final boolean moveSelectBy(long interval) {
        // A zero interval takes the backward branch.
        if (interval > 0) {//往前播放
            long maxTime = getMaxSelectableTime();
            if (selectTime >= maxTime) {
                return false;
            }
            long timeAfterDrag = selectTime + interval;
            // The target is clamped to the bound. For example, with the selection 4 s below the
            // maximum, a 10 s step lands exactly on the maximum. setSelectTime may still stop
            // short at a margin edge.
            timeAfterDrag = timeAfterDrag > maxTime ? maxTime : timeAfterDrag;
            setSelectTime(timeAfterDrag);
        } else {//往后播放
            long minTime = getMinSelectableTime();
            if (selectTime <= minTime) {
                return false;
            }
            long timeAfterDrag = selectTime + interval;
            timeAfterDrag = timeAfterDrag < minTime ? minTime : timeAfterDrag;
            setSelectTime(timeAfterDrag);
        }
        return true;
    }


    /**
     * 使当前进度位于点击的位置
     */
    public void onDragEnd(MotionEvent event) {
        // onSeekTouched fires at the end of every touch, whether tap or drag.
        if (seekListener != null) {
            seekListener.onSeekTouched();
        }

        int pointerIndex = event.findPointerIndex(pointerId);
        float x = event.getX(pointerIndex);
        // dragging is cleared before the tap checks, so an early return still ends the drag.
        dragging = false;
        //移动距离超过阈值时不视为点击
        if (Math.abs(x - downX) > touchSlop) {
            return;
        }

        int[] location = new int[2];
        getLocationOnScreen(location);
        // A release whose raw y is above the view's top on screen is not treated as a tap.
        if (event.getRawY() < location[1]) {
            return;
        }

        int width = getWidth() - sidePadding * 2;
        long timeoffset;
        // x is scaled against the track width; a tap left of the padding picks the window start,
        // and one right of the track's end picks the start plus two hours.
        if (x < sidePadding) {
            // For example, a tap at sidePadding + 455 on an 1820 px track gives 0.25 × 7,200,000 =
            // 1,800,000 ms after the window start.
            timeoffset = 0;
        } else if (x > width + sidePadding) {
            timeoffset = (long) (1.0F * (60 * 60 * 1000 * 2));
        } else {
            timeoffset = (long) ((x - sidePadding) / width * (60 * 60 * 1000 * 2));
        }
        // The selection is written directly rather than through setSelectTime, so the window stays
        // in place and the selection lands under the tap.
        selectTime = getWindowStartTime() + timeoffset;
        invalidate();
        if (seekListener != null) {
            seekListener.onSeekChanged(this, selectTime);
        }
    }

    /**
     * 通知当前监听者当前进度条被按下
     */
    public void notifySeekStart() {
        if (seekListener != null) {
            seekListener.onSeekStart();
        }
        // Setting dragging here is what lets ACTION_MOVE skip the slop check.
        dragging = true;
    }

    //----------------------------- 节目列表区域 ---------------------------------
    public final List<ProgramContent> fetchPrograms(long time) {
        // Returns null when ProgramCache holds no schedule for that date.
        Program program = ProgramCache.getInstance().findProgram(channel == null ? "" : channel.getId(), ProgramCache.formatDate(time));
        return program != null ? program.getContent() : null;
    }

    /**
     * 查找指定时间所在的节目，先在已加载的列表中查找，再查找前一天的节目单
     */
    public final ProgramContent findProgramAt(long time) {
        List<ProgramContent> programs;
        // The list is chosen by comparing day-of-month with the window end. Any other day uses
        // otherPrograms, which may be null.
        if (DateUtils.getDayOfMonth(time) == DateUtils.getDayOfMonth(windowEndTime)) {
            programs = currentPrograms;
        } else {
            programs = otherPrograms;
        }
        if (programs != null && programs.size() > 0) {
            for (ProgramContent content : programs) {
                // A match needs start <= time < end. Null entries are skipped and the first match
                // wins.
                if (content == null || time < content.getStartTime() || time >= content.getEndTime()) {
                    continue;
                }
                return content;
            }
        }
        // As a fallback, the previous date's cached schedule is searched, so a time shortly after
        // midnight covered by a program listed the day before is still found. Returns null when
        // neither list has it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DATE, -1);
        Program program = ProgramCache.getInstance().findProgram(channel == null ? "" : channel.getId(), ProgramCache.formatDate(calendar.getTimeInMillis()));
        if (program != null && program.getContent() != null && program.getContent().size() > 0) {
            for (ProgramContent content : program.getContent()) {
                if (content == null || time < content.getStartTime() || time >= content.getEndTime()) {
                    continue;
                }
                return content;
            }
        }
        return null;
    }

    /**
     * 绘制整个节目列表
     */
    public final void drawPrograms(Canvas canvas) {

        int currentSize = 0;
        int otherSize = 0;

        if (currentPrograms != null) {
            currentSize = currentPrograms.size();
        }

        if (otherPrograms != null) {
            otherSize = otherPrograms.size();
        }

        // -1 means starting from the last index of the combined list. Indices below otherSize
        // address otherPrograms and the rest address currentPrograms at i - otherSize.
        if (programIndex == -1) {
            if (lastCurrentDay == lastSelectDay) {
                programIndex = currentSize - 1;
            } else {
                programIndex = currentSize + otherSize - 1;
            }
        }
        if (programIndex < 0 && programIndex >= otherSize + currentSize) {
            return;
        }
        // The overlap bounds are cleared once per frame before any program is drawn.
        lastProgramRight = -1;
        lastProgramLeft = -1;
        //先往下一条节目找
        long windowStartTime = getWindowStartTime();

        List<ProgramContent> programs = new ArrayList<>();
        int newIndex = programIndex;
        // The forward scan collects programs whose start lies inside the window and stops at the
        // first start beyond the window end. Starts before the window are skipped, and newIndex
        // records the last one collected.
        for (int i = programIndex + 1; i < currentSize + otherSize; i++) {
            ProgramContent programContent = null;
            if (i >= otherSize) {
                int index = i - otherSize;
                programContent = currentPrograms.get(index);
            } else {
                programContent = otherPrograms.get(i);
            }
            if (programContent != null) {
                if (programContent.getStartTime() > windowEndTime
                        || programContent.getStartTime() < windowStartTime) {
                    if (programContent.getStartTime() > windowEndTime) {
                        break;
                    }
                } else {
                    programs.add(programContent);
                    newIndex = i;
                }

            }
        }
        //再往上一条节目找
        for (int i = programIndex; i >= 0; i--) {
            // The backward scan begins at programIndex itself and stops at the first start before
            // the window. Starts after the window end are skipped without stopping.
            ProgramContent programContent = null;
            if (i >= otherSize) {
                int index = i - otherSize;
                programContent = currentPrograms.get(index);
            } else {
                programContent = otherPrograms.get(i);
            }
            if (programContent != null) {
                if (programContent.getStartTime() > windowEndTime
                        || programContent.getStartTime() < windowStartTime) {
                    if (programContent.getStartTime() < windowStartTime) {
                        break;
                    }
                } else {
                    programs.add(programContent);
                }

            }
        }
        if (programs.size() <= 0) {
            return;
        }
        // newIndex becomes the next frame's starting point. With no forward match it keeps the
        // current programIndex.
        programIndex = newIndex;

        // Items are drawn in list order: forward matches ascending, then backward matches
        // descending from programIndex.
        for (ProgramContent programContent : programs) {
            drawProgram(canvas, programContent);
        }

    }

    /**
     * One static paint is shared by every instance. Each drawing step sets size, alignment and
     * colour before using it.
     */
    public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * The colours set here are used by whatever text is drawn next, so drawCurrentTime and
     * drawProgram each call this before drawing.
     */
    public void setVipProgress(boolean mode) {
        vipMode = mode;
        if (vipMode) {
            currentColor = getResources().getColor(R.color.time_shift_vip_cur_color);
            progressColor = getResources().getColor(R.color.time_shift_vip_pro_color);
        } else {
            currentColor = getResources().getColor(R.color.white_80);
            progressColor = getResources().getColor(R.color.white_80);
        }
    }

    /**
     * 绘制单个节目项
     */
    public final void drawProgram(Canvas canvas, ProgramContent content) {
        //绘制节目项目
        int curX = timeToX(content.getStartTime());
        int barY = getBarY();
        // An item is skipped when its marker's right edge would pass the left edge of the marker
        // drawn just before it. lastProgramRight then becomes this marker's left edge.
        if (lastProgramRight != -1 && curX + programPointWidth / 2 > lastProgramRight) {
            return;
        }


        rect.left = curX - programPointWidth / 2;
        rect.right = curX + programPointWidth / 2;
        rect.top = barY + edgeWidth / 2 - programPointHeight / 2;
        rect.bottom = rect.top + programPointHeight;
        lastProgramRight = rect.left;
        programPointDrawable.setBounds(rect);
        programPointDrawable.draw(canvas);
        long programStartTime = content.getStartTime();
        // VIP colours and the icon apply to programs that start after the global server time when
        // looking ahead is allowed.
        setVipProgress(programStartTime > AppConfig2.getInstance().getServerTime() && getMaxAheadTime() > 0);
        String topText;
        String timeLabel = formatTimeLabel(content.getStartTime());
        if (TextUtils.isEmpty(timeLabel)) {
            topText = DateUtils.formatTime(content.getStartTime());
        } else {
            topText = timeLabel + " " + DateUtils.formatTime(content.getStartTime());
        }
        String bottomText = "";
        if (content != null && !TextUtils.isEmpty(content.getTitle())) {
            bottomText = content.getTitle();
        }


        // Program titles longer than 8 characters are cut to 8 plus "...".
        if (bottomText.length() > 8) {
            bottomText = bottomText.substring(0, 8) + "...";
        }
        textPaint.setTextSize(programTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(progressColor);
        // The label's width is the wider of its two lines. The item is skipped when its right half
        // would cross the previous label's left edge, before any text or icon is drawn.
        int space = (int) Math.max(textPaint.measureText(topText), textPaint.measureText(bottomText));
        if (lastProgramLeft != -1 && curX + space / 2 > lastProgramLeft) {
            return;
        }
        lastProgramLeft = curX - space / 2;

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The top line's bottom sits programTextGap/2 above the middle of the section below the
        // bar.
        int textBaseline = barY + programTop + bottomSectionHeight / 2 - programTextGap / 2 - fm.bottom;

        if (vipMode) {
            Drawable vipIcon = getResources().getDrawable(R.drawable.time_shift_vip);
            int iconWidth = ScreenAdapter.getInstance().scaleWidth(28);
            int iconHeight = ScreenAdapter.getInstance().scaleWidth(26);
            int iconPadding = ScreenAdapter.getInstance().scaleWidth(5);
            int bottom = textBaseline + fm.descent;
            int top = bottom - iconHeight;
            // The icon sits left of the centred time text, at curX minus 2.5 icon widths minus the
            // padding, and one more icon width further left when a day label is shown. For
            // example, with unscaled values 28 and 5 it starts at curX - 75, or curX - 103 with a
            // label.
            int left = curX - iconWidth * 2 - iconWidth / 2 - iconPadding - (timeLabel.length() > 0 ? iconWidth : 0);
            vipIcon.setBounds(left, top, left + iconWidth, bottom);
            vipIcon.draw(canvas);
        }
        //绘制节目开始时间以及节目名称
        canvas.drawText(topText, curX, textBaseline, textPaint);
        // The second line's top (baseline plus ascent) is placed where the first line's bottom is.
        canvas.drawText(bottomText, curX, barY + programTop + bottomSectionHeight / 2 - programTextGap / 2 - fm.ascent, textPaint);
    }

    /**
     * 绘制所有刻度线
     */
    public final void drawTimePoints(Canvas canvas) {
        // Ticks start at the window end rounded down to a half hour and step back 30 minutes while
        // still inside the window. For example, an end of 14:47 with a 12:47 start gives ticks at
        // 14:30, 14:00, 13:30 and 13:00.
        int minute = DateUtils.getMinuteOfHour(windowEndTime);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(windowEndTime);
        DateUtils.clearFields(calendar, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        if (minute >= 30) {
            calendar.set(Calendar.MINUTE, 30);
        } else {
            calendar.set(Calendar.MINUTE, 0);
        }
        long time = calendar.getTimeInMillis();
        while (time >= getWindowStartTime() && time <= windowEndTime) {
            int curX = timeToX(time);
            rect.left = curX - timePointWidth / 2;
            rect.right = curX + timePointWidth / 2;
            rect.bottom = getBarY() + edgeWidth;
            // Half-hour ticks use timePointMidHeight and on-the-hour ticks use
            // timePointSmallHeight, both measured up from the bar's bottom.
            if (DateUtils.getMinuteOfHour(time) > 0) {
                rect.top = rect.bottom - timePointMidHeight;
            } else {
                rect.top = rect.bottom - timePointSmallHeight;
            }
            timePointDrawable.setBounds(rect);
            timePointDrawable.draw(canvas);
            time -= 30 * 60 * 1000;
        }
    }

    public void setOnSeekBarChangeListener(TimeShiftListener listener) {
        seekListener = listener;
    }


    /**
     * 设置最大可跳过的时间
     */
    public synchronized void setMaxShiftTime(long maxShiftTime) {
        // Negative values become 0. postInvalidate lets this setter be called from a non-UI
        // thread.
        if (maxShiftTime < 0) {
            maxShiftTime = 0;
        }
        if (maxShiftTime != this.maxShiftTime) {
            this.maxShiftTime = maxShiftTime;
        }
        postInvalidate();
    }

    /**
     * 设置最大可往前跳过的时间，供直播时间跳过使用
     */
    public synchronized void setMaxAheadTime(long maxAheadTime) {
        // Same clamping as setMaxShiftTime. A positive value lets selection run ahead of server
        // time and turns on VIP colours.
        if (maxAheadTime < 0) {
            maxAheadTime = 0;
        }
        if (maxAheadTime != this.maxAheadTime) {
            this.maxAheadTime = maxAheadTime;
        }
        postInvalidate();
    }

    public void shiftSelectWindow(long delta) {
        // A zero shift changes nothing and skips the redraw.
        if (delta == 0) {
            return;
        }

        long maxTime = getMaxSelectableTime();
        long minTime = getMinSelectableTime();
        // The local variable shadows the field while the new end is clamped between two hours
        // above the lower bound and the upper bound.
        long windowEndTime = this.windowEndTime - delta;
        windowEndTime = Math.min(windowEndTime, maxTime);
        windowEndTime = Math.max(windowEndTime, minTime + (60 * 60 * 1000 * 2));
        long oldWindowEndTime = this.windowEndTime;
        // The selection moves by exactly the amount the window actually moved, so it keeps its
        // screen position. A window already clamped moves 0, and the selection stays put.
        if (windowEndTime > oldWindowEndTime) {
            selectTime -= (oldWindowEndTime - windowEndTime);
            this.windowEndTime = windowEndTime;
            timeOffset = calcTimeOffset();
            // Moving later prefetches the following day's schedule, and moving earlier prefetches
            // the previous day's.
            loadProgramsAfter();
        } else {
            selectTime -= (oldWindowEndTime - windowEndTime);
            this.windowEndTime = windowEndTime;
            timeOffset = calcTimeOffset();
            loadProgramsBefore();
        }
        invalidate();
    }

    public final void loadProgramsBefore() {
        // Only when the window end is before 05:00 is the previous date fetched into ProgramCache,
        // with no callback.
        if (DateUtils.getHourOfDay(windowEndTime) < 5) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(windowEndTime);
            calendar.add(Calendar.DATE, -1);
            ProgramCache.getInstance().fetchProgram(getContext(), channel == null ? "" : channel.getId(), ProgramCache.formatDate(calendar.getTimeInMillis()), null);
        }
    }

    public final void loadProgramsAfter() {
        long tomorrowStart = DateUtils.getTomorrowStart();
        // Fetches when the window end is after 19:00 or at or after tomorrow's start. In the first
        // case the next date is fetched, in the second the end's own date.
        if (DateUtils.getHourOfDay(windowEndTime) > 19 || windowEndTime >= tomorrowStart) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(windowEndTime);
            if (windowEndTime >= tomorrowStart) {
                calendar.add(Calendar.DATE, 0);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            // The callback does nothing, so the loaded schedule is only reached through
            // ProgramCache lookups.
            ProgramCache.getInstance().fetchProgram(getContext(), channel == null ? "" : channel.getId(), ProgramCache.formatDate(calendar.getTimeInMillis()), new ProgramCache.ProgramCallback() {
                @Override
                public void onProgramLoaded(Program program) {

                }
            });
        }
    }


    /**
     * 设置当前时间
     */
    public void setSelectTime(long time) {

        long maxTime = getMaxSelectableTime();
        long minTime = getMinSelectableTime();

        // An unchanged time returns before the window is recomputed and before any redraw.
        if (time == selectTime) {
            return;
        }

        if (time > selectTime) {
            // A forward move cannot cross min + margin or max - margin in one call and stops on
            // that edge. For example, with margin 2,945,500, selection max - 3,600,000 and request
            // max, it stops at max - 2,945,500, centred as traced in getSelectableMargin. The next
            // step reaches max.
            if (time >= (minTime + getSelectableMargin()) && selectTime < minTime + getSelectableMargin()) {
                selectTime = minTime + getSelectableMargin();
            } else if (time >= maxTime - getSelectableMargin() && selectTime < (maxTime - getSelectableMargin())) {
                selectTime = (maxTime - getSelectableMargin());
            } else {
                selectTime = time;
            }


            // Past the lower margin the window ends an hour after the selection, capped at max.
            // Below it the window is pinned at min + 2h - windowOffset, which puts min + margin in
            // the centre.
            if (selectTime >= (minTime + getSelectableMargin())) {
                windowEndTime = Math.min((selectTime + 60 * 60 * 1000), maxTime);
            } else {
                windowEndTime = minTime + 60 * 60 * 1000 * 2 - windowOffset;
            }
            timeOffset = calcTimeOffset();
            loadProgramsAfter();
        } else {
            // This mirrors the forward case: a backward move stops on max - margin or min + margin
            // before crossing either.
            if (time <= (maxTime - getSelectableMargin()) && selectTime > maxTime - getSelectableMargin()) {
                selectTime = maxTime - getSelectableMargin();
            } else if (time <= (minTime + getSelectableMargin()) && selectTime > (minTime + getSelectableMargin())) {
                selectTime = (minTime + getSelectableMargin());
            } else {
                selectTime = time;
            }

            // The window is placed by the requested time here rather than by the possibly clamped
            // selectTime.
            if (time >= (minTime + getSelectableMargin())) {
                windowEndTime = Math.min((selectTime + 60 * 60 * 1000), maxTime);
            } else {
                windowEndTime = minTime + 60 * 60 * 1000 * 2 - windowOffset;
            }

            timeOffset = calcTimeOffset();
            // After a backward move, the previous day's schedule may be prefetched.
            loadProgramsBefore();
        }

        invalidate();
    }


    /**
     * 时间拖动的监听事件
     */
    public interface TimeShiftListener {

        /**
         * 到达可选范围的一端时，用户想要预测或者回看
         */
        void onSeekJump(int type);

        /**
         * 当用户触摸进度条或按下左右键时回调
         */
        void onSeekStart();

        /**
         * 当用户结束拖动或松开左右键时回调
         */
        void onSeekTouched();

        /**
         * 当前进度确定后的回调
         *
         * @param offset 当前进度的绝对时间
         */
        void onSeekChanged(TimeShiftBar seekBar, long offset);
    }
}
