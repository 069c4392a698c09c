/*
 * Process-wide list of activities kept in push order behind one shared instance. Callers add and
 * remove activities themselves, and a null argument throws IllegalStateException.
 */
package app.core;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
    public static ActivityStack INSTANCE = new ActivityStack();

    public final List<Activity> activities = new LinkedList<>();

    public static ActivityStack getInstance(){
        return INSTANCE;
    }

    /**
     * Returns the backing list itself, so any change the caller makes alters the stack.
     */
    public List<Activity> getActivities(){
        return this.activities;
    }

    public void pushActivity(Activity activity){
        if(activity == null){
            throw new IllegalStateException("Activity instance is null.");
        }
        this.activities.add(activity);
    }

    public void removeActivity(Activity activity){
        if(activity == null){
            throw new IllegalStateException("Activity instance is null.");
        }
        // LinkedList.remove drops only the first equal entry, so an activity pushed twice needs
        // two removals.
        this.activities.remove(activity);
    }
}
