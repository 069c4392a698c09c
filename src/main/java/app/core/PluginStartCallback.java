package app.core;

/**
 * Told once the player plugin has started its hosts; status is the plugin's start result, -1 when
 * the plugin could not be loaded.
 */
public interface PluginStartCallback {
    void onStarted(int status);
}
