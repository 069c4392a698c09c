package app.core;

/**
 * When a downloaded optional update may be installed at once.
 */
public class InstallPolicy {

    /**
     * With none of the app's activities alive, the installer interrupts nothing.
     */
    public static boolean isDirectInstallEnabled() {
        return !ActivityTracker.getInstance().hasActivities();
    }
}
