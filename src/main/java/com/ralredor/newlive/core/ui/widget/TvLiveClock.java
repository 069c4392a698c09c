package com.ralredor.newlive.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.AppConfig2;
import app.core.DateUtils2;

/**
 * The menu's clock: the server's time as HH:mm, put right each minute while it is on screen.
 */
public class TvLiveClock extends TextView {
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refreshTime();
        }
    };

    public TvLiveClock(Context context) {
        this(context, null);
    }

    public TvLiveClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the time now and again at the start of the next minute. */
    public void refreshTime() {
        updateTime();
        removeCallbacks(tick);
        long now = AppConfig2.getInstance().getServerTime();
        postDelayed(tick, 60000 - now % 60000);
    }

    public void updateTime() {
        setText(DateUtils2.formatMillis(AppConfig2.getInstance().getServerTime(), "HH:mm"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
