/*
 * Once registered with the Application, this receives lifecycle callbacks for every activity of
 * the app. It passes the started, resumed, paused and stopped events on unchanged, in the order
 * the platform delivers them, to the SessionManager method of the same name.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Feeds activity starts, stops, resumes and pauses to SessionManager, which builds the usage
 * sessions from them.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Creation, state saving and destruction are ignored, so SessionManager never hears of them
     * from here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SessionManager.getInstance().onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SessionManager.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SessionManager.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SessionManager.getInstance().onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
