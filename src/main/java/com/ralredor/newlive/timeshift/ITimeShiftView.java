/*
 * Abstract scaled frame layout that every time-shift view extends. It holds one TimeShiftListener,
 * set through setTimeShiftListener, through which subclasses report start, seek, program change,
 * pause, resume, stop, reset and dismiss. All constructors chain to the three-argument one.
 */
package com.ralredor.newlive.timeshift;

import android.content.Context;
import android.util.AttributeSet;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.uicompat.scale.ScaleFrameLayout;

public abstract class ITimeShiftView extends ScaleFrameLayout {
    public ITimeShiftView(Context context) {
        this(context, null, 0);
    }

    public ITimeShiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ITimeShiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Null until setTimeShiftListener is called; calling the setter again replaces the earlier
     * listener.
     */
    public TimeShiftListener listener;

    public void setTimeShiftListener(TimeShiftListener listener) {
        this.listener = listener;
    }

    public interface TimeShiftListener {
        public void onTimeShiftStart();

        public void onSeekTo(long time);
        public void onProgramChanged(long time, ProgramContent programContent);
        public void onPause();
        public void onResume();
        public void onStop();
        public void onReset();
        public void onDismiss();
    }
}
