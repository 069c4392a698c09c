/*
 * Text view showing a clock built from the server time held by AppConfig2, refreshed on each whole
 * second of uptime while attached. onAttachedToWindow builds the handler and the self-rescheduling
 * updateTask, and onDetachedFromWindow or stop cancels it. The shared volatile detached flag keeps
 * an already queued run from redrawing after that. A settings ContentObserver recomputes the
 * format string whenever any system setting changes.
 */
package com.ralredor.newlive.home.menu.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;

import java.util.Calendar;

import app.core.AppConfig2;
import app.core.StringUtils;

public class TvTimeView extends ScaleTextView {
    public Calendar calendar;
    public Runnable updateTask;
    public Handler handler;
    public String format;
    /**
     * 是否停止更新
     */
    public volatile boolean detached = false;
    private SettingsObserver settingsObserver;


    public TvTimeView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }
    public TvTimeView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Because is24HourFormat returns true, format is always k:mm.
     */
    public final void updateFormat() {
        if (is24HourFormat()) {
            this.format = "k:mm";
        } else {
            this.format = "h:mm";
        }
    }
    /**
     * updateTask is assigned only in onAttachedToWindow, so start relies on the view having been
     * attached first; it clears detached and draws immediately.
     */
    public void start(){
        this.detached = false;
        updateTask.run();
    }
    public void stop(){
        this.detached = true;
        if (handler != null) {
            handler.removeCallbacks(updateTask);
        }
    }

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // init has already registered an observer, so this registers a new one only after a detach
        // has cleared the field.
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver();
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                    settingsObserver);
        }
        handler = new Handler();
        updateTask = new Runnable() {
            @Override
            public void run() {
                // When detached or when no format is set, the run is skipped, and this also ends
                // the chain of scheduled runs.
                if (calendar != null && !StringUtils.isEmpty(format) && !detached) {
                    try {
                        calendar.setTimeInMillis(AppConfig2.getInstance().getServerTime());
                        CharSequence formatText = DateFormat.format(format, calendar);
                        // A null text or any thrown error ends the run without scheduling another,
                        // so the clock stops ticking until start or a new attach.
                        if (formatText == null) {
                            return;
                        }
                        setText(formatText);
                        invalidate();
                        // Schedules the next run at the next whole second of uptime: now=12345
                        // gives 12345+655=13000, and now=13000 gives 14000.
                        long now = SystemClock.uptimeMillis();
                        long next = now + (1000 - now % 1000);
                        handler.postAtTime(updateTask, next);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        updateTask.run();
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (handler != null) {
            handler.removeCallbacks(updateTask);
        }
        if (settingsObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
    }

    public final void init(Context context){
        context.getResources();
        if (calendar == null){
            calendar = Calendar.getInstance();
        }
        ContentResolver resolver = getContext().getContentResolver();
        settingsObserver = new SettingsObserver();
        resolver.registerContentObserver(Settings.System.CONTENT_URI, true,
                settingsObserver);
        updateFormat();
    }
    public final boolean is24HourFormat() {
        return true;
    }

    public class  SettingsObserver extends  ContentObserver {
        public SettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFormat();
        }
    }
}
