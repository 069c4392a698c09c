/*
 * Forwards mini-video playback commands and player events by reflection to static methods of the
 * class held in the shared plugin holder, looked up by method name with a null receiver. Each call
 * first checks that the holder and its target class are set, and logs any thrown error instead of
 * passing it on. Only playMiniVideo and stopPlayback are synchronized.
 */
package app.core;

import android.util.Log;

import java.util.Map;

public class MiniPluginInvoker {
    public static ClassHolder plugin;

    /**
     * Return codes: -1 no plugin, -2 no target class or null args, -3 the call threw, 0 success.
     */
    public static synchronized int playMiniVideo(Map<String, Object> args) {
        if (plugin == null) {
            return -1;
        }

        if (plugin.targetClass == null || args == null) {
            return -2;
        }

        try {
            // The whole map travels as the single argument.
            PluginReflector.invoke(null, plugin.targetClass, "playMiniVideo", new Object[]{args});
            return 0;
        } catch (Throwable e) {
            Log.e("Plugin", "MiniPluginInvoker playMiniVideo", e);
            return -3;
        }
    }

    public static synchronized void stopPlayback() {
        if (plugin == null) {
            return;
        }

        if (plugin.targetClass == null) {
            return;
        }

        try {
            PluginReflector.invoke(null, plugin.targetClass, "stopPlay", new Object[0]);
        } catch (Throwable e) {
            Log.e("Plugin", "MiniPluginInvoker stopPlay", e);
        }
    }

    public static void notifyPrepared() {
        if (plugin == null) {
            return;
        }
        if (plugin.targetClass == null) {
            return;
        }
        try {
            PluginReflector.invoke(null, plugin.targetClass, "onPrepared", new Object[0]);
        } catch (Throwable e) {
            Log.e("Plugin", "MiniPluginInvoker onPrepared", e);
        }
    }

    public static void notifyCompletion() {
        if (plugin == null) {
            return;
        }
        if (plugin.targetClass == null) {
            return;
        }
        try {
            PluginReflector.invoke(null, plugin.targetClass, "onCompletion", new Object[0]);
        } catch (Throwable e) {
            Log.e("Plugin", "MiniPluginInvoker onCompletion", e);
        }
    }

    /**
     * Returns true when no plugin is set, false when the class is missing or the call fails,
     * otherwise the plugin's result.
     */
    public static boolean notifyError(int what, int extra) {
        if (plugin == null) {
            return true;
        }
        if (plugin.targetClass == null) {
            return false;
        }

        try {
            // A null result fails the Boolean unboxing, and the catch turns that into false.
            return (Boolean) PluginReflector.invoke(null, plugin.targetClass, "onError", new Object[]{what, extra});
        } catch (Throwable e) {
            Log.e("Plugin", "MiniPluginInvoker onError", e);
            return false;
        }
    }

    /**
     * Same return rules as notifyError, with the event sent to onInfo.
     */
    public static boolean notifyInfo(int what, int extra) {
        if (plugin == null) {
            return true;
        }
        if (plugin.targetClass == null) {
            return false;
        }

        try {
            return (Boolean) PluginReflector.invoke(null, plugin.targetClass, "onInfo", new Object[]{what, extra});
        } catch (Throwable e) {
            Log.e("Plugin", "MiniPluginInvoker onInfo", e);
            return false;
        }
    }
}
