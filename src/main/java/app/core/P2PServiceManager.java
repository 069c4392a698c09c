/*
 * Loads a plugin from a file and calls its methods by name through a PluginLoader. The loader is
 * kept in a static volatile field, so all instances share it. Until startUp creates a loader, each
 * other call logs a warning and returns, and crawl returns an empty string. Failures inside the
 * plugin are logged, not thrown.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class P2PServiceManager {

    public static final String pluginTarget = PluginReflector.decode("Y29tLmRpYW5zaGlqaWEuc3BpZGVyLnBwLlNwaWRlckltcGw=");
    public static volatile PluginLoader invoker;
    public final Context context;

    public P2PServiceManager(Context context) {
        this.context = context;
    }

    /**
     * On first use, installs the plugin file if it is absent, then builds the loader and calls the
     * plugin's startUp with the context. Once a loader exists, later calls return at once, even if
     * the plugin's own startUp threw before.
     */
    public final void startUp() {
        if (invoker != null) {
            return;
        }
        try {
            PluginFileStore pluginFileStore = PluginFileStore.INSTANCE;
            File file = pluginFileStore.getPluginFile(context, "pp");
            if (!file.exists()) {
                pluginFileStore.install(context, file, "pp");
            }
            invoker = new PluginLoader(context, pluginTarget, file);
        } catch (Throwable t) {
            Log.e("Plugin", "P2PServiceManager realLoadLib", t);
        }
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager startUp: invoker is null");
            return;
        }
        try {
            invoker.invoke("startUp", context);
        } catch (Throwable t) {
            Log.e("Plugin", "P2PServiceManager startUp", t);
        }
    }

    public void stopPlay(String link) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager stopPlay: invoker is null");
            return;
        }
        try {
            // A link that PluginReflector.isEmpty flags is passed to the plugin as an empty
            // string.
            link = PluginReflector.isEmpty(link) ? "" : link;
            invoker.invoke("stopPlay", link);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager stopPlay", t);
        }
    }

    public void shutDown() {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager shutDown: invoker is null");
            return;
        }
        try {
            invoker.invoke("shutDown");
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager shutDown", t);
        }
    }

    public String crawl(String link) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager crawl: invoker is null");
            return "";
        }
        if (PluginReflector.isEmpty(link)) {
            Log.w("Plugin", "P2PServiceManager crawl: link is empty");
            return "";
        }
        try {
            // The result is cast to String. A failed cast, or any plugin error, is caught below
            // and yields an empty string.
            return (String) invoker.invoke("crawl", context, link);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager crawl", t);
            return "";
        }
    }

    public void setTimeout(long timeout) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager setTimeout: invoker is null");
            return;
        }
        try {
            invoker.invoke("setTimeout", timeout);
        } catch (Throwable t) {
            Log.w("Plugin", "P2PServiceManager setTimeout", t);
        }
    }
}
