package app.core;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads a plugin's entry class from its file and calls the entry class's static methods. On a
 * device the file is a dex; this JVM cannot load one, so the file is a jar, opened by a
 * URLClassLoader whose parent is the app's class loader (for the host classes the plugin calls).
 */
public class PluginLoader {
    public final Class<?> pluginClass;

    /**
     * Throws ClassNotFoundException when neither the file nor the app holds className.
     */
    public PluginLoader(Context context, String className, File file) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, context.getClassLoader());
        pluginClass = loader.loadClass(className);
    }

    public Object invoke(String method, Object... args) throws Exception {
        return PluginReflector.invoke(null, pluginClass, method, args);
    }
}
