package app.core;

/**
 * Whether the player plugin has been started, set at the end of the splash's plugin step.
 */
public class PluginState {
    public static volatile boolean loaded;

    public static void setLoaded(boolean value) {
        loaded = value;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
