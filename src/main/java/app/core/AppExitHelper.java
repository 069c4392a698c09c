package app.core;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Quits the app when the user confirms in the exit dialog.
 */
public class AppExitHelper {

    private static final AppExitHelper instance = new AppExitHelper();

    public static AppExitHelper getInstance() {
        return instance;
    }

    /**
     * Releases the players (ExitHelper), finishes every live activity and then ends the process.
     */
    public void exitApp() {
        ExitHelper.getInstance().release();
        List<Activity> activities;
        synchronized (ActivityTracker.getInstance()) {
            activities = new ArrayList<>(ActivityTracker.getInstance().activities);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
