package app.core;

import android.app.Activity;

/**
 * Starts a runtime permission request for an activity.
 */
public class PermissionHelper {

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }
}
