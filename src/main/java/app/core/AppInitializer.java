package app.core;

import android.content.Context;

/**
 * The application's two start-up phases: start() from LiveApplication.onCreate, init() once the
 * splash has loaded its data. Each phase runs once.
 */
public class AppInitializer {

    private static AppInitializer instance;

    public final Context context;
    public boolean started;
    public static boolean initialized;

    public AppInitializer(Context context) {
        this.context = context;
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        // Requests for the app's own pictures take these defaults (ImageLoader).
        ImageLoader.initDefaultOptions();
        started = true;
    }

    public static void init() {
        initialized = true;
    }
}
