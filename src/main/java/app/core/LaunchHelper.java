package app.core;

import android.content.Context;

/**
 * Holds the application context for the launch flow; LiveApplication initialises it last in
 * onCreate.
 */
public class LaunchHelper {

    public static final LaunchHelper instance = new LaunchHelper();

    public Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
