package app.core;

import com.ralredor.tvcore.epg.ProgramContent;

import java.util.List;

/**
 * The programme guide of the channel menu as ProgramPlayManager fills it: the days, the day's
 * programmes, and what became of a booking.
 */
public interface ScheduleView {
    void setLoading(boolean loading);

    /** Nothing to list (yet); dataChanged clears the days too. */
    void showEmpty(boolean dataChanged);

    /** The days with the one at selected highlighted; null clears them. */
    void showDays(List<ProgramDateItem> days, int selected);

    void highlightDate(String date);

    /** The index of the day (yyyyMMdd) in the shown days, or -1. */
    int getDayIndex(String date);

    /** The programmes with the one at index selected; null for none. */
    void showContents(int index, List<ProgramContent> contents);

    /** A recommended app in the place of the programmes. */
    void bindData(AppUpdateInfo2 recommend);

    /**
     * A booking's outcome: 0 booked, 1 booking failed, 2 cancelled, 3 started, 4 replaced (the
     * new, then the replaced programme), 5 replacing failed, 6 cancelling failed, 7 too late.
     */
    void updateAppointState(int state, ProgramContent... programs);
}
