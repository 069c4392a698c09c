package app.core;

import com.ralredor.tvcore.sport.entity.SportData;
import com.ralredor.tvcore.sport.entity.SportDateItem;

import java.util.List;

/**
 * The sport schedule of the channel menu as SportPresenter fills it: the days, the day's matches,
 * and what became of a match reminder.
 */
public interface SportView {
    /** The days with the one at selected highlighted; null clears them. */
    void showItems(List<SportDateItem> days, int selected);

    void selectDate(String date);

    /** The index of the day in the shown days, or -1. */
    int indexOfDate(String date);

    /** The matches with the one at index selected; null or empty for none. */
    void showSports(int index, List<SportData> sports);

    /** A reminder's outcome: 0 booked, 1 failed, 2 cancelled, 3 started, 6 cancelling failed, 7 too late. */
    void onAppointState(int state, SportData sport);
}
