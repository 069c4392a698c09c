/*
 * Abstract base for scaled frame-layout views that display one appointment item. Subclasses render
 * the item in setData, and an attached listener is kept in a public field that subclasses can
 * read.
 */
package com.tv.core.ui.appointment;

import common.AppointmentInfo;

import android.content.Context;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleFrameLayout;

public abstract class IAppointmentView extends ScaleFrameLayout {

    public interface AppointmentListener {
    }

    public AppointmentListener appointmentListener;

    public IAppointmentView(Context context) {
        this(context, null);
    }

    public IAppointmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with a null attribute set and a zero default style
     * attribute where none is given.
     */
    public IAppointmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setData(AppointmentInfo.AppointmentItem appointmentItem);

    public void setAppointmentListener(AppointmentListener appointmentListener) {
        this.appointmentListener = appointmentListener;
    }
}
