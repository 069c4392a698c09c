/*
 * Collects an ordered list of intents and starts them as a fresh task, with the first intent as
 * the root. Parent intents come from the activity itself or from ParentActivityResolver. The
 * ancestor chain is walked so that the outermost parent lands first. startActivities falls back to
 * launching only the last intent when ActivityStarter reports failure.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStackBuilder implements Iterable<Intent> {
    /**
     * a holds the intents in launch order, and b is the context used to resolve and start them.
     */
    public final ArrayList<Intent> a = new ArrayList<>();
    public final Context b;

    public TaskStackBuilder(Context context) {
        this.b = context;
    }

    public static TaskStackBuilder a(Context context) {
        return new TaskStackBuilder(context);
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        return this.a.iterator();
    }

    /**
     * Appends the intent as the new top of the stack.
     */
    public TaskStackBuilder a(Intent nextIntent) {
        this.a.add(nextIntent);
        return this;
    }

    /**
     * Prefers the parent intent supplied by an activity implementing a, falling back to
     * ParentActivityResolver. It adds the parent's ancestors first and then the parent itself, and
     * adds nothing when no parent is found.
     */
    public TaskStackBuilder a(Activity sourceActivity) {
        Intent parent = null;
        if (sourceActivity instanceof a) {
            parent = ((a) sourceActivity).j();
        }

        if (parent == null) {
            parent = ParentActivityResolver.getParentIntent(sourceActivity);
        }

        if (parent != null) {
            ComponentName target = parent.getComponent();
            if (target == null) {
                target = parent.resolveActivity(this.b.getPackageManager());
            }

            this.a(target);
            this.a(parent);
        }
        return this;
    }

    /**
     * Each parent is inserted at the same index, so later ancestors push earlier ones back.
     * Example: if C's parent is B and B's parent is A, the list gains B, then A is inserted before
     * it, giving A, B. A bad component name becomes an IllegalArgumentException.
     */
    public TaskStackBuilder a(ComponentName sourceActivityName) {
        int insertAt = this.a.size();

        try {
            for (Intent parent = ParentActivityResolver.resolveParentIntent(this.b, sourceActivityName);
                 parent != null; parent = ParentActivityResolver.resolveParentIntent(this.b, parent.getComponent())) {
                this.a.add(insertAt, parent);
            }
            return this;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
    }

    public void startActivities() {
        this.startActivities((Bundle) null);
    }

    /**
     * Throws when empty. Only a copy of the first intent gets the new-task, clear-task and
     * task-on-home flags, so the stack replaces the task.
     */
    public void startActivities(Bundle options) {
        if (this.a.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        } else {
            Intent[] intents = this.a.toArray(new Intent[this.a.size()]);
            intents[0] = (new Intent(intents[0])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // On failure, only the top intent is started, as a new task.
            if (!ActivityStarter.startActivities(this.b, intents, options)) {
                Intent lastIntent = new Intent(intents[intents.length - 1]);
                lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.b.startActivity(lastIntent);
            }

        }
    }

    /**
     * Implemented by activities that supply their own parent intent through j.
     */
    public interface a {
        Intent j();
    }
}
