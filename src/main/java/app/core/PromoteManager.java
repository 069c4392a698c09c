package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Singleton that installs the "promote" plugin file on first use, then calls startUp on its entry
 * class by reflection.
 */
public class PromoteManager {
    public static PromoteManager getInstance() {
        return INSTANCE;
    }

    public static final String entryClassName = PluginReflector.decode("Y29tLmRpYW5zaGlqaWEucHJvbW90ZS5Qcm9tb3RlQWdlbnQ=");

    public static final PromoteManager INSTANCE = new PromoteManager();

    public void startUp(final Context context, final boolean force) {
        // Uses the application context, so a background thread does not keep an Activity alive.
        final Context appContext = context.getApplicationContext();
        if (PluginReflector.shouldRunAsync()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    realStartUp(appContext, force);
                }
            }).start();
        } else {
            realStartUp(appContext, force);
        }
    }

    public final void realStartUp(Context context, boolean force) {
        try {
            PluginFileStore storage = PluginFileStore.INSTANCE;
            File file = storage.getPluginFile(context, "promote");
            // Installs only when the file is absent; an existing file is reused as it is.
            if (!file.exists()) {
                storage.install(context, file, "promote");
            }
            new PluginLoader(context, entryClassName, file).invoke("startUp", context, force);
        } catch (Throwable e) {
            Log.e("Plugin", "PromoteManager realStartUp", e);
        }
    }
}
