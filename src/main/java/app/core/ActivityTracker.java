package app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activities that are alive. LiveApplication calls track() when an activity is created
 * and again when it is destroyed.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    public final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Adds a new activity; a destroyed one is removed.
     */
    public synchronized void track(Activity activity) {
        if (activity.isDestroyed()) {
            activities.remove(activity);
        } else if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }
}
