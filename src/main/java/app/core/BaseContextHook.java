package app.core;

import android.app.Application;

/**
 * Keeps the Application from attachBaseContext on, before onCreate has run.
 */
public class BaseContextHook {

    public static Application application;

    public static void attach(Application app) {
        application = app;
    }
}
