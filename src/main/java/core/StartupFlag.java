package core;

/**
 * Whether the start-up may go on to the home; turned off while an upgrade is offered.
 */
public class StartupFlag {
    public static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
