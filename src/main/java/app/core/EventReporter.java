package app.core;

import android.content.Context;

/**
 * Reports what the user picked in the member centre (a task, a goods item, temp coins) by name.
 */
public class EventReporter {
    public static void report(Context context, String name) {
        UmengEventTracker.reportEventWithValue(context, "member_center_click", name);
    }
}
