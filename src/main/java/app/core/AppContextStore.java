package app.core;

import android.content.Context;

/**
 * The application context, kept from LiveApplication.onCreate for code that has no context of its
 * own.
 */
public class AppContextStore {

    public static Context context;

    public static void init(Context context) {
        AppContextStore.context = context.getApplicationContext();
    }
}
