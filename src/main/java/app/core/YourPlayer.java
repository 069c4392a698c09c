package app.core;

/**
 * The player plugin: whether it is loaded, so a start channel can be handed to it ahead of
 * playback.
 */
public class YourPlayer {

    public static boolean isEnabled() {
        return PluginState.isLoaded();
    }
}
